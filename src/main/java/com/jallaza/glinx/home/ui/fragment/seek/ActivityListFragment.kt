/*
 * Shows a paged, pull-to-refresh list of activity records for one category, fed by a SeekViewModel
 * shared with the host activity. initView defers the RecyclerView and SmartRefreshLayout setup
 * until the view is posted, then starts the first refresh. onRefresh and onLoadMore call
 * getActivitys with the page counter; the activitys observer replaces or extends the list, drives
 * the empty view through activityData and advances page while more pages remain. Network state,
 * errors and scroll direction travel as LiveEventBus posts. Showing the fragment again after setup
 * clears the list and refreshes it.
 */
package com.jallaza.glinx.home.ui.fragment.seek

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cx.mvvm.mvvm.IMvmFragment
import com.jallaza.glinx.R
import com.jallaza.glinx.base.BaseRecyclerBean
import com.jallaza.glinx.home.data.response.ActivitysListRsp
import com.jallaza.glinx.home.ui.adapter.ActivityListAdapter
import com.jallaza.glinx.home.vm.SeekViewModel
import com.jallaza.glinx.utils.MyToasts
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.MaterialHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

//活动
class ActivityListFragment : Fragment(), IMvmFragment, OnRefreshLoadMoreListener {
    private var seekViewModel: SeekViewModel? = null
    /**
     * Replaced in initView by arguments?.getInt, which yields null without arguments and 0 when
     * the key is absent from a bundle.
     */
    private var category: Int? = -1
    /**
     * Next page to request: 1 means the response replaces the list, anything higher appends; reset
     * by onRefresh and raised only by the activitys observer.
     */
    private var page = 1
    private var list: ArrayList<BaseRecyclerBean> = arrayListOf()
    private var adapter: ActivityListAdapter? = null
    /**
     * Stays true until the posted setup has attached the adapter, so onHiddenChanged does not
     * reload before then.
     */
    private var isFirst = true
    /**
     * Last search-bar state posted, so each change of scroll direction posts only once.
     */
    private var isBottomShow = true
    override fun getLayoutId(): Int {
        return R.layout.fragment_activity_list
    }

    override fun initView() {
        super.initView()
        category = arguments?.getInt("category")
        // Scoped to the host activity, so the same view model and LiveData are shared with other
        // fragments of that activity.
        seekViewModel = ViewModelProviders.of(context as AppCompatActivity).get(
            SeekViewModel::class.java
        )
        if (seekViewModel != null && seekViewModel!!.activityData != null) {
            // True shows the list and hides the empty view, false the reverse; the activitys
            // observer sets it from each page-1 response.
            seekViewModel!!.activityData!!.observe(this, Observer {
                if (it) {
                    requireView().findViewById<RecyclerView>(R.id.rv_main).visibility = View.VISIBLE
                    requireView().findViewById<ConstraintLayout>(R.id.cl_nodata1).visibility =
                        View.GONE
                } else {
                    requireView().findViewById<RecyclerView>(R.id.rv_main).visibility = View.GONE
                    requireView().findViewById<ConstraintLayout>(R.id.cl_nodata1).visibility =
                        View.VISIBLE
                }
            })
        }
        context?.let {
            requireView().findViewById<RecyclerView>(R.id.rv_main).post {
                adapter = ActivityListAdapter(it, list)
                requireView().findViewById<RecyclerView>(R.id.rv_main).layoutManager =
                    LinearLayoutManager(context)
                requireView().findViewById<RecyclerView>(R.id.rv_main).adapter = adapter
                requireView().findViewById<SmartRefreshLayout>(R.id.sl_main)
                    .setRefreshHeader(MaterialHeader(context))
                requireView().findViewById<SmartRefreshLayout>(R.id.sl_main)
                    .setRefreshFooter(ClassicsFooter(context))
                requireView().findViewById<SmartRefreshLayout>(R.id.sl_main)
                    .setOnRefreshLoadMoreListener(this)
                // Load more stays off until a response reports more pages than the current one.
                requireView().findViewById<SmartRefreshLayout>(R.id.sl_main).setEnableLoadMore(false)
                // Fires onRefresh, which loads page 1.
                requireView().findViewById<SmartRefreshLayout>(R.id.sl_main).autoRefresh()
                isFirst = false
                // Scrolling down hides the search bar, scrolling up shows it again
                requireView().findViewById<RecyclerView>(R.id.rv_main)
                    .setOnScrollChangeListener { v: View?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int ->
                        val dy = scrollY - oldScrollY
                        // Example: scrollY 300 after 250 gives dy 50, so "hide" is posted once; a
                        // later negative dy posts "show".
                        if (dy > 0 && isBottomShow) {
                            isBottomShow = false
                            LiveEventBus.get<String>("search_hide_status").post("hide")
                        } else if (dy < 0 && !isBottomShow) {
                            isBottomShow = true
                            LiveEventBus.get<String>("search_hide_status").post("show")
                        }
                    }
            }
        }
    }

    override fun initListener() {
        super.initListener()

        // A retry event requests the current page again.
        LiveEventBus.get("activity_no_net", String::class.java).observe(this, {
            if (seekViewModel != null)
                seekViewModel!!.getActivitys(page, category)
        })
        seekViewModel?.run {
            // Both callbacks close whichever indicator matches the request, refresh for page 1 and
            // load more otherwise; the second also toasts its message when present.
            activitys?.observerError(this@ActivityListFragment, {
                LiveEventBus.get<String>("recommend_no_net_view").post(("hide"))
                if (page == 1) {
                    requireView().findViewById<SmartRefreshLayout>(R.id.sl_main).finishRefresh()
                } else {
                    requireView().findViewById<SmartRefreshLayout>(R.id.sl_main).finishLoadMore()
                }
            }, {
                if (page == 1) {
                    requireView().findViewById<SmartRefreshLayout>(R.id.sl_main).finishRefresh()
                } else {
                    requireView().findViewById<SmartRefreshLayout>(R.id.sl_main).finishLoadMore()
                }
                it?.let { it1 -> MyToasts.show(it1) }
            })
        }

        seekViewModel?.activitys?.observe(this@ActivityListFragment, Observer {
            // Responses arriving while hidden are dropped, and onHiddenChanged reloads on the next
            // show.
            if (isHidden) return@Observer
            LiveEventBus.get<String>("recommend_no_net_view").post(("hide"))
            requireView().findViewById<SmartRefreshLayout>(R.id.sl_main).finishLoadMore()
            requireView().findViewById<SmartRefreshLayout>(R.id.sl_main).finishRefresh()
            var footer: BaseRecyclerBean? = null
            // A page-1 response rebuilds the list, and its emptiness decides between the list and
            // the empty view.
            if (page == 1) {
                list.clear()
                if (it.records.isNullOrEmpty()) {
                    seekViewModel?.activityData?.value = false
                } else {
                    seekViewModel?.activityData?.value = true
                }
                requireView().findViewById<SmartRefreshLayout>(R.id.sl_main).finishLoadMore()
            } else {
                requireView().findViewById<SmartRefreshLayout>(R.id.sl_main).finishLoadMore()
            }
            // Keep the last item at the end of the list while appending a new page
            if (category == 0 && page > 1) {
                footer = list.removeAt(list.size - 1)
            }
            it.records?.forEach { rec ->
                val activity =
                    BaseRecyclerBean().apply {
                        viewType = 1
                        content = rec
                    };
                list.add(activity)
            }
            // For category -1, a first page holding exactly one record flagged isHistory gets a
            // viewType 2 header in front, so [R] becomes [header, R].
            if (category == -1 && page == 1 && list.size == 1) {
                if ((list[0]?.content as? ActivitysListRsp.Record)?.isHistory == true) {
                    val history =
                        BaseRecyclerBean().apply {
                            viewType = 2
                        };
                    list.add(0, history)
                }
            }

            footer?.let { list.add(it) }
            adapter?.notifyDataSetChanged()
            // page is raised after the response, so onLoadMore requests the next page; with pages
            // 3, page goes 1 to 2 to 3 and load more turns off on the third response.
            if (it.pages != null && it.pages!! > page) {
                page++
                requireView().findViewById<SmartRefreshLayout>(R.id.sl_main)
                    .setEnableLoadMore(true)
            } else {
                requireView().findViewById<SmartRefreshLayout>(R.id.sl_main)
                    .setEnableLoadMore(false)
            }
        })
        // Exceptions post "show" to the no-network view only when the message equals the
        // network-error text, otherwise "hide", and the message is toasted either way.
        quickObserve(seekViewModel?.activitys!!) {
            it.onException {
                var msgs = "hide"
                if (it?.message == "网络错误") {
                    msgs = "show"
                }
                LiveEventBus.get<String>("recommend_no_net_view").post((msgs))
                MyToasts.show("${it?.message}")
            }
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Resetting page before the request makes the observer treat the response as a
        // replacement.
        page = 1
        seekViewModel?.getActivitys(1, category)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // page was already advanced by the observer after the previous response.
        seekViewModel?.getActivitys(page, category)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Only after the first setup, so the adapter and refresh listener exist.
        if (!hidden && !isFirst) {
            reload()
        }
    }

    fun reload() {
        // Clears and redraws at once so stale items vanish, scrolls to the top and refreshes from
        // page 1; any exception, such as requireView without a view, is caught and ignored.
        try {
            list.clear()
            adapter?.notifyDataSetChanged()
            requireView().findViewById<RecyclerView>(R.id.rv_main).scrollToPosition(0)
            requireView().findViewById<SmartRefreshLayout>(R.id.sl_main).autoRefresh()
        } catch (e: Exception) {

        }
    }

}
