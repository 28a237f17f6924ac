/*
 * Displays information search results held by the activity-scoped SearchModel, with
 * pull-to-refresh and load-more paging. initView builds the adapter from the model's current
 * records and sets up the refresh layout with load-more off. initListener observes the result
 * data: a refresh replaces the accumulated list, a load-more appends to it, and then load-more and
 * the empty view are toggled. onLoadMore asks the model for another page only while the reported
 * total exceeds the pages requested times ten.
 */
package com.jallaza.glinx.home.ui.fragment.search

import android.view.View

import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager

import com.cx.mvvm.mvvm.IMvmFragment
import com.jallaza.glinx.R
import com.jallaza.glinx.home.data.response.InfoRsp
import com.jallaza.glinx.home.ui.adapter.search.SearchResultAdapter
import com.jallaza.glinx.home.vm.SearchModel
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.MaterialHeader
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.fragment_search_result.view.*

class SearchInfosResultFragment : Fragment(), IMvmFragment, OnRefreshLoadMoreListener {


    private var searchResultAdapter: SearchResultAdapter? = null
    // activityViewModels gives the same SearchModel instance as the host activity, so keyword and
    // results come from there.
    private val model: SearchModel by activityViewModels()

    // Accumulates records across pages; cleared only when a result arrives with model.isRefresh
    // set.
    private var list = mutableListOf<InfoRsp.InfoBean>()

    override fun getLayoutId() = R.layout.fragment_search_result

    override fun initView() {
        super.initView()
        requireView().searchResultList.layoutManager = LinearLayoutManager(getContext())
        // If context is null the list gets no adapter and searchResultAdapter stays null, so later
        // update calls are skipped.
        requireView().searchResultList.adapter = context?.run {
            // The !! throws NullPointerException unless a result with records is already present,
            // so this needs a prior search.
            val records = model.searchResultData.value?.records!!
            searchResultAdapter = SearchResultAdapter(this, records)
            searchResultAdapter
        }

        requireView().mRefreshLayout.setRefreshHeader(MaterialHeader(getContext()))
        requireView().mRefreshLayout.setRefreshFooter(ClassicsFooter(getContext()))
        requireView().mRefreshLayout.setOnLoadMoreListener(this)
        // Off until the observer sees a non-empty list.
        requireView().mRefreshLayout.setEnableLoadMore(false)

        requireView().search_empty_text.text =
            resources.getString(R.string.search_empty, resources.getString(R.string.information))
    }

    override fun initListener() {
        super.initListener()
        model.searchResultData.observe(this) {
            if (it != null) {
                // On refresh, earlier pages are dropped before the new records are added;
                // otherwise only the load-more animation ends.
                if (model.isRefresh) {
                    requireView().mRefreshLayout.finishRefresh()
                    list.clear()
                } else {

                    requireView().mRefreshLayout.finishLoadMore()

                }


                it.records?.let { it1 ->
                    list.addAll(it1)
                    // The adapter receives the whole accumulated list, not just the new page.
                    searchResultAdapter?.update(list)
                }
                if (list.isNotEmpty()) {
                    requireView().mRefreshLayout.setEnableLoadMore(true)

                } else {
                    requireView().mRefreshLayout.setEnableLoadMore(false)
                }
            } else {
                // A null result disables load more but keeps the current list, so the empty view
                // reflects what was loaded before.
                requireView().mRefreshLayout.setEnableLoadMore(false)
            }

            requireView().search_empty.setVisibility(if (list.isEmpty()) View.VISIBLE else View.GONE)
        }
        requireView().mRefreshLayout.setOnRefreshListener {
            model.refreshList(model.keyWord)
        }

    }

    // Refreshing is handled by the listener set in initListener
    override fun onRefresh(refreshLayout: com.scwang.smart.refresh.layout.api.RefreshLayout) {

    }

    override fun onLoadMore(refreshLayout: com.scwang.smart.refresh.layout.api.RefreshLayout) {
        // With total 25: requestPage 2 gives 25 > 20, so another page loads; requestPage 3 gives
        // 25 > 30, false, so loading just stops. The !! throws if the result or total is null.
        if (model.searchResultData.value?.total!! > model.requestPage * 10) {
            val hasContent = model.searchResultData.value?.records?.isNotEmpty() ?: false
            // An empty latest page ends the load instead of requesting yet another page.
            if (!hasContent) {
                requireView().mRefreshLayout.finishLoadMore()
                return
            }
            model.loadMore(model.keyWord)
        } else {
            requireView().mRefreshLayout.finishLoadMore()
        }

    }
}
