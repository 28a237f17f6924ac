/*
 * Shows forum search results held in the activity-scoped SearchModel as a list with
 * pull-to-refresh and paged loading. initView builds the adapter from the model's current records,
 * so searchBBSResultData must already hold a value with records before the view is set up. The
 * observer in initListener merges each new result into the local list. It clears the list first
 * when the model flags a refresh, then toggles load-more and the empty view. A pull-down calls
 * refreshList, while onLoadMore asks the model for the next page only when the server total
 * exceeds what has been fetched.
 */
package com.jallaza.glinx.home.ui.fragment.search

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cx.mvvm.annotation.BindViewModel
import com.cx.mvvm.mvvm.IMvmFragment
import com.jallaza.glinx.R
import com.jallaza.glinx.home.data.response.BBSRsp
import com.jallaza.glinx.home.ui.adapter.search.SearchBBSResultAdapter
import com.jallaza.glinx.home.vm.SearchModel
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.MaterialHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

class SearchBBSResultFragment : Fragment(), IMvmFragment, OnRefreshLoadMoreListener {
    /**
     * Scoped to the activity, so this fragment shares keyword, paging state and results with the
     * activity and its other fragments.
     */
    private val model: SearchModel by activityViewModels()
    private var searchResultAdapter: SearchBBSResultAdapter? = null

    /**
     * Holds every page received since the last refresh; the adapter is handed this whole list on
     * each update.
     */
    private var list: MutableList<BBSRsp.BBSBean> = mutableListOf()

    override fun getLayoutId(): Int = R.layout.fragment_search_result

    @BindViewModel
    lateinit var searchModel: SearchModel
    override fun initView() {
        super.initView()
        requireView().findViewById<RecyclerView>(R.id.searchResultList).layoutManager =
            LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.searchResultList).adapter =
            context?.let {
                // Throws if the model has no result yet or its records are null; later results
                // reach the adapter through update, not through this initial list.
                searchResultAdapter = SearchBBSResultAdapter(it, model.searchBBSResultData.value?.records!!)
                searchResultAdapter
            }

        //设置刷新Header
        requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)
            .setRefreshHeader(MaterialHeader(context))
        //设置加载Footer
        requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)
            .setRefreshFooter(ClassicsFooter(context))
        requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)
            .setOnLoadMoreListener(this)
        // Load-more stays off until the observer receives a non-empty result.
        requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).setEnableLoadMore(false)

        requireView().findViewById<TextView>(R.id.search_empty_text).text =
            resources.getString(R.string.search_empty, resources.getString(R.string.adjustment))
    }

    override fun initListener() {
        super.initListener()
        model.searchBBSResultData.observe(this) {
            if (it != null) {
                // A refresh result replaces the list, and a load-more result is appended: a first
                // page of 25 followed by a second page of 25 leaves 50 items.
                if (model.isRefresh) {
                    requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)
                        .finishRefresh()
                    list.clear()
                } else {
                    requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)
                        .finishLoadMore()
                }
                // Null records leave the list unchanged, but the refresh or load-more indicator
                // above has already been finished.
                it.records?.let { records ->
                    list.addAll(records)
                    searchResultAdapter?.update(list)
                }
                // This only enables the footer; whether another page is really requested is
                // decided in onLoadMore.
                if (list.isNotEmpty()) {
                    requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)
                        .setEnableLoadMore(true)
                } else {
                    requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)
                        .setEnableLoadMore(false)
                }
            } else {
                requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)
                    .setEnableLoadMore(false)
            }
            // The empty view follows the accumulated list, so a null result after earlier pages
            // keeps those items visible.
            requireView().findViewById<LinearLayout>(R.id.search_empty).visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
        }
        // Pull-down refresh is handled by this lambda, which is why onRefresh does nothing.
        requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)
            .setOnRefreshListener({ model.refreshList(model.keyWord) })
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Loads another page only while the server total exceeds the pages fetched at 25 each and
        // the last page was not empty; with total 60 and requestPageBBS 2, 60 > 50 so page 3 is
        // requested. A null value or total throws.
        if (model.searchBBSResultData.value?.total!! > model.requestPageBBS * 25 && model.searchBBSResultData.value?.records?.isNotEmpty() == true) {
            model.loadMore(model.keyWord)
        } else {
            // Finishing here stops the footer spinner when no further page is requested.
            requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).finishLoadMore()
        }
    }
}
