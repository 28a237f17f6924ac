/*
 * Binds a mixed list of notice entries to a RecyclerView and picks one of four item layouts, or an
 * empty one, from each entry's viewType. getItemViewType passes the stored viewType to
 * onCreateViewHolder, which inflates the matching data-binding layout. onBindViewHolder then casts
 * the entry's content to a LastestNoticeRsp or a Record and fills the views. Click handlers open
 * NoticeListActivity or web pages, pass a Record's scene string to the callback held in listener,
 * or ask the optional NoticeViewModel to follow a user. The list is shared with the caller and
 * read by position on every call, and an adapter-wide flag keeps the follow observer from being
 * added more than once.
 */
package com.jallaza.glinx.home.ui.adapter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.StringUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.jallaza.glinx.R
import com.jallaza.glinx.account.ui.LoginActivity
import com.jallaza.glinx.account.ui.WebActivity
import com.jallaza.glinx.base.BaseRecyclerBean
import com.jallaza.glinx.base.BaseViewHolder
import com.jallaza.glinx.databinding.ItemNoticeAssistBinding
import com.jallaza.glinx.databinding.ItemNoticeCenterBinding
import com.jallaza.glinx.databinding.ItemNoticeCircleBinding
import com.jallaza.glinx.databinding.ItemNoticeSystemBinding
import com.jallaza.glinx.enum_.NoticeMessageType.NOTICE_ASSIST
import com.jallaza.glinx.enum_.NoticeMessageType.NOTICE_CAR
import com.jallaza.glinx.enum_.NoticeMessageType.NOTICE_CENTER
import com.jallaza.glinx.enum_.NoticeMessageType.NOTICE_CIRCLE
import com.jallaza.glinx.enum_.NoticeMessageType.NOTICE_SYSTEM
import com.jallaza.glinx.extension.setOnClickWithTimeInterval
import com.jallaza.glinx.home.data.LastestNoticeRsp
import com.jallaza.glinx.home.data.response.NoticeListRsp.Extra
import com.jallaza.glinx.home.data.response.NoticeListRsp.Record
import com.jallaza.glinx.home.ui.NoticeListActivity
import com.jallaza.glinx.home.vm.NoticeViewModel
import com.jallaza.glinx.utils.CenterImageSpan
import com.jallaza.glinx.utils.DateUtils
import com.jallaza.glinx.utils.MyToasts
import com.luliang.shapeutils.DevShapeUtils
import com.zhan.ktwing.utils.IntentUtils
import java.text.SimpleDateFormat

/**
 * context must be an Activity, because click handlers cast it to Activity or AppCompatActivity and
 * the follow observer uses it as the LifecycleOwner. noticeViewModel may be null, and then follow
 * taps and the success toast do nothing.
 */
class NoticeListAdapter(val context: Context, private val list: ArrayList<BaseRecyclerBean>, val noticeViewModel: NoticeViewModel?) : RecyclerView.Adapter<BaseViewHolder>() {
    /**
     * Set to true on the first bind of a circle row, so later binds do not attach another observer
     * to the same follow LiveData.
     */
    private var followObserved = false

    override fun getItemCount(): Int {
        return list.size
    }


    /**
     * System and car types share item_notice_system. Any unknown type inflates item_empty, and
     * onBindViewHolder has no branch for it, so that row stays blank. The viewType is handed to
     * BaseViewHolder along with the root view.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val viewBinding: ViewDataBinding
        when {
            viewType == NOTICE_CENTER.type -> {
                viewBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.item_notice_center, parent, false)
            }
            viewType == NOTICE_ASSIST.type -> {
                viewBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.item_notice_assist, parent, false)
            }
            viewType == NOTICE_SYSTEM.type || viewType == NOTICE_CAR.type -> {
                viewBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.item_notice_system, parent, false)
            }
            viewType == NOTICE_CIRCLE.type -> {
                viewBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.item_notice_circle, parent, false)
            }
            else -> viewBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.item_empty, parent, false)
        }
        return BaseViewHolder(viewBinding.root, viewType)
    }

    /**
     * Each branch fetches the binding class that matches the layout chosen in onCreateViewHolder.
     * Every view access goes through ?., so a null binding or a missing view skips that update
     * instead of throwing.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val itemBean = list[position]
        when {
            itemBean.viewType == NOTICE_CENTER.type -> {
                val viewBinding = holder.getViewBinding(ItemNoticeCenterBinding::class.java)
                // Center rows must carry a LastestNoticeRsp. Any other content type makes this
                // cast throw a ClassCastException.
                val content = itemBean.content as LastestNoticeRsp
                viewBinding?.tvTitle?.text = content.categoryName
                val displayContent = content.displayContent
                        ?: context.getResources().getString(R.string.notice_null)
                if (viewBinding?.tvSubtitle != null) run {
                    // Long text is cut to its first 10 characters and followed by the
                    // default_ellipsize string. For example, a 14-character text shows 10
                    // characters plus that suffix, while text of exactly 10 characters is shown
                    // whole.
                    val dis = if (displayContent.length > 10) {
                        displayContent.substring(0, 10) + context.getResources().getString(R.string.default_ellipsize)
                    } else {
                        displayContent
                    }
                    viewBinding.tvSubtitle?.setText(dis)
                }
                viewBinding?.tvTime?.let {
                    it.text = content.timeInterval ?: context.getResources().getString(R.string.default_empty)
                }
                // A null or zero count hides the badge with INVISIBLE, so its space in the layout
                // is kept. A count from 1 to 99 shows the number, for example 42 shows "42". Any
                // other value, such as 100 or a negative, shows the notice_maxnum string instead.
                if (content.unreadCount != null && content.unreadCount != 0) {
                    if (content.unreadCount in 1..99) {
                        viewBinding?.tvUnread?.text = content.unreadCount.toString()
                        viewBinding?.tvUnread?.visibility = View.VISIBLE
                    } else {
                        viewBinding?.tvUnread?.text = context.getResources().getString(R.string.notice_maxnum)
                        viewBinding?.tvUnread?.visibility = View.VISIBLE
                    }
                } else {
                    viewBinding?.tvUnread?.visibility = View.INVISIBLE
                }
                viewBinding?.tvUnread?.let {
                    // The badge background is rebuilt on every bind as a gradient between the two
                    // colors with a 9f corner radius.
                    DevShapeUtils.shape(0)
                            .gradient(R.color.color_f2576c, R.color.color_e02c3a).orientation("TL_BR")
                            .radius(9f)
                            .into(it)
                }
                viewBinding?.ivType?.let {
                    // Category 1 selects notice_circle, 2 selects notice_car and 3 selects
                    // notice_assist. Any other value, including null, falls back to notice_system.
                    it.setImageDrawable(context.getResources().getDrawable(when (content.category) {
                        1 -> R.mipmap.notice_circle
                        2 -> R.mipmap.notice_car
                        3 -> R.mipmap.notice_assist
                        else -> R.mipmap.notice_system
                    }))
                }
                viewBinding?.let {
                    it.root.setOnClickWithTimeInterval() {
                        val activity = context as AppCompatActivity
                        val intent = Intent(activity, NoticeListActivity::class.java)
                        // The extras are captured before unreadCount is reset below, so
                        // NoticeListActivity receives the count as it was before the tap.
                        IntentUtils.fillIntentArguments(intent, arrayOf("category" to content.category,
                                "category_name" to content.categoryName, "unreadCount" to content.unreadCount))
                        activity.startActivity(intent)
                        // The count is cleared in place and the list is redrawn, so on rebind this
                        // row takes the null-or-zero branch above and its badge is hidden.
                        content.unreadCount = 0
                        list[position].content = content!!
                        notifyDataSetChanged()

                    }

                }
            }
            itemBean.viewType == NOTICE_SYSTEM.type || itemBean.viewType == NOTICE_CAR.type -> {
                val viewBinding = holder.getViewBinding(ItemNoticeSystemBinding::class.java)
                // System and car rows must carry a Record.
                val record = itemBean.content as Record
                // A row counts as unread unless readFlag is exactly 1. Unread rows show the red
                // dot and the darker title color, and read rows hide the dot with GONE and use the
                // lighter gray.
                if (record.readFlag == null || record.readFlag != 1) {
                    DevShapeUtils.shape(1).solid(R.color.color_auth_fail).into(viewBinding?.ivPoint)
                    viewBinding?.ivPoint?.visibility = View.VISIBLE
                    viewBinding?.tvTitle?.setTextColor(context.resources.getColor(R.color.color_333333))
                } else {
                    viewBinding?.ivPoint?.visibility = View.GONE
                    viewBinding?.tvTitle?.setTextColor(context.resources.getColor(R.color.color_666666))
                }
                if (viewBinding?.tvTitle != null) run {
                    viewBinding.tvTitle?.text = record.displayContent ?: ""
                }
                when {
                    // System rows show the raw record.extra string as the subtitle and the vehicle
                    // plate in the second title. Car rows show the plate as the subtitle and do
                    // not touch tvTitleSecond.
                    itemBean.viewType == NOTICE_SYSTEM.type -> {
                        if (viewBinding?.tvSubtitle != null) run {
                            viewBinding.tvSubtitle?.text = record.extra ?: ""
                        }
                        if (viewBinding?.tvTitleSecond != null) run {
                            viewBinding.tvTitleSecond?.text = record.vehiclePlate ?: ""
                        }
                    }
                    itemBean.viewType == NOTICE_CAR.type -> {
                        if (viewBinding?.tvSubtitle != null) run {
                            viewBinding.tvSubtitle?.text = record.vehiclePlate ?: ""
                        }
                    }
                }
                // The creation date is formatted with the default pattern of
                // DateUtils.dateToString.
                viewBinding?.tvSubtitleSecond?.text = DateUtils.dateToString(record.createDate)
                val view = holder.getViewBinding(ItemNoticeSystemBinding::class.java)
                view?.noticeSence?.let {
                    // A tap passes record.scene to whatever listener is set at tap time. Nothing
                    // happens if scene or listener is null.
                    it.setOnClickWithTimeInterval() {
                        record.scene?.let { it1 -> listener?.invoke(it1) }
                    }
                }
            }
            itemBean.viewType == NOTICE_ASSIST.type -> {
                val viewBinding = holder.getViewBinding(ItemNoticeAssistBinding::class.java)
                val options = RequestOptions.placeholderOf(R.mipmap.notice_assist_img).error(R.mipmap.notice_assist_img)
                val record = itemBean.content as Record
                // The assist payload arrives as a JSON string in record.extra and is parsed into
                // Extra. The result is null-checked before use.
                val extra = GsonUtils.fromJson<Extra>(record.extra, Extra::class.java)
                if (extra != null) {
                    // Type "4" hides the arrow, which matches the empty "4" case in the tap
                    // handler below. Types "0" to "3" show it, and any other value leaves the
                    // arrow as it was last bound.
                    when (extra!!.type) {
                        "4" -> {
                            viewBinding?.assistArrow?.visibility = View.GONE
                        }
                        "0", "1", "2", "3" -> {
                            viewBinding?.assistArrow?.visibility = View.VISIBLE
                        }
                    }

                    // The same assist image serves as both placeholder and error drawable while
                    // the extra.image URL loads.
                    viewBinding?.ivImg?.let { Glide.with(it).load(extra.image).apply(options).into(it) }
                    viewBinding?.tvTitleAssist?.let {
                        it.text = extra.title ?: ""
                    }
                    viewBinding?.contentText?.let {
                        it.text = extra.content ?:""
                    }
                    // Only an empty string hides the image. A null image is not equal to "", so
                    // the view stays visible.
                    if (extra.image == "") {
                        viewBinding?.ivImg?.visibility = View.GONE
                    } else {
                        viewBinding?.ivImg?.visibility = View.VISIBLE
                    }
                } else {
                    // When extra is null, only the image is hidden, and the title, content and
                    // arrow keep whatever the recycled view last showed.
                    viewBinding?.ivImg?.visibility = View.GONE
                }
                // createDate is turned into a string, parsed back by DateUtils.string2Date1, and
                // shown in a fixed year-month-day hour-minute pattern.
                viewBinding?.tvDate?.text = SimpleDateFormat("yyyy年MM月dd日 HH:mm").format(DateUtils.string2Date1(record.createDate.toString()))
                val view = holder.getViewBinding(ItemNoticeAssistBinding::class.java)
                view?.noticeAssistView?.let {
                    it.setOnClickWithTimeInterval() {
                        // Without a parsed Extra, taps on an assist row are ignored.
                        if (extra == null) {
                            return@setOnClickWithTimeInterval
                        }
                        // Types "0" and "1" open targetLink for a result, with an empty title for
                        // "0" and extra.title for "1". Types "2" and "3" build URLs from the base
                        // URL, using relatedId or id. Type "4" and unknown types do nothing.
                        when (extra.type) {
                            "0" -> {
                                WebActivity.launchForResult(context as Activity,
                                        extra.targetLink,
                                        "")
                            }
                            "1" -> {
                                WebActivity.launchForResult(context as AppCompatActivity,
                                        extra.targetLink,
                                        extra.title)
                            }
                            // 圈子帖子
                            "2" -> {
                                WebActivity.openWebView(context as Activity,
                                        WebActivity.getBaseUrl() + "autoCircle/detail/" + "${extra.relatedId}", true)

                            }
                            // 内部跳转
                            "3" -> {
                                WebActivity.openWebView(context as Activity, WebActivity.getBaseUrl() + "message/detail/" + "${extra.id}", auth = true)
                            }
                            "4" -> {
                            }
                        }

                    }
                }

            }
            itemBean.viewType == NOTICE_CIRCLE.type -> {
                val viewBinding = holder.getViewBinding(ItemNoticeCircleBinding::class.java)
                val record = itemBean.content as Record
                // Avatars are circle-cropped, and the default avatar is shown while loading and on
                // failure.
                val options = RequestOptions.placeholderOf(R.mipmap.img_user_avatar).error(R.mipmap.img_user_avatar).circleCrop()
                // This title is replaced further down by one of the two readFlag branches.
                viewBinding?.tvTitle?.setText(record.displayContent)


                val extra: Extra? = GsonUtils.fromJson<Extra>(record.extra, Extra::class.java)
                viewBinding?.ivAvatar?.let {
                    Glide.with(context).load(extra?.avatar).placeholder(R.mipmap.img_user_avatar).apply(options).into(it)
                }
                viewBinding?.ivAvatar?.let {
                    // A tap acts only when displayContent equals the content_default or
                    // content_reply_default string. The post defers the work until after the
                    // current click is handled. With no stored userUUID it opens LoginActivity,
                    // otherwise it opens the personal center page for that UUID.
                    it.setOnClickWithTimeInterval() { view ->
                        if (record.displayContent.equals(context.getString(R.string.content_default)) || record.displayContent.equals(context.getString(R.string.content_reply_default))) {
                            view.post {
                                if (StringUtils.isEmpty(SPUtils.getInstance().getString("userUUID", ""))) {
                                    context.startActivity(Intent(context, LoginActivity::class.java))
                                } else {
                                    WebActivity.openWebView(context as Activity, WebActivity.getBaseUrl() + "personal/center/" + SPUtils.getInstance().getString("userUUID"), true)

                                }

                            }
                        }
                    }
                }
                // For example, nickname "Amy" and displayContent "liked" give "Amy liked". A null
                // nickname gives " liked" with a leading space.
                val originName = StringBuilder().append(extra?.nickname ?: "").append(" ").append(record.displayContent).toString()
                // The dot is drawn only when readFlag is exactly 0. A null or any other value
                // shows plain text.
                if (record.readFlag == null || record.readFlag != 0) {
                    viewBinding?.tvTitle?.setText(originName)
                } else {
                    // 未读时在标题前插入圆点
                    val string = SpannableString("   $originName")
                    // setBounds gives the drawable its intrinsic size, which the image span needs
                    // in order to measure and draw it.
                    val drawable = context.resources.getDrawable(R.drawable.notice_point)
                    drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
                    // The image span replaces the first of the three leading spaces.
                    string.setSpan(CenterImageSpan(drawable), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    // lastIndexOf finds displayContent at the end of the spanned string, and that
                    // part is colored. For example, in "   Amy liked" the match starts at 7 and
                    // the color covers 7 to 12. A null displayContent gives a zero-length span.
                    var firstLength = string.lastIndexOf(record.displayContent ?: "")
                    string.setSpan(ForegroundColorSpan(context.resources.getColor(R.color.color_333333)), firstLength, firstLength + (if (record.displayContent == null) 0 else record.displayContent!!.length), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    viewBinding?.tvTitle?.setText(string)
                }
                // Only the two comment scenes show extra.comment on the second line. Every other
                // scene hides it with GONE.
                if (record.scene == "INTERACT_RECEIVE_POSTS_COMMENT" || record.scene == "INTERACT_RECEIVE_POSTS_SECOND_COMMENT") {
                    viewBinding?.tvTitleSecond?.setText(extra?.comment)
                    viewBinding?.tvTitleSecond?.visibility = View.VISIBLE
                } else {
                    viewBinding?.tvTitleSecond?.visibility = View.GONE
                }

                viewBinding?.ivFocusStatus?.let {
                    // A tap calls follow only when followStatus is 1. Success is reported by the
                    // observer registered below, not here.
                    it.setOnClickWithTimeInterval() {
                        if (extra?.followStatus == 1) {
                            noticeViewModel?.follow(extra.userId)
                        }
                    }
                }

                // This registers an observer with the activity as lifecycle owner the first time
                // a circle row is bound.
                if (!followObserved) {
                    followObserved = true
                    // The activity owns this observer, so it stays attached for the activity's
                    // lifetime and shows follow_success each time the follow LiveData emits.
                    noticeViewModel?.follow?.observe(context as AppCompatActivity, Observer {
                        MyToasts.show(R.string.follow_success)
                    })
                }


                viewBinding?.tvTime?.let {
                    // Circle rows show the date only, in the yyyy-MM-dd pattern.
                    it.text = DateUtils.dateToString(record.createDate,"yyyy-MM-dd")
                }

                // Every branch below dereferences extra with !!. A null Extra, or an empty
                // imageUrlList, throws here, and the catch leaves the right-hand views as they
                // were last bound.
                try {
                    // Follow notices show only the follow icon. It uses notice_circle_focuson when
                    // followStatus is 1 and focusoff otherwise.
                    if (record.scene == "INTERACT_RECEIVE_POSTS_FOLLOW") {
                        viewBinding?.ivFocusStatus?.visibility = View.VISIBLE
                        viewBinding?.llRight?.visibility = View.GONE
                        viewBinding?.ivThumb?.visibility = View.GONE
                        viewBinding?.tvContent?.visibility = View.GONE
                        if (extra!!.followStatus == 1) {
                            viewBinding?.ivFocusStatus?.setImageDrawable((context.resources.getDrawable(R.mipmap.notice_circle_focuson)))
                        } else {
                            viewBinding?.ivFocusStatus?.setImageDrawable((context.resources.getDrawable(R.mipmap.notice_circle_focusoff)))
                        }

                    } else {
                        // The right-hand preview goes in this order: text content first, then a
                        // video thumbnail, then the first image, and if none of these exist the
                        // right side is hidden. The text is cut at 10 characters, like the center
                        // subtitle.
                        if (!extra!!.content.isNullOrEmpty()) {
                            viewBinding?.tvContent?.let {
                                val dis = if (extra.content!!.length > 10) {
                                    "${extra.content!!.substring(0, 10)}${context.resources.getString(R.string.default_ellipsize)}"
                                } else {
                                    extra.content
                                }
                                it.text = dis
                            }
                            viewBinding?.ivThumb?.visibility = View.GONE
                            viewBinding?.tvContent?.visibility = View.VISIBLE
                            viewBinding?.llRight?.visibility = View.VISIBLE
                            viewBinding?.ivFocusStatus?.visibility = View.GONE


                        } else {
                            if (extra.video != null) {
                                viewBinding?.ivThumb?.let {
                                    Glide.with(context).load(extra.video!!.thumbnailUrl).into(it)
                                }
                                viewBinding?.ivThumb?.visibility = View.VISIBLE
                                viewBinding?.llRight?.visibility = View.VISIBLE
                                viewBinding?.tvContent?.visibility = View.GONE
                                viewBinding?.ivFocusStatus?.visibility = View.GONE

                            } else {
                                if (extra.images != null) {
                                    viewBinding?.ivThumb?.let {
                                        // Only the first URL in imageUrlList is loaded. A null
                                        // list passes null to Glide.
                                        Glide.with(context).load(extra.images!!.imageUrlList?.get(0)).into(it)
                                    }
                                    viewBinding?.ivThumb?.visibility = View.VISIBLE
                                    viewBinding?.llRight?.visibility = View.VISIBLE
                                    viewBinding?.tvContent?.visibility = View.GONE
                                    viewBinding?.ivFocusStatus?.visibility = View.GONE

                                } else {
                                    viewBinding?.ivThumb?.visibility = View.GONE
                                    viewBinding?.llRight?.visibility = View.GONE
                                    viewBinding?.tvContent?.visibility = View.GONE
                                    viewBinding?.ivFocusStatus?.visibility = View.GONE

                                }
                            }

                        }
                    }

                } catch (e: Exception) {
                }

                val view = holder.getViewBinding(ItemNoticeCircleBinding::class.java)
                // A tap on a follow notice opens the fans page, with the stored UUID and token in
                // the query and the fan string as the title. Comment, second-comment and like
                // scenes open the post detail for extra.postsId. Other scenes do nothing.
                view?.llCenter?.let {
                    it.setOnClickWithTimeInterval() {
                        when (record.scene) {
                            "INTERACT_RECEIVE_POSTS_FOLLOW" -> {
                                WebActivity.openWebView(context as Activity, WebActivity.getBaseUrl() + "personal/fans?type=1&uid=${SPUtils.getInstance().getString("userUUID")}&token=${SPUtils.getInstance().getString("token")}&uuid=${SPUtils.getInstance().getString("userUUID")}", false, context.resources.getString(R.string.fan))
                            }
                            "INTERACT_RECEIVE_POSTS_COMMENT", "INTERACT_RECEIVE_POSTS_SECOND_COMMENT" ->
                                WebActivity.openWebView(context as Activity, WebActivity.getBaseUrl() + "autoCircle/detail/" + "${extra!!.postsId}", true)

                            "INTERACT_RECEIVE_POSTS_LIKE" -> WebActivity.openWebView(context as Activity, WebActivity.getBaseUrl() + "autoCircle/detail/" + "${extra!!.postsId}", true)
                        }

                    }

                }


            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // The viewType stored on each entry decides both the layout inflated and the bind branch
        // taken.
        return list[position].viewType
    }

    /**
     * Receives record.scene from taps on system and car rows. While it is null, those taps do
     * nothing.
     */
    private var listener: ((code: String) -> Unit)? = null

    fun getListener(): ((code: String) -> Unit)? {
        return listener
    }

    /**
     * Accepts null, which clears the callback. It writes the same field as setOnItemClickListener,
     * so whichever is called last wins.
     */
    fun setListener(listener: ((code: String) -> Unit)?) {
        this.listener = listener
    }

    fun setOnItemClickListener(listener: (code: String) -> Unit) {
        this.listener = listener
    }


}
