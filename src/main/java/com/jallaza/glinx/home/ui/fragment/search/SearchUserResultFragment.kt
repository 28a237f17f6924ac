/*
 * Shows user search results from an activity-scoped SearchModel in a RecyclerView inside a
 * SmartRefreshLayout that supports pull-to-refresh and paged loading. initView builds the adapter
 * and refresh layout. initListener then observes searchUserResultData. Each emission ends the
 * pending refresh or load-more, replaces or extends the local list depending on model.isRefresh,
 * and passes the list to the adapter. Pull-to-refresh calls model.refreshList and onLoadMore calls
 * model.loadMore, both with model.keyWord, so every result comes back through the same observer.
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
import com.jallaza.glinx.home.data.response.UserRsp
import com.jallaza.glinx.home.ui.adapter.search.SearchUserResultAdapter
import com.jallaza.glinx.home.vm.SearchModel
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.MaterialHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

class SearchUserResultFragment : Fragment(), IMvmFragment, OnRefreshLoadMoreListener {

    /**
     * Scoped to the hosting activity, so keyWord, isRefresh and requestPageUser are shared with
     * anything else using that activity's SearchModel.
     */
    private val model: SearchModel by activityViewModels()

    @BindViewModel
    lateinit var searchModel: SearchModel

    /**
     * Holds records from every page loaded so far. It is cleared only when a refresh result
     * arrives, and the whole list is given to the adapter on each update.
     */
    private val list = mutableListOf<UserRsp.UserBean>()
    private var searchResultAdapter: SearchUserResultAdapter? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_search_result
    }

    override fun initView() {
        super.initView()
        requireView().findViewById<RecyclerView>(R.id.searchResultList).layoutManager =
            LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.searchResultList).adapter =
            context?.let {
                // Needs searchUserResultData to already hold a value with non-null records when
                // the view is built, or the !! throws. No adapter is set if context is null.
                searchResultAdapter = SearchUserResultAdapter(it, model.searchUserResultData.value?.records!!)
                searchResultAdapter
            }
        requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).run {
            setRefreshHeader(MaterialHeader(context))
            setRefreshFooter(ClassicsFooter(context))
            // Load-more calls this fragment's onLoadMore. It starts disabled and is enabled only
            // once the observer sees a non-empty list.
            setOnLoadMoreListener(this@SearchUserResultFragment)
            setEnableLoadMore(false)
        }
        requireView().findViewById<TextView>(R.id.search_empty_text).text =
            resources.getString(R.string.search_empty, resources.getString(R.string.user))
    }

    override fun initListener() {
        super.initListener()
        model.searchUserResultData.observe(this) {
            if (it != null) {
                // Tells whether this emission answers a refresh or a load-more, so the matching
                // spinner is stopped and the list is replaced rather than appended.
                if (model.isRefresh) {
                    requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)
                        .finishRefresh()
                    list.clear()
                } else {
                    requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)
                        .finishLoadMore()
                }
                if (it.records != null) {
                    list.addAll(it.records!!)
                    searchResultAdapter?.update(list)
                }
                if (list.isNotEmpty()) {
                    requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)
                        .setEnableLoadMore(true)
                } else {
                    requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)
                        .setEnableLoadMore(false)
                }
            } else {
                // A null result leaves the list as it is but turns off further paging.
                requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)
                    .setEnableLoadMore(false)
            }
            requireView().findViewById<LinearLayout>(R.id.search_empty).visibility =
                if (list.isEmpty()) View.VISIBLE else View.GONE
        }

        // Refresh goes to this lambda rather than to onRefresh, which stays empty because the
        // fragment is registered only as the load-more listener.
        requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)
            .setOnRefreshListener {
                model.refreshList(model.keyWord)
            }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Throws if no result is loaded. Load-more is enabled only after a non-null result, so a
        // value is normally present.
        val total = model.searchUserResultData.value?.total!!
        // Assumes 10 records per page. For example, with a total of 25 and requestPageUser 2,
        // 25 > 20, so another page is requested. With requestPageUser 3, 30 >= 25, so loading just
        // finishes.
        if (total > model.requestPageUser * 10) {
            // An empty last page means nothing more to fetch, so the spinner is stopped instead of
            // asking again.
            if (model.searchUserResultData.value?.records?.isNotEmpty() == true) {
                model.loadMore(model.keyWord)
            } else {
                requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)
                    .finishLoadMore()
            }
        } else {
            requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).finishLoadMore()
        }
    }
}
