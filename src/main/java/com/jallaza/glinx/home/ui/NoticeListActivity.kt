/*
 * Shows either the notice center home, with one row per category, or a paged list of one
 * category's notices, chosen by the category extra (-1 when it is absent). The activity builds a
 * title bar and a RecyclerView wrapped in a SmartRefreshLayout in code. Loading is driven through
 * the refresh callbacks: onRefresh asks NoticeViewModel for the latest notices or for the first
 * page, and onLoadMore asks for the page starting at displayStart. Results arrive through LiveData
 * observers, which rebuild the list, wrap each entry in a BaseRecyclerBean tagged with a view
 * type, and notify the adapter.
 */
package com.jallaza.glinx.home.ui

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SizeUtils
import com.cx.mvvm.base.BaseBackActivity
import com.cx.mvvm.widget.BaseTitle
import com.jallaza.glinx.R
import com.jallaza.glinx.base.BaseRecyclerBean
import com.jallaza.glinx.databinding.ActivityNoticeListBinding
import com.jallaza.glinx.enum_.NoticeMessageType.NOTICE_ASSIST
import com.jallaza.glinx.enum_.NoticeMessageType.NOTICE_CAR
import com.jallaza.glinx.enum_.NoticeMessageType.NOTICE_CENTER
import com.jallaza.glinx.enum_.NoticeMessageType.NOTICE_CIRCLE
import com.jallaza.glinx.enum_.NoticeMessageType.NOTICE_SYSTEM
import com.jallaza.glinx.home.ui.adapter.NoticeListAdapter
import com.jallaza.glinx.home.vm.NoticeViewModel
import com.jallaza.glinx.utils.ExtraKey
import com.jallaza.glinx.utils.MyToasts
import com.jallaza.glinx.utils.NoticeUtils
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.MaterialHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

/**
 * 消息列表。不带分类启动时是消息中心首页：每个分类一行（最新一条和未读数）；
 * 点一行带 category、category_name 再打开本页，分页列出该分类的消息。
 * 布局 activity_notice_list 只有根布局，标题栏和列表在这里加进去。
 */
class NoticeListActivity : BaseBackActivity(), OnRefreshLoadMoreListener {

    private lateinit var dataBinding: ActivityNoticeListBinding
    private lateinit var noticeViewModel: NoticeViewModel
    private lateinit var adapter: NoticeListAdapter
    private lateinit var refreshLayout: SmartRefreshLayout
    /**
     * Passed to NoticeListAdapter at creation; the observers clear and refill it in place before
     * notifying the adapter.
     */
    private val list = ArrayList<BaseRecyclerBean>()
    // -1 表示消息中心首页
    private var category = -1
    /**
     * Offset of the next page: it is reset to 0 on refresh and advanced by each page's record
     * count, so after two full pages it is 40.
     */
    private var displayStart = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dataBinding = DataBindingUtil.setContentView(this, R.layout.activity_notice_list)
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        initGestureDector()
        category = intent.getIntExtra(ExtraKey.CATEGORY, -1)
        noticeViewModel = ViewModelProviders.of(this)[NoticeViewModel::class.java]

        val root = dataBinding.root as ViewGroup
        val title = BaseTitle(this)
        root.addView(title, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(44f)))
        val recyclerView = RecyclerView(this)
        recyclerView.layoutManager = LinearLayoutManager(this)
        adapter = NoticeListAdapter(this, list, noticeViewModel)
        recyclerView.adapter = adapter
        refreshLayout = SmartRefreshLayout(this)
        refreshLayout.setRefreshContent(recyclerView)
        refreshLayout.setRefreshHeader(MaterialHeader(this))
        refreshLayout.setRefreshFooter(ClassicsFooter(this))
        refreshLayout.setOnRefreshLoadMoreListener(this)
        // Zero height with weight 1 lets the list fill the space the title leaves.
        root.addView(refreshLayout, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))

        if (category == -1) {
            title.setTitleText("消息中心")
            // 首页各分类只有一行，不分页
            refreshLayout.setEnableLoadMore(false)
        } else {
            title.setTitleText(intent.getStringExtra(ExtraKey.CATEGORY_NAME) ?: "")
        }

        // Home-page result: each notice becomes one NOTICE_CENTER row, replacing the previous
        // rows, and a null list leaves the screen empty.
        noticeViewModel.lastestNotice.observe(this, Observer {
            refreshLayout.finishRefresh()
            list.clear()
            it?.forEach { notice ->
                list.add(BaseRecyclerBean().apply {
                    viewType = NOTICE_CENTER.type
                    content = notice
                })
            }
            adapter.notifyDataSetChanged()
        })
        noticeViewModel.noticeList.observe(this, Observer {
            refreshLayout.finishRefresh()
            refreshLayout.finishLoadMore()
            // a first page replaces what was shown before
            if (displayStart == 0) list.clear()
            // A null response counts as an empty page, which also marks that there is no more
            // data.
            val records = it?.records ?: arrayListOf()
            records.forEach { record ->
                list.add(BaseRecyclerBean().apply {
                    viewType = recordViewType()
                    content = record
                })
            }
            displayStart += records.size
            // A short page ends paging. With PAGE_SIZE 20, a page of 13 records sets no-more-data,
            // while a full page of 20 keeps load-more available.
            refreshLayout.setNoMoreData(records.size < PAGE_SIZE)
            adapter.notifyDataSetChanged()
        })
        // 回关成功后重新加载，让关注按钮换成已关注的图
        noticeViewModel.follow.observe(this, Observer {
            // autoRefresh goes back through onRefresh, so a category list restarts from offset 0
            // and the home page reloads its rows.
            refreshLayout.autoRefresh()
        })
        // The first callback handles errors without a message and the second receives the server
        // message; both stop the refresh indicator, so it also stops on failure.
        noticeViewModel.lastestNotice.observerError(this, {
            refreshLayout.finishRefresh()
        }, { msg ->
            refreshLayout.finishRefresh()
            msg?.let { MyToasts.show(it) }
        })
        noticeViewModel.noticeList.observerError(this, {
            refreshLayout.finishRefresh()
            refreshLayout.finishLoadMore()
        }, { msg ->
            refreshLayout.finishRefresh()
            refreshLayout.finishLoadMore()
            msg?.let { MyToasts.show(it) }
        })
        // Starts the first load through onRefresh, as if the user had pulled down.
        refreshLayout.autoRefresh()
    }

    /**
     * 分类 1 圈子、2 车辆、3 助手，其余是系统消息，与消息中心图标的分法一致。
     */
    private fun recordViewType(): Int = when (category) {
        1 -> NOTICE_CIRCLE.type
        2 -> NOTICE_CAR.type
        3 -> NOTICE_ASSIST.type
        else -> NOTICE_SYSTEM.type
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        if (category == -1) {
            noticeViewModel.getLastestNotice()
        } else {
            // Resetting the offset here lets the noticeList observer treat the response as a first
            // page and clear the old rows.
            displayStart = 0
            noticeViewModel.getNoticeList(category, displayStart, PAGE_SIZE)
        }
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Asks for PAGE_SIZE records after those already shown; displayStart only advances once a
        // page arrives in the observer.
        noticeViewModel.getNoticeList(category, displayStart, PAGE_SIZE)
    }

    override fun onResume() {
        super.onResume()
        // 从分类页返回首页时重新拉取未读数
        if (category == -1) NoticeUtils.getUnReadNotice()
    }

    companion object {
        /**
         * Sent as the page length, and also the threshold for detecting the last page.
         */
        private const val PAGE_SIZE = 20
    }
}
