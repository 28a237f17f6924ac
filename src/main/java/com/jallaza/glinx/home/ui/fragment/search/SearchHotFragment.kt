/*
 * Shows a list of hot topics and opens a topic's web page when one is tapped. initView attaches
 * the adapter, requests the first page of topics from the bound view model, and wires the "watch
 * more" button to the topic selection screen. dataObserver listens to the view model's topic data
 * and passes each successful response's records to the adapter.
 */
package com.jallaza.glinx.home.ui.fragment.search

import android.content.Intent
import android.util.Log

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

import com.cx.mvvm.annotation.BindViewModel
import com.cx.mvvm.mvvm.IMvmFragment
import com.jallaza.glinx.R
import com.jallaza.glinx.account.ui.WebActivity
import com.jallaza.glinx.common.view.vm.SelectTopicViewModel
import com.jallaza.glinx.home.ui.SelectTopicActivity
import com.jallaza.glinx.home.ui.adapter.search.SearchHotAdapter
import kotlinx.android.synthetic.main.fragment_search_hot.*

class SearchHotFragment : Fragment(), IMvmFragment {
    private val adapter = SearchHotAdapter()

    @BindViewModel
    lateinit var viewModel: SelectTopicViewModel

    private val pageSize: Int = 10//一页显示的条数

    private val pageNumber: Int = 1//第几页

    private val TAG = "http"

    override fun getLayoutId() = R.layout.fragment_search_hot

    override fun initView() {
        super.initView()
        hot_topic_list.layoutManager = LinearLayoutManager(requireContext())
        hot_topic_list.adapter = adapter

        // Both arguments are constant vals, so only page 1 with 10 items is ever requested here.
        viewModel.getTopicList(pageSize, pageNumber)
        watch_more.setOnClickListener {
            // Nothing starts if the fragment is no longer attached to an activity.
            activity?.run {
                startActivity(Intent(context, SelectTopicActivity::class.java))
            }
        }
        adapter.setOnClick {
            Log.i(TAG, "topicsId:" + it + ".id name:" + it.name)
            // The URL is baseUrl followed by autoCircle/topic/ and the id, e.g. id 42 gives
            // baseUrl + autoCircle/topic/42.
            WebActivity.openWebView(requireActivity(), WebActivity.baseUrl + "autoCircle/topic/" + it.id, true)
        }
    }

    override fun dataObserver() {
        super.dataObserver()
        quickObserve(viewModel.topicData) {
            onSuccess {
                // A null response or null records is skipped, leaving the adapter unchanged.
                it?.records?.let {
                    adapter.addItem(it)
                }
            }
        }
    }
}
