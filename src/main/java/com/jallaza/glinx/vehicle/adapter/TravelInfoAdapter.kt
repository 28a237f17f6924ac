/*
 * Shows bad-driving notifications, each with a reason, an optional address and a time, followed by
 * a "load all" footer row stored as a null entry. The two-argument addItem counts how many items
 * have arrived and appends the footer once that count matches the expected total. Unlike the
 * history list, each item is announced as soon as it is appended, and nothing is sorted.
 */
package com.jallaza.glinx.vehicle.adapter

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jallaza.glinx.R
import com.jallaza.glinx.vehicle.data.response.TravelBadDriveAddressRsp

class TravelInfoAdapter(
    private val context: Context,
) : RecyclerView.Adapter<TravelInfoAdapter.ViewHolder>() {
    private val data = mutableListOf<TravelBadDriveAddressRsp?>()
    private var count = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_travel_info, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Restores the title, line and gravity that the footer branch changes, because a recycled
        // holder may last have shown the footer.
        data[position]?.data?.let { bean ->
            holder.title.visibility = View.VISIBLE
            holder.line.visibility = View.VISIBLE
            holder.time.gravity = Gravity.START
            holder.title.text = bean.reason
            // The address row is hidden when the address is empty or equals the china_zh string.
            if (data[position]?.address != "" && data[position]?.address != context.resources.getString(R.string.china_zh)) {
                holder.address.visibility = View.VISIBLE
                holder.address.text = data[position]?.address
            } else {
                holder.address.visibility = View.GONE
            }
            holder.time.text = bean.notificationDateTime
        }
        if (data[position] == null) {
            holder.address.visibility = View.GONE
            holder.line.visibility = View.INVISIBLE
            holder.time.gravity = Gravity.CENTER
            holder.time.text = context.resources.getString(R.string.load_all)
            holder.title.visibility = View.GONE
        }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.travel_info_title)
        val address: TextView = view.findViewById(R.id.travel_info_address)
        val time: TextView = view.findViewById(R.id.travel_info_time)
        val line: View = view.findViewById(R.id.travel_info_line)
    }

    fun addItem(item: TravelBadDriveAddressRsp?) {
        val start = data.size
        // Inserting at data.size appends at the end, so items keep their arrival order.
        data.add(start, item)
        notifyItemInserted(start)
    }

    fun addItem(item: TravelBadDriveAddressRsp?, allCount: Int) {
        count++
        addItem(item)
        // The footer is added after the allCount-th call since the last reset; e.g. with allCount
        // 2, the second call leaves three entries. Resetting count lets a later batch count from
        // zero.
        if (count == allCount && allCount > 0) {//查看全部
            count = 0
            addItem(null)
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }
}
