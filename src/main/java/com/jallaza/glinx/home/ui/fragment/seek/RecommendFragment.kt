/*
 * Shows a home-page tab with a looping advert banner and its page dots, up to three quick-entry
 * tiles and a non-scrolling list of recommended items, all filled from RecommendViewModel.
 * initView sets up the views and adapters once, initListener subscribes to the view model's
 * LiveData and to LiveEventBus channels, and initData starts the first load through
 * initCommendDate. The same reload also runs on pull-to-refresh, login, logout and the
 * "recommend_no_net" event. Each observer clears its backing list and refills the same instance,
 * so adapters built over those lists see new data after notifyDataSetChanged. Taps go through
 * gotoFastEnter for tiles and gotoDetail for banner and list items.
 */
package com.jallaza.glinx.home.ui.fragment.seek

import android.app.Activity
import android.content.Intent
import android.graphics.Outline
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.StringUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.cx.mvvm.annotation.BindViewModel
import com.cx.mvvm.mvvm.IMvmFragment
import com.cx.mvvm.util.UserInfoUtils
import com.jallaza.glinx.R
import com.jallaza.glinx.account.ui.LoginActivity
import com.jallaza.glinx.account.ui.WebActivity
import com.jallaza.glinx.carservice.ui.CarServiceListActivity
import com.jallaza.glinx.carservice.ui.EmergencyRescueActivity
import com.jallaza.glinx.carservice.ui.MapActivity
import com.jallaza.glinx.home.data.response.AdvertisementRsp
import com.jallaza.glinx.home.data.response.EntranceListRsp
import com.jallaza.glinx.home.data.response.RecommendRsp
import com.jallaza.glinx.home.ui.adapter.BannerAdapter
import com.jallaza.glinx.home.ui.adapter.RecommendListAdapter
import com.jallaza.glinx.home.vm.RecommendViewModel
import com.jallaza.glinx.utils.GlideRoundTransform
import com.jallaza.glinx.utils.MyToasts
import com.jallaza.glinx.utils.UmengEvent
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smart.refresh.header.MaterialHeader
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.youth.banner.listener.OnPageChangeListener
import com.zhan.ktwing.utils.IntentUtils
import kotlinx.android.synthetic.main.fragment_recommend.*

class RecommendFragment : Fragment(), IMvmFragment, OnRefreshListener {

    // lateinit and set through the @BindViewModel annotation, so initListener and initData read it
    // only after binding; reading it earlier throws.
    @BindViewModel
    lateinit var viewModel: RecommendViewModel

    private var fastList: List<String> = listOf("玩转商城", "用车指南", "查找服务", "门店查找")
    private var picList: List<String> = listOf(
        "https://www.baidu.com/img/PCtm_d9c8750bed0b3c7d089fa7d55720d6cf.png"
    )

    // Handed by reference to RecommendListAdapter in initView, so observers must clear and addAll
    // into this same list rather than assign a new one.
    private var recommendList = mutableListOf<RecommendRsp.RecommendBean>()
    // Entrance records in server order; indices 0, 1 and 2 drive the cl_dealer, cl_service and
    // cl_manage tiles, and gotoFastEnter looks records up by the same index.
    private var entranceList = mutableListOf<EntranceListRsp.Record>()
    // Shared by reference with BannerAdapter in the same way as recommendList.
    private var bannerData = mutableListOf<AdvertisementRsp>()
    // Null until initView builds it; initIndicator falls back to a dot count of 0 while it is
    // null.
    private var bannerAdapter: BannerAdapter? = null
    // Last state posted on "search_hide_status"; starting at true means the first downward scroll
    // posts "hide".
    private var isBottomShow = true

    override fun initView() {
        srl_main_info.setRefreshHeader(MaterialHeader(context))
        srl_main_info.setEnableLoadMore(false)
        srl_main_info.setOnRefreshListener(this)

        // Posts only when the scroll direction changes. For example, scrollY going from 100 to 140
        // gives distanceY 40, so if isBottomShow was true it flips to false and posts "hide";
        // further downward moves post nothing until a move with a negative delta posts "show". A
        // zero delta posts nothing.
        recommend_scroll.setOnScrollChangeListener(View.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            val distanceY: Int = scrollY - oldScrollY
            if (distanceY > 0) {
                if (isBottomShow) {
                    isBottomShow = false
                    LiveEventBus.get<String>("search_hide_status").post("hide")
                }
            } else if (distanceY < 0) {
                if (!isBottomShow) {
                    isBottomShow = true
                    LiveEventBus.get<String>("search_hide_status").post("show")
                }
            }
        })


        // Local images with 4-unit rounded corners fill the three tiles until the entrance
        // observer replaces them with the server pictures.
        Glide.with(this)
            .load(R.mipmap.img_dealer)
            .apply(RequestOptions().transform(GlideRoundTransform(context, 4)))
            .into(iv_fast_1)

        Glide.with(this)
            .load(R.mipmap.img_service)
            .apply(RequestOptions().transform(GlideRoundTransform(context, 4)))
            .into(iv_fast_2)

        Glide.with(this)
            .load(R.mipmap.img_ebook)
            .apply(RequestOptions().transform(GlideRoundTransform(context, 4)))
            .into(iv_fast_3)



        banner.addOnPageChangeListener(object : OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            // Keeps the dots in ll_indicators in step with the banner: the dot whose index equals
            // position gets the selected drawable and every other dot the unselected one.
            override fun onPageSelected(position: Int) {
                try {
                    // Any exception, such as a child that is not an ImageView, is swallowed, so
                    // the dots simply stay as they were.
                    for (i in 0 until ll_indicators.childCount) {
                        if (i == position) {
                            (ll_indicators.getChildAt(i) as ImageView).setImageDrawable(
                                context?.resources?.getDrawable(
                                    R.drawable.banner_selected
                                )
                            )
                        } else {
                            (ll_indicators.getChildAt(i) as ImageView).setImageDrawable(
                                context?.resources?.getDrawable(
                                    R.drawable.banner_unselected
                                )
                            )
                        }
                    }
                } catch (e: Exception) {
                }
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })

        // Banner taps log an analytics event, then open outWebsite with isBanner true, so
        // gotoDetail passes the URL on unchanged; a null or empty outWebsite opens nothing.
        bannerAdapter = BannerAdapter(bannerData)
        bannerAdapter!!.setOnItemClickListener {
            UmengEvent.onEventObject(
                (context as AppCompatActivity?)!!,
                "homepage-feature-clicked",
                "type",
                "活动广告图"
            )
            if (!StringUtils.isEmpty(it.outWebsite)) {
                it.outWebsite?.let { url ->
                    gotoDetail(url, true)
                }
            }

        }

        // Sizing is posted so it runs once the banner is attached. Width is the screen width minus
        // 40dp and height keeps a 670:708 ratio; with a 1080px screen at 3x density, 40dp is
        // 120px, giving width 960 and height (960 × 708 / 670) = 1014.4, truncated to 1014.
        banner.post {
            val i = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(40f)
            val params = RelativeLayout.LayoutParams(
                i,
                (i * 708.0 / 670.0).toInt()
            )
            params.topMargin = SizeUtils.dp2px(16f)
            banner.setLayoutParams(params)
        }
        // Pages turn every 5000 ms; the lifecycle observer ties the banner's looping to this
        // fragment's lifecycle.
        banner.setLoopTime(5000)
        banner.addBannerLifecycleObserver(this).setAdapter(bannerAdapter)

        // The list sits inside recommend_scroll, which scrolls the whole page. The manager refuses
        // vertical scrolling and nested scrolling is off, so the list does not scroll on its own.
        // Making it non-focusable keeps it from taking focus inside the scroll view.
        rv_recommend.layoutManager = object : LinearLayoutManager(this.context) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        rv_recommend.isNestedScrollingEnabled = false
        rv_recommend.setHasFixedSize(true)
        rv_recommend.isFocusable = false
        // The adapter is created only when context is non-null; otherwise it stays null and the
        // listener setup below does nothing.
        rv_recommend.adapter = context?.let { RecommendListAdapter(it, recommendList) }
        (rv_recommend.adapter as RecommendListAdapter?)?.setOnItemClickListener {
            UmengEvent.onEventObject(
                (context as AppCompatActivity?)!!,
                "homepage-feature-clicked",
                "type",
                "热门推荐"
            )
            // Only a recommendedType of exactly 0 opens the URL as-is. Any other value, including
            // null, makes gotoDetail append uuid and token.
            if (!StringUtils.isEmpty(it.outUrl)) {
                it.outUrl?.let { url ->
                    gotoDetail(
                        url,
                        it?.recommendedType != null && it?.recommendedType == 0
                    )
                }

            }
        }

    }

    // Runs the action for the tile at index, which comes from the fixed 0–2 tile listeners. An
    // empty list returns at once, and a fastEntranceCode that matches no branch does nothing.
    private fun gotoFastEnter(index: Int) {
        if (entranceList.size == 0) return
        when (entranceList[index]?.fastEntranceCode) {
            // 车辆救援
            "EMERGENCY_RESCUE" -> {
                // Rescue is gated on login; a user who is not logged in is sent to LoginActivity
                // and has to tap the tile again afterwards.
                if (UserInfoUtils.isLogined()) {
                    (context as AppCompatActivity).startActivity(
                        Intent(
                            context,
                            EmergencyRescueActivity::class.java
                        )
                    )
                    UmengEvent.onEventObject(
                        (context as Activity?)!!,
                        "service-feature-clicked", "btn",
                        activity?.resources?.getString(R.string.emergency_rescue) ?: ""
                    )
                } else {
                    (context as AppCompatActivity).startActivity(
                        Intent(
                            context,
                            LoginActivity::class.java
                        )
                    )
                }

            }
            // 电子手册
            "ELECTRONIC_INSTRUCTION" -> {
                // Opens the web page at WebActivity's base URL plus "spe/car", passing the
                // remaining positional arguments as given.
                WebActivity.openWebView(
                    context as Activity,
                    WebActivity.getBaseUrl() + "spe/car",
                    false,
                    null,
                    true
                )
                UmengEvent.onEventObject(
                    (context as Activity?)!!,
                    "service-feature-clicked", "btn",
                    activity?.resources?.getString(R.string.carservice_instructions) ?: ""
                )
            }
            // 远程看见
            "REMOTE_VISION" -> {
                WebActivity.openSight(context as AppCompatActivity)
                UmengEvent.onEventObject(
                    (context as Activity?)!!,
                    "service-feature-clicked", "btn",
                    activity?.resources?.getString(R.string.carservice_sight) ?: ""
                )
            }
            // 违章查询
            "VOLATION_ENQUIRY" -> {
                // When logged out, login is started from the host activity with request code
                // 10008, so that result is delivered to the activity's onActivityResult rather
                // than to this fragment.
                if (UserInfoUtils.isLogined()) {
                    WebActivity.queryViolation(
                        context as AppCompatActivity,
                        context?.resources?.getString(R.string.carserice_violation)!!
                    )
                    UmengEvent.onEventObject(
                        (context as Activity?)!!,
                        "service-feature-clicked", "btn",
                        activity?.resources?.getString(R.string.carserice_violation) ?: ""
                    )
                } else {
                    (context as AppCompatActivity).startActivityForResult(
                        Intent(
                            context,
                            LoginActivity::class.java
                        ), 10008
                    )
                }
            }
            // 运营商查询
            "OPERATOR_ENQUIRY" -> {
                UmengEvent.onEventObject(
                    (context as AppCompatActivity?)!!,
                    "homepage-feature-clicked",
                    "type",
                    "运营商查询"
                )
                // The same CarServiceListActivity serves three tiles and is told which one by the
                // "carServiceType" argument: "99" here, "0" and "1" in the two branches below.
                val intent = Intent(context, CarServiceListActivity::class.java)
                IntentUtils.fillIntentArguments(intent, arrayOf("carServiceType" to "99"))
                activity?.startActivity(intent)

            }
            // 指示灯说明
            "INDICATOR_INSTRUCTION" -> {
                // Opens the web page at WebActivity's base URL plus "lightSpecification/list".
                WebActivity.openWebView(
                    (context as AppCompatActivity?)!!,
                    WebActivity.getBaseUrl() + "lightSpecification/list"
                )
                UmengEvent.onEventObject(
                    (context as Activity?)!!,
                    "service-feature-clicked", "btn",
                    activity?.resources?.getString(R.string.light_info) ?: ""
                )
            }
            // 地图索引
            "MAP_INDEX" -> {
                (context as AppCompatActivity).startActivity(
                    Intent(
                        context,
                        MapActivity::class.java
                    )
                )
                UmengEvent.onEventObject(
                    (context as Activity?)!!,
                    "service-feature-clicked", "btn",
                    activity?.resources?.getString(R.string.map_index) ?: ""
                )
            }
            // 寻找服务站
            "LOOKING_FOR_SERVICE_STATION" -> {
                UmengEvent.onEventObject(
                    (context as AppCompatActivity?)!!,
                    "homepage-feature-clicked",
                    "type",
                    "寻找服务站"
                )
                val intent = Intent(context, CarServiceListActivity::class.java)
                IntentUtils.fillIntentArguments(intent, arrayOf("carServiceType" to "0"))
                activity?.startActivity(intent)

            }

            // 寻找经销商
            "LOOKING_FOR_DEALER" -> {
                UmengEvent.onEventObject(
                    (context as AppCompatActivity?)!!,
                    "homepage-feature-clicked",
                    "type",
                    "寻找经销商"
                )
                val intent = Intent(context, CarServiceListActivity::class.java)
                IntentUtils.fillIntentArguments(intent, arrayOf("carServiceType" to "1"))
                activity?.startActivity(intent)

            }
        }

    }

    // Each tile always asks gotoFastEnter for a fixed index, so tile position and entranceList
    // order must agree.
    override fun initListener() {
        cl_dealer.setOnClickListener {
            gotoFastEnter(0)
        }
        cl_service.setOnClickListener {
            gotoFastEnter(1)
        }
        cl_manage.setOnClickListener {
            gotoFastEnter(2)
        }
        // On every emission the list is cleared and the no-network view is hidden before the value
        // is checked, so a null value leaves the list empty without refreshing the adapter. A
        // non-null value with null records throws at the !! call.
        viewModel.recommendData.observe(this) {
            recommendList.clear()
            LiveEventBus.get<String>("recommend_no_net_view").post("hide")
            if (viewModel.recommendData.value != null) {
                recommendList.addAll(viewModel.recommendData.value!!.records!!)
                rv_recommend.adapter?.notifyDataSetChanged()
            }

        }
        // Each of the three tiles is shown with the matching record's picture and name when the
        // list is long enough, otherwise set INVISIBLE so its space is kept. For example, two
        // records show cl_dealer and cl_service and hide cl_manage.
        viewModel.entranceData.observe(this) {
            entranceList.clear()
            if (viewModel.entranceData.value != null) {
                entranceList.addAll(viewModel.entranceData.value!!.records!!)
                if (entranceList.size > 0) {
                    cl_dealer.visibility = View.VISIBLE
                    Glide.with(this).load(entranceList[0].picUrl).centerCrop().into(iv_fast_1)
                    iv_fast_text1.text = entranceList[0].fastEntranceName
                    // The outline is a rectangle with 12px rounded corners, sized from cl_dealer's
                    // width and height each time it is queried; clipToOutline makes the tile's
                    // content follow those corners.
                    val provider = object : ViewOutlineProvider() {
                        override fun getOutline(view: View?, outline: Outline) {
                            outline.setRoundRect(
                                0, 0, cl_dealer.width,
                                cl_dealer.height, 12f
                            )
                        }
                    }
                    cl_dealer.outlineProvider = provider
                    cl_dealer.clipToOutline = true

                } else {
                    cl_dealer.visibility = View.INVISIBLE
                }
                if (entranceList.size > 1) {
                    cl_service.visibility = View.VISIBLE
                    Glide.with(this).load(entranceList[1].picUrl).centerCrop().into(iv_fast_2)
                    iv_fast_text2.text = entranceList[1].fastEntranceName

                    val provider = object : ViewOutlineProvider() {
                        override fun getOutline(view: View?, outline: Outline) {
                            outline.setRoundRect(
                                0, 0, cl_dealer.width,
                                cl_dealer.height, 12f
                            )
                        }
                    }
                    cl_service.outlineProvider = provider
                    cl_service.clipToOutline = true
                } else {
                    cl_service.visibility = View.INVISIBLE
                }

                if (entranceList.size > 2) {
                    cl_manage.visibility = View.VISIBLE
                    Glide.with(this).load(entranceList[2].picUrl).centerCrop().into(iv_fast_3)
                    iv_fast_text3.text = entranceList[2].fastEntranceName

                    val provider = object : ViewOutlineProvider() {
                        override fun getOutline(view: View?, outline: Outline) {
                            outline.setRoundRect(
                                0, 0, cl_dealer.width,
                                cl_dealer.height, 12f
                            )
                        }
                    }
                    cl_manage.outlineProvider = provider
                    cl_manage.clipToOutline = true
                } else {
                    cl_manage.visibility = View.INVISIBLE
                }
            }

        }
        // Handles the failure path of recommendData, separate from the value observer above.
        quickObserve(viewModel.recommendData) {
            onException {
                // a network error shows the no-network view, anything else hides it
                if (it?.message == "网络错误") {
                    LiveEventBus.get<String>("recommend_no_net_view").post("show")
                } else {
                    LiveEventBus.get<String>("recommend_no_net_view").post("hide")
                }
                // it?.message.toString() turns a missing message into the text "null" for the
                // toast.
                MyToasts.show(it?.message.toString())
            }
        }

        // Refills the banner list and, when data arrived, posts a jump to item 1 without animation
        // once the banner has applied the new data. initIndicator runs even for a null value, so a
        // cleared list leaves no dots.
        viewModel.bannerLiveData.observe(this) {
            bannerData.clear()
            if (viewModel.bannerLiveData.value != null) {
                bannerData.addAll(viewModel.bannerLiveData.value!!)
                bannerAdapter?.notifyDataSetChanged()

                banner.post {
                    banner.setCurrentItem(1, false)
                }
            }

            initIndicator()
        }

        // Login, logout and the no-network retry event all reload every section through
        // initCommendDate.
        LiveEventBus.get("logout_success", String::class.java)
            .observe(this) {
                initCommendDate()

            }
        LiveEventBus.get("login_success", String::class.java)
            .observe(this) {
                initCommendDate()

            }
        LiveEventBus.get("recommend_no_net", String::class.java)
            .observe(this) {
                initCommendDate()

            }
    }

    // Stops the banner's auto-play while this fragment is hidden and restarts it when shown; the
    // ?. calls skip this when the banner view reference is null.
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            banner?.stop()
        } else {
            banner?.start()
        }
    }

    override fun initData() {
        initCommendDate()

    }

    // Fires the three requests together; each result arrives independently through its own
    // observer in initListener, so none depends on the order in which the others finish.
    private fun initCommendDate() {
        viewModel.requestRecommendData()
        viewModel.requestBannerData()
        viewModel.requestEntranceData()
    }

    // When isBanner is false, uuid and token from SPUtils are appended. A URL already holding "?"
    // gets "&uuid=…&token=…"; otherwise "?uuid=…" starts the query, e.g. "page?id=3" becomes
    // "page?id=3&uuid=…&token=…". A missing uuid becomes an empty value. Nothing opens if the
    // fragment has no activity.
    private fun gotoDetail(url: String, isBanner: Boolean) {
        activity?.let {
            var webUrl = url
            if (!isBanner) {
                if (webUrl.contains("?")) {
                    webUrl =
                        webUrl + "&uuid=" + SPUtils.getInstance()
                            .getString("userUUID", "") + "&token=" + SPUtils.getInstance()
                            .getString("token")
                } else {
                    webUrl =
                        webUrl + "?uuid=" + SPUtils.getInstance()
                            .getString("userUUID", "") + "&token=" + SPUtils.getInstance()
                            .getString("token")
                }
            }
            // Opens the page for a result, titled with the recommend string.
            WebActivity.launchForResult(
                it as Activity, webUrl,
                title = context?.resources?.getString(R.string.recommend)
            )

        }
    }

    /**
     * 初始化指示器
     */
    private fun initIndicator() {
        // Rebuilds the dots from scratch: one ImageView per banner item, the first selected and
        // the rest unselected, each with an 8dp end margin. Any exception stops the rebuild
        // silently and leaves whatever dots were added so far.
        try {
            ll_indicators.removeAllViews()
            val count = bannerAdapter?.list?.size ?: 0
            for (i in 0 until count) {
                val imageView = ImageView(context)
                if (i == 0) {
                    imageView.setImageDrawable(
                        context?.resources?.getDrawable(
                            R.drawable.banner_selected
                        )
                    )
                } else {
                    imageView.setImageDrawable(
                        context?.resources?.getDrawable(
                            R.drawable.banner_unselected
                        )
                    )
                }
                val layoutParams: LinearLayout.LayoutParams =
                    LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                layoutParams.marginEnd = SizeUtils.dp2px(8f)
                ll_indicators.addView(imageView, layoutParams)
            }
        } catch (e: Exception) {
        }
    }

    // Returns the layout the framework inflates for this fragment; the view references used above
    // come from it through the synthetic import.
    override fun getLayoutId(): Int {
        return R.layout.fragment_recommend
    }

    // The refresh spinner is closed immediately, before the reload's results come back, and the
    // page then reloads all three sections.
    override fun onRefresh(refreshLayout: RefreshLayout) {
        srl_main_info.finishRefresh()
        initCommendDate()

    }
}
