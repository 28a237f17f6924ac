/*
 * A bottom sheet that lists channels in pages of ten and lets the user confirm a selection. show()
 * wires the list and the scroll listener, then registers the observer and requests the next page.
 * Each page result updates maxPage, clears the loading flag, advances nowIndex when records came
 * back, and appends the records to the adapter. PullUpRefresh fires when scrolling stops on the
 * last item, and the dialog then asks for page nowIndex + 1 unless a load is pending or maxPage
 * would be passed. Confirm passes selectList to the block given to onConfirm, then dismisses.
 */
package com.jallaza.glinx.common.view.popout

import android.app.Activity
import android.app.Dialog
import android.view.Gravity
import android.widget.Button
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jallaza.glinx.R
import com.jallaza.glinx.common.view.adapter.SelectChannelAdapter
import com.jallaza.glinx.common.view.data.response.SelectChannelRsp
import com.jallaza.glinx.common.view.vm.SearchChannelViewModel

//选择频道
class SelectChannelDialog(private val activity: Activity) :Dialog(activity){
    private val viewModel = SearchChannelViewModel()
    private var adapter: SelectChannelAdapter? = null
    private var selectList: MutableList<SelectChannelRsp> = mutableListOf()

    /**
     * Count of pages loaded so far; the next request is always for nowIndex + 1.
     */
    private var nowIndex = 0
    /**
     * Null until the first response arrives, so no upper bound applies before then.
     */
    private var maxPage: Int? =null
    /**
     * Set while a page request is pending, so repeated pull-ups don't issue duplicate requests.
     */
    private var isOnRefresh = false
    private val pageSize = 10
    private val dataList: MutableList<SelectChannelRsp> = mutableListOf()

    init {
        setContentView(R.layout.dialog_select_channel)
        window?.setLayout(activity.resources.displayMetrics.widthPixels,activity.resources.displayMetrics.heightPixels*4/5)
        window?.setGravity(Gravity.BOTTOM)
        window?.setBackgroundDrawableResource(R.drawable.bg_bottom_dialog)
    }



    private fun initView(){
        findViewById<ImageView>(R.id.close_select_channel)!!.setOnClickListener {
            dismiss()
        }

        adapter = SelectChannelAdapter(activity,dataList){
            // The adapter's callback replaces selectList with the list it reports, so confirm
            // sends the latest one.
            selectList = it as MutableList<SelectChannelRsp>
        }
        findViewById<RecyclerView>(R.id.select_channel_list)!!.layoutManager = LinearLayoutManager(activity)
        findViewById<RecyclerView>(R.id.select_channel_list)!!.adapter = adapter
        findViewById<Button>(R.id.select_channel_confirm).setOnClickListener {
            onConfirm.invoke(selectList)
            dismiss()
        }

        findViewById<RecyclerView>(R.id.select_channel_list)!!.addOnScrollListener(  PullUpRefresh(){
            if(! isOnRefresh ){
                // For example, with maxPage 3 and nowIndex 3, 3 + 1 > 3, so nothing is requested.
                if (maxPage != null && nowIndex + 1 > maxPage!!) {
                    return@PullUpRefresh
                }
                isOnRefresh = true
                viewModel.getChannelList(pageSize,nowIndex + 1)
            }
        })

        // A pool capacity of 0 for the view type at position 0 means views of that type are not
        // kept for reuse.
        findViewById<RecyclerView>(R.id.select_channel_list)!!.recycledViewPool.setMaxRecycledViews(
            adapter!!.getItemViewType(0), 0
        )
    }

    /**
     * No-op until onConfirm supplies a block.
     */
    private var onConfirm: (MutableList<SelectChannelRsp >) -> Unit = {}

    fun onConfirm(block: (MutableList<SelectChannelRsp >) -> Unit): SelectChannelDialog {
        onConfirm = block
        return this
    }

    /**
     * Wires the views and the observer on each show; initObserve also requests page nowIndex + 1.
     */
    override fun show() {
        super.show()
        initView()
        initObserve()
    }

    /**
     * Calls super.show() directly, so initView and initObserve are skipped. It reloads page 1 only
     * when no data is loaded, and replaces the contents of selectList with the given channels.
     */
    fun showOnly(selectChannel: ArrayList<SelectChannelRsp>) {

        if (dataList.size == 0) {
            nowIndex = 0
            viewModel.getChannelList(pageSize, nowIndex + 1)
        }
        selectList.clear()
        selectList.addAll(selectChannel)

        adapter?.notifyDataSetChanged()
        super.show()
    }

    private fun initObserve() {
        viewModel.channelList.observeForever {

            maxPage = it.pages
            isOnRefresh = false
            // An empty page leaves nowIndex unchanged, so the next pull-up asks for the same page
            // number again.
            if (it.records.isNotEmpty()) nowIndex++
            adapter?.addData(it.records as MutableList<SelectChannelRsp>)

        }
        viewModel.getChannelList(pageSize,nowIndex + 1)


    }



    class PullUpRefresh(private val onRefresh: () -> Unit) : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)

            // Fires onRefresh only when scrolling goes idle with the last item fully visible; for
            // example, with 10 items the last visible position must be 9.
            val layoutManager: LinearLayoutManager = recyclerView.layoutManager as LinearLayoutManager
            // 当不滑动时
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // 获取最后一个完全显示的itemPosition
                val lastItemPosition = layoutManager.findLastCompletelyVisibleItemPosition()
                // 判断是否滑动到了最后一个item
                if (lastItemPosition == layoutManager.itemCount - 1) {
                    // 加载更多
                    onRefresh()
                }
            }
        }
    }
}
