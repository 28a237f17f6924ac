/*
 * Lists forum search results: each row shows the post content with every match of the current
 * keyword highlighted, the author's name and avatar, a converted post time and an optional preview
 * image. The keyword is read from the hosting SearchActivity's searchModel at bind time, so the
 * context must be a SearchActivity. update swaps in a new list and redraws every row, and tapping
 * a row opens the post's detail page in WebActivity.
 */
package com.jallaza.glinx.home.ui.adapter.search

import android.app.Activity
import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.CharacterStyle
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.jallaza.glinx.R
import com.jallaza.glinx.account.ui.WebActivity
import com.jallaza.glinx.base.BaseViewHolder
import com.jallaza.glinx.databinding.ItemSearchBbsResultBinding
import com.jallaza.glinx.home.data.response.BBSRsp
import com.jallaza.glinx.home.ui.SearchActivity
import com.jallaza.glinx.utils.DateUtils
import com.zhan.ktwing.ext.gone

class SearchBBSResultAdapter(
    private val context: Context,
    private var list: List<BBSRsp.BBSBean>
) : RecyclerView.Adapter<BaseViewHolder>() {
    private val parentActivity = context as SearchActivity
    fun getForegroundColorSpan1(): ForegroundColorSpan {
        return foregroundColorSpan1
    }

    /**
     * One shared colour span; markString wraps it once per match because setting the same span
     * object again on a Spannable moves it instead of adding a second range.
     */
    private val foregroundColorSpan1 = ForegroundColorSpan(context.resources.getColor(R.color.color_5E8CBE))

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder(
            DataBindingUtil.inflate<ItemSearchBbsResultBinding>(
                LayoutInflater.from(context),
                R.layout.item_search_bbs_result,
                parent,
                false
            ).root, viewType
        )
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val viewBinding = holder.getViewBinding(ItemSearchBbsResultBinding::class.java)
        var title = SpannableString(list[position].content)
        // A missing nickname shows as an empty name.
        val name = if (list[position].authorNickname != null) {
            SpannableString(list[position].authorNickname).toString()
        } else {
            ""
        }
        val time = SpannableString(list[position].createTime)

        //高亮
        parentActivity?.searchModel?.keyWord?.let {
            title = markString(title, it, 0)
        }

        if (viewBinding != null) {
            viewBinding.searchResultItemTv.text = title
            viewBinding.searchResultItemNameTv.text = name

            // createTime must match yyyy-MM-dd HH:mm:ss; when it can't be parsed the row shows 未知.
            val date = DateUtils.string2Date(time.toString(), "yyyy-MM-dd HH:mm:ss")
            viewBinding.searchResultItemTimeTv.text =
                if (date == null) "未知" else DateUtils.dateConvertString(date)
        }

        if (viewBinding?.searchResultItemIv != null) {
            // The preview is hidden only when the image list exists and is empty and the video
            // thumbnail is null or empty.
            if (list[position].images?.imageUrlList?.size == 0 && list[position].video?.thumbnailUrl.isNullOrEmpty()) {
                viewBinding.searchResultItemIv.gone()
            } else {
                viewBinding.searchResultItemIv.visibility = View.VISIBLE
                if (list[position].images?.imageUrlList?.size != 0)
                    Glide.with(context).load(list[position].images?.imageUrlList?.get(0))
                        .centerCrop()
                        .error(R.color.black)
                        .into(viewBinding.searchResultItemIv)
                // This load starts after the image-list load into the same view, so a post with
                // both ends up showing the video thumbnail.
                if (!list[position].video?.thumbnailUrl.isNullOrEmpty())
                    Glide.with(context).load(list[position].video?.thumbnailUrl).centerCrop()
                        .error(R.color.black)
                        .into(viewBinding.searchResultItemIv)
            }
        }
        if (viewBinding?.searchResultBbsHeadItemIv != null) {
            Glide.with(context).load(list[position].authorAvatar)
                .error(R.color.black)
                .into(viewBinding.searchResultBbsHeadItemIv)
        }

        viewBinding?.searchResultItemLv?.setOnClickListener {
            val id = list[position].id

             // The detail URL is WebActivity.baseUrl, then autoCircle/detail/, then the post id;
             // the context must also be an Activity.
             WebActivity.openWebView(context as Activity, WebActivity.baseUrl+"autoCircle/detail/"+id , true)
        }

    }

    override fun getItemCount(): Int {
        return list.size
    }

    fun update(newList: List<BBSRsp.BBSBean>) {
        list = newList
        notifyDataSetChanged()
    }

    /**
     * Colours every match from index on by recursing one character past each hit, so overlapping
     * matches are marked too; e.g. "abcab" with "ab" spans 0..2, searches from 1, spans 3..5,
     * finds no more and returns the string it was given.
     */
    fun markString(str: SpannableString, mark: String, index: Int): SpannableString {
        var spannableString = str
        var index = index
        index = spannableString.indexOf(mark, index)
        if (index != -1) {
            spannableString.setSpan(
                CharacterStyle.wrap(foregroundColorSpan1),
                index,
                index + mark.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            index = index + 1
            spannableString = markString(spannableString, mark, index)
        }
        return spannableString
    }
}
