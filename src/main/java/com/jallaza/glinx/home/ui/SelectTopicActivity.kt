/*
 * Shows a topic picker whose list loads page by page from SelectTopicViewModel, with search,
 * pull-to-refresh and scroll-triggered loading. Every request goes through viewModel.getTopicList,
 * and the replies come back through the topicData observer. That observer updates the shared
 * paging state (pageNumber, maxPage, isOnRefresh) and refills the adapter. Tapping a topic either
 * opens PostingActivity with the topic as a hashtag or opens the topic's web page.
 */
package com.jallaza.glinx.home.ui

import android.graphics.Color
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.core.view.WindowInsetsControllerCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SPUtils
import com.cx.mvvm.annotation.BindViewModel
import com.cx.mvvm.base.BaseBackActivity
import com.cx.mvvm.mvvm.IMvmActivity
import com.jallaza.glinx.R
import com.jallaza.glinx.account.ui.WebActivity
import com.jallaza.glinx.common.view.adapter.SelectTopicAdapter
import com.jallaza.glinx.common.view.data.response.SelectTopicRsp
import com.jallaza.glinx.common.view.popout.SelectChannelDialog
import com.jallaza.glinx.common.view.vm.SelectTopicViewModel
import com.scwang.smart.refresh.header.MaterialHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshHeader

class SelectTopicActivity : BaseBackActivity(), IMvmActivity {

    @BindViewModel
    lateinit var viewModel: SelectTopicViewModel

    /**
     * Set by the scroll listener before it asks for the next page, and cleared in every observer
     * branch, so one load can't start while another is running.
     */
    var isOnRefresh = false

    /**
     * Holds the current page from the last reply; the next scroll load asks for pageNumber + 1.
     */
    var pageNumber = 1

    private val pageSize = 300

    val adapter = SelectTopicAdapter(this)

    /**
     * Stays -1 until the first reply arrives, so pageNumber can't match it and scrolling can still
     * request pages.
     */
    var maxPage = -1

    /**
     * Reused by refresh and scroll loads so that later pages keep the same search filter.
     */
    var searchName = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_select_topic
    }

    override fun initView() {
        initGestureDector()
        WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars = true
        window?.statusBarColor = Color.argb(0x00, 0x00, 0x14, 0x00)
        findViewById<RecyclerView>(R.id.topic_list).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.topic_list).adapter = adapter
        findViewById<RecyclerView>(R.id.topic_list).addOnScrollListener(SelectChannelDialog.PullUpRefresh {
            if (!isOnRefresh) {
                isOnRefresh = true
                // At the last page, for example page 3 of 3, no request is sent and the adapter
                // gets its end marker. isOnRefresh stays true after that, so later scroll triggers
                // do nothing until a reply clears it.
                if (pageNumber != maxPage) viewModel.getTopicList(pageSize, pageNumber + 1, searchName)
                else adapter.addLoadEnd()
            }
        })
        findViewById<SmartRefreshLayout>(R.id.topic_main).setRefreshHeader(MaterialHeader(this) as RefreshHeader)
        findViewById<SmartRefreshLayout>(R.id.topic_main).setOnRefreshListener {
            // Always reloads page 1. The reply has current == 1, so the observer clears the list
            // first.
            viewModel.getTopicList(pageSize, 1, searchName)
        }

        findViewById<EditText>(R.id.select_topic_edit).setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH){
                // trimStart removes only leading spaces, so "  car " becomes "car ".
                searchName = findViewById<EditText>(R.id.select_topic_edit).text.toString().trimStart().toString()
                viewModel.getTopicList(pageSize, 1, searchName)
            }
            // Returning true consumes every editor action, not just search.
            true
        }
        // The first load asks for page 1 and passes no search text.
        viewModel.getTopicList(pageSize, pageNumber)
        adapter.setOnClick {
            // Id 0 marks the extra entry that dataObserver adds for search text with no exact
            // match.
            if (it.id == 0) {
                if(SPUtils.getInstance().getString("token").isNullOrEmpty()){
                    //未登录
                }else{
                    //关闭当前界面
                    finish()
                    //跳转后关闭相关的发布界面
                    SPUtils.getInstance().put("finishRelease", true)
                }
                // Runs whether or not a token is stored, and wraps the name as "#name#".
                PostingActivity.joinTopic(this,"","#${it.name}#")
            }else
                WebActivity.openWebView(
                    this,
                    WebActivity.baseUrl + "autoCircle/topic/${it.id}",
                    true
                )
        }
        adapter.setOnCreate {
            if(SPUtils.getInstance().getString("token").isNullOrEmpty()){
                //未登录
            }else{
                //关闭当前界面
                finish()
                //跳转后关闭相关的发布界面
                SPUtils.getInstance().put("finishRelease", true)
            }
            PostingActivity.joinTopic(this,"","#${it.name}#")
        }
    }

    override fun dataObserver() {
        super<IMvmActivity>.dataObserver()
        quickObserve(viewModel.topicData) { dt ->
            dt.onSuccess {
                findViewById<SmartRefreshLayout>(R.id.topic_main).finishRefresh()
                isOnRefresh = false
                if (null != it) {
                    pageNumber = it.current
                    maxPage = it.pages
                    it.records?.let { data ->
                        if (it.current == 1)
                            adapter.clearItem()
                        // If page 1 has no topic named exactly as a non-empty search, an id 0
                        // entry goes in first. For example, searching "car" when only "cars" comes
                        // back adds "car".
                        if (it.current == 1 && data.find { f -> f.name == searchName } == null && searchName != "") {
                            adapter.addItem(SelectTopicRsp.SelectTopicItem(0, searchName, true))
                        }
                        adapter.addItem(data)
                    }
                }
            }
            // A failed page ends the spinner and frees paging as an empty reply does, then shows
            // the message as the default handling would.
            dt.onFailure {
                findViewById<SmartRefreshLayout>(R.id.topic_main).finishRefresh()
                isOnRefresh = false
                showToast(it)
            }
            dt.onException {
                findViewById<SmartRefreshLayout>(R.id.topic_main).finishRefresh()
                isOnRefresh = false
                // A null exception message is shown as an empty string.
                showError(it.message ?: "")
            }
        }
    }
}
