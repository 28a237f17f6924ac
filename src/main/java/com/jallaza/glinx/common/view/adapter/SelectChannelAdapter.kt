/*
 * Displays channels as toggleable rows and lets the user keep at most two of them selected at
 * once. The selection lives in selectChannel and is matched against data with the elements'
 * equals. onBindViewHolder paints each row from that list. A tap either removes the row's channel
 * through selectItem or, while fewer than two are selected, adds it through unselectItem. Both
 * paths repaint the tapped holder directly and then pass the adapter's own selection list to
 * onSelect, so the receiver holds the live list and sees later changes. addData appends channels
 * and announces only the new range.
 */
package com.jallaza.glinx.common.view.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.jallaza.glinx.R
import com.jallaza.glinx.common.view.data.response.SelectChannelRsp
import com.jallaza.glinx.extension.setOnClickWithTimeInterval

class SelectChannelAdapter(private val activity: Context, private var data: MutableList<SelectChannelRsp>, private val onSelect: (MutableList<SelectChannelRsp>)->Unit) : RecyclerView.Adapter<SelectChannelAdapter.ViewHolder>() {
    /**
     * Starts empty for every new adapter, so no row shows as selected until it is tapped.
     */
    private var selectChannel = mutableListOf<SelectChannelRsp>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_select_channel, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.titleText.text = data[position].name
        // Colors and icons are set in both branches because a recycled holder may still show the
        // other state.
        if (selectChannel.contains(data[position])) {
            holder.titleText.setTextColor(Color.rgb(0, 70, 121))
            holder.img.setBackgroundResource(R.mipmap.ic_channel_select)
        } else {
            holder.titleText.setTextColor(Color.rgb(99, 99, 99))
            holder.img.setBackgroundResource(R.mipmap.ic_channel_unselect)
        }

        holder.btn.setOnClickWithTimeInterval {
            if (selectChannel.contains(data[position])) {
                selectItem(holder, position)
            } else {
                // no new selection once more than one channel is selected
                if (selectChannel.size > 1) {
                    return@setOnClickWithTimeInterval
                }
                // Reached only with zero or one channel selected, so after this add the list holds
                // at most two. A tap on a third unselected row then returns above.
                unselectItem(holder, position)
            }
        }
    }

    override fun getItemCount(): Int = data.size

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val btn: View = itemView.findViewById(R.id.select_channel_btn)
        val titleText: TextView = itemView.findViewById(R.id.select_channel_title)
        val img: ImageView = itemView.findViewById(R.id.select_channel_img)
    }

    fun addData(dataList: MutableList<SelectChannelRsp>) {
        // The old size is saved before addAll so the announced range starts where the new items
        // begin: 5 existing plus 3 new announces positions 5 to 7.
        val size = data.size
        this.data.addAll(dataList)
        this.notifyItemRangeInserted(size, dataList.size)
    }

    /**
     * 取消选中
     */
    private fun selectItem(holder: ViewHolder, position: Int) {
        holder.titleText.setTextColor(Color.rgb(99, 99, 99))
        holder.img.setBackgroundResource(R.mipmap.ic_channel_unselect)
        // The holder is repainted directly instead of through a notify call, so only the visible
        // row changes before the callback runs.
        selectChannel.remove(data[position])
        onSelect.invoke(selectChannel)
    }

    /**
     * 选中item
     */
    private fun unselectItem(holder: ViewHolder, position: Int) {
        holder.titleText.setTextColor(Color.rgb(0, 70, 121))
        holder.img.setBackgroundResource(R.mipmap.ic_channel_select)
        selectChannel.add(data[position])
        onSelect.invoke(selectChannel)
    }

}
