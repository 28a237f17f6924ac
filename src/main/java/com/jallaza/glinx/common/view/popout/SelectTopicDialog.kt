/*
 * Shows a bottom sheet that pages through topics from SelectTopicViewModel. It loads more on
 * scroll, reloads on pull-to-refresh and searches when the keyboard's search action is pressed.
 * Every result arrives through the one observer set up in init. That observer clears the loading
 * flag, stores the current page and page count, and empties the list on page 1. On page 1 of a
 * search with no exact name match, the search text is offered first as a new topic. The chained
 * setters register selection callbacks, and both dismiss the dialog after calling back.
 */
package com.jallaza.glinx.common.view.popout

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cx.mvvm.mvvm.IMvmView
import com.jallaza.glinx.R
import com.jallaza.glinx.common.view.adapter.SelectTopicAdapter
import com.jallaza.glinx.common.view.data.response.SelectTopicRsp
import com.jallaza.glinx.common.view.vm.SelectTopicViewModel
import com.scwang.smart.refresh.header.MaterialHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class SelectTopicDialog(context: Context) : Dialog(context), IMvmView {
    private val viewModel: SelectTopicViewModel = SelectTopicViewModel()
    /**
     * Holds the last page the view model reported (it.current), not the page that was last
     * requested.
     */
    private var pageNumber: Int = 1
    /**
     * Set while a load-more request is pending so that repeated scroll callbacks do not send
     * duplicate requests; the observer clears it.
     */
    private var isOnRefresh = false
    private val pageSize = 300
    private val adapter = SelectTopicAdapter(context)
    /**
     * Stays -1 until the first response arrives, so pageNumber can't equal it and load-more always
     * requests before then.
     */
    private var maxPage = -1
    /**
     * An empty value means no filter and no new-topic row.
     */
    private var searchName = ""

    init {
        setContentView(R.layout.dialog_select_topic)
        // The dialog is full width and 4/5 of the screen height, e.g. 1600px on a 2000px tall
        // screen.
        window?.setLayout(context.resources.displayMetrics.widthPixels, context.resources.displayMetrics.heightPixels * 4 / 5)
        window?.setGravity(Gravity.BOTTOM)
        window?.setBackgroundDrawableResource(R.drawable.bg_bottom_dialog)
        initObserve()
        findViewById<ImageView>(R.id.close_btn).setOnClickListener {
            dismiss()
        }
        findViewById<RecyclerView>(R.id.topic_list).layoutManager = LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.topic_list).adapter = adapter
        // Nothing happens while a load is pending. Once pageNumber equals maxPage, e.g. page 3 of
        // 3, the end marker is added instead of a request for page 4.
        findViewById<RecyclerView>(R.id.topic_list).addOnScrollListener(SelectChannelDialog.PullUpRefresh {
            if (!isOnRefresh) {
                isOnRefresh = true
                if (pageNumber != maxPage) {
                    viewModel.getTopicList(pageSize, pageNumber + 1, searchName)
                } else {
                    adapter.addLoadEnd()
                }
            }
        })
        findViewById<SmartRefreshLayout>(R.id.topic_main).setRefreshHeader(MaterialHeader(context))
        findViewById<SmartRefreshLayout>(R.id.topic_main).setOnRefreshListener {
            // Reloads page 1 with the current search text; the observer then clears the list
            // before adding the new items.
            viewModel.getTopicList(pageSize, 1, searchName)
        }
        findViewById<EditText>(R.id.select_topic_edit).setOnEditorActionListener { _, i, _ ->
            if (i == EditorInfo.IME_ACTION_SEARCH) {
                // Only leading whitespace is removed, so trailing spaces stay part of the search
                // and of any new-topic name.
                searchName = findViewById<EditText>(R.id.select_topic_edit)
                    .text
                    .toString()
                    .trimStart()
                viewModel.getTopicList(pageSize, 1, searchName)
            }
            // Returns true for every editor action, not only search, so all of them are consumed.
            return@setOnEditorActionListener true
        }
    }

    override fun show() {
        super.show()
        viewModel.getTopicList(pageSize, pageNumber)
    }

    fun setOnClick(onClick: (topicInfo: SelectTopicRsp.SelectTopicItem) -> Unit): SelectTopicDialog {

        adapter.setOnClick {
            onClick(it)
            dismiss()
        }
        return this
    }

    fun setOnCreate(onClick: (topicInfo: SelectTopicRsp.SelectTopicItem) -> Unit): SelectTopicDialog {
        adapter.setOnCreate {
            // Calls createTopic and then the caller's callback at once, without waiting for the
            // creation to finish.
            viewModel.createTopic(it.name)
            onClick(it)
            dismiss()
        }
        return this
    }

    private fun initObserve() {
        viewModel.topicData.observeForever {
            findViewById<SmartRefreshLayout>(R.id.topic_main).finishRefresh()
            isOnRefresh = false
            pageNumber = it.current
            maxPage = it.pages
            // A null records list leaves the displayed items unchanged, though the page state
            // above has already been updated.
            it.records?.let { list ->
                if (it.current == 1) {
                    adapter.clearItem()
                }
                // offer the search text as a new topic when the first page has no exact match
                if (it.current == 1 && list.firstOrNull { item -> item.name == searchName } == null && searchName != "") {
                    adapter.addItem(
                        SelectTopicRsp.SelectTopicItem(
                            name = searchName,
                            isNew = true,
                        )
                    )
                }
                // Page items are appended after the new-topic row, so that row stays at the top.
                adapter.addItem(list)
            }

        }
    }
}
