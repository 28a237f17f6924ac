/*
 * Shows a paged information list in a RecyclerView and a grid of categories, each loaded from
 * InfoViewModel, inside a pull-to-refresh layout. initData, the refresh gesture and the
 * "info_no_net" event all trigger the same pair of reloads, and the LiveData observers in
 * dataObserver rebuild the views. The info observer decides from the view model's isRefresh flag
 * whether a page replaces the list or is appended to it, and then turns load-more on or off.
 * Scrolling posts show or hide events on "search_hide_status", and a failed load posts on
 * "recommend_no_net_view". Taps open WebActivity, and for app URLs the stored uuid and token are
 * added.
 */
package com.jallaza.glinx.home.ui.fragment.seek

import android.app.Activity
import android.net.Uri
import android.widget.GridView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SPUtils
import com.cx.mvvm.annotation.BindViewModel
import com.cx.mvvm.mvvm.IMvmFragment
import com.jallaza.glinx.R
import com.jallaza.glinx.account.ui.WebActivity
import com.jallaza.glinx.common.unit.StringUtils
import com.jallaza.glinx.home.data.response.InfoRsp
import com.jallaza.glinx.home.ui.adapter.InfoListAdapter
import com.jallaza.glinx.home.vm.InfoViewModel
import com.jallaza.glinx.utils.MyToasts
import com.jallaza.glinx.vehicle.adapter.HomeInfoGirdAdapter
import com.jallaza.glinx.vehicle.data.VehicleGridBean
import com.jeremyliao.liveeventbus.LiveEventBus
import com.luck.picture.lib.thread.PictureThreadUtils
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.MaterialHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

class InfoFragment : Fragment(), IMvmFragment, OnRefreshLoadMoreListener {
    override fun getLayoutId(): Int {
        return R.layout.fragment_info
    }

    @BindViewModel
    lateinit var viewModel: InfoViewModel

    /**
     * The same list object is passed to InfoListAdapter in initView, then cleared and refilled in
     * place by the info observer, which calls notifyDataSetChanged afterwards.
     */
    var infoList: MutableList<InfoRsp.InfoBean> = arrayListOf()     //资讯列表
    private var gridviewInfo: GridView? = null
    /**
     * Holds the last state that was posted, so a scroll posts only when the direction changes, not
     * on every scroll step.
     */
    private var isBottomShow = true

    /**
     * 信息布局
     */
    private var infoCard = ArrayList<VehicleGridBean>()

    override fun initView() {
        // The grid is looked up in the host activity's view tree rather than in this fragment's
        // view, so the activity layout must contain gridview_f_info.
        gridviewInfo = requireActivity().findViewById(R.id.gridview_f_info)

        val layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.rv_info).layoutManager = layoutManager
        // If the context is null the adapter stays null, the safe cast below gives null, and no
        // item click listener is set.
        requireView().findViewById<RecyclerView>(R.id.rv_info).adapter =
            context?.let { InfoListAdapter(it, infoList) }
        val adapter =
            requireView().findViewById<RecyclerView>(R.id.rv_info).adapter as? InfoListAdapter
        adapter?.setOnItemClickListener {
            if (!StringUtils.isEmpty(it.web)) {
                it.web?.let { it1 -> gotoDetail(it1) }
            }
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)
            .setRefreshHeader(MaterialHeader(context))
        requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)
            .setRefreshFooter(ClassicsFooter(context))
        requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).apply {
            setOnRefreshListener(this@InfoFragment)
            setOnLoadMoreListener(this@InfoFragment)
            // Load-more starts disabled, and the info observer turns it on only after a non-empty
            // list has arrived.
            setEnableLoadMore(false)
        }

        requireView().findViewById<NestedScrollView>(R.id.info_scroll)
            .setOnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
                val direction = scrollY - oldScrollY
                when {
                    direction > 0 -> {
                        if (isBottomShow) {
                            isBottomShow = false
                            LiveEventBus.get<String>("search_hide_status").post("hide")
                        }
                    }

                    direction  < 0 -> {
                        if (!isBottomShow) {
                            isBottomShow = true
                            LiveEventBus.get<String>("search_hide_status").post("show")
                        }
                    }
                }
            }
    }

    override fun initListener() {
        // Runs the same two reloads as initData and onRefresh, so the screen can recover after an
        // earlier network failure.
        LiveEventBus.get("info_no_net", String::class.java).observe(this) {
            viewModel.refreshList("")
            viewModel.getClassifyList()
        }

    }

    override fun initData() {
        viewModel.refreshList("")
        viewModel.getClassifyList()
    }

    override fun dataObserver() {
        viewModel.classifyInfoData.observe(this) {
            // Rebuilds the cards from scratch on each emission. The !! calls throw if any category
            // has a null image, name or id.
            infoCard.clear()
            for (element in it) {
                infoCard.add(
                    VehicleGridBean(
                        element.image!!, element.name!!, element.id!!
                    )
                )
            }
            // A new adapter is made on each emission, so the click listener below has to be set
            // again each time, after the height is adjusted.
            gridviewInfo!!.adapter = HomeInfoGirdAdapter(requireContext(), infoCard)
            gridviewInfo?.let { it1 -> setGridViewMatchParent(it1) }
            (gridviewInfo?.adapter as HomeInfoGirdAdapter).setOnItemClickListener {
                // The category URL is baseUrl + "info/classify/" + the item's image field,
                // followed by token and uuid query parameters read from SPUtils.
                WebActivity.openWebView(
                    context as Activity,
                    WebActivity.baseUrl + "info/classify/" + it.image + "?token=" + SPUtils.getInstance().getString(
                        "token"
                    ) + "&uuid=" + SPUtils.getInstance().getString("userUUID")
                )
            }
        }

        viewModel.infoData.observe(this) {
            LiveEventBus.get<String>("recommend_no_net_view").post("hide")
            // A refresh replaces the list and ends the header animation, and any other load
            // appends to it and ends the footer animation.
            if (viewModel.isRefresh) {
                requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)
                    .finishRefresh()
                infoList.clear()
            } else {
                requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)
                    .finishLoadMore()
            }
            viewModel.infoData.value?.records?.let { it1 ->
                infoList.addAll(it1)
                // Every item, including those from earlier pages, gets the latest total. The !!
                // throws if total is null while records is not.
                infoList.forEach { item ->
                    item.total = viewModel.infoData.value?.total!!
                }
            }
            requireView().findViewById<RecyclerView>(R.id.rv_info).adapter?.notifyDataSetChanged()
            if (infoList.size > 0) {
                requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)
                    .setEnableLoadMore(true)
            } else {
                requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)
                    .setEnableLoadMore(false)
            }
        }
        // This is a second observer on infoData that handles only failures. When the message
        // equals the fixed text it shows the no-network view, otherwise it hides it, and then it
        // toasts the message.
        quickObserve(viewModel.infoData) {
            onException { e ->
                if (e?.message == "网络错误") {
                    LiveEventBus.get<String>("recommend_no_net_view").post("show")
                } else {
                    LiveEventBus.get<String>("recommend_no_net_view").post("hide")
                }
                MyToasts.show(e?.message.toString())
            }
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        viewModel.refreshList("")
        viewModel.getClassifyList()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // With an empty list there is nothing to page from, so the footer is closed right away
        // instead of requesting a page.
        if (infoList.size > 0) {
            viewModel.loadMore("")
        } else {
            requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).finishLoadMore()
        }
    }


    private fun gotoDetail(url: String) {
        // Returns silently if the fragment is no longer attached to an activity.
        val activity = activity ?: return
        val finalUrl = url

        WebActivity.launchForResult(
            activity,
            if (!isAppWebUrl(finalUrl)) {
                finalUrl
            } else if (finalUrl.contains("?")) {
                "$finalUrl&uuid=${
                    SPUtils.getInstance().getString(
                        "userUUID", ""
                    )
                }&token=${
                    SPUtils.getInstance().getString(
                        "token"
                    )
                }"
            } else {
                "$finalUrl?uuid=${
                    SPUtils.getInstance().getString(
                        "userUUID", ""
                    )
                }&token=${
                    SPUtils.getInstance().getString(
                        "token"
                    )
                }"
            },
            context?.resources?.getString(R.string.information)
        )
    }

    private fun isAppWebUrl(url: String): Boolean {
        val base = Uri.parse(WebActivity.baseUrl.toString())
        val target = Uri.parse(url)
        // A URL with no host, such as a relative path, is never treated as an app URL. The host
        // and scheme must both match the base, ignoring case.
        val host = target.host ?: return false
        return host.equals(base.host, ignoreCase = true) &&
                target.scheme.equals(base.scheme, ignoreCase = true)
    }

    /** 设置GridView的高度 */
    private fun setGridViewMatchParent(gridView: GridView) {
        // Posted to the UI thread because it builds item views and changes the layout params.
        PictureThreadUtils.runOnUiThread {
            val adapter = (gridView as GridView).adapter ?: return@runOnUiThread
            // Must match the grid's column count. Only the first item of each row is measured.
            val columns = 3
            var totalHeight = 0
            var i = 0
            // one measured item per row
            while (i < adapter.count) {
                val listItem = adapter.getView(i, null, gridView)
                // measure(0, 0) passes UNSPECIFIED for both dimensions, so each item reports its
                // natural height.
                listItem.measure(0, 0)
                totalHeight += listItem.measuredHeight + 25
                i += columns
            }

            val params = gridView.layoutParams
            params.height = totalHeight
            gridView.layoutParams = params
        }
    }
}
