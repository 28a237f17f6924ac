/*
 * Shows a trip history list in which each non-null entry is a trip card and a single trailing null
 * entry becomes a "load all" row. Entries usually arrive one at a time through the three-argument
 * addItem. Once the list reaches the expected total, it is sorted by start time, reversed so the
 * newest trip comes first, and given the null footer. The whole list is then announced to
 * RecyclerView in one range insert. Taps on a trip card go to the callback set by setOnClick, and
 * clear empties the list before a new load.
 */
package com.jallaza.glinx.vehicle.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jallaza.glinx.R
import com.jallaza.glinx.utils.DateUtils
import com.jallaza.glinx.vehicle.data.response.TravelHistoryAddressRsp

class TravelHistoryAdapter(
    private val context: Context,
) : RecyclerView.Adapter<TravelHistoryAdapter.ViewHolder>() {
    /**
     * A null entry stands for the footer row; onBindViewHolder checks for null to pick the footer
     * layout.
     */
    private var list: MutableList<TravelHistoryAddressRsp?> = mutableListOf()
    private var count = 0
    private var onclick: (TravelHistoryAddressRsp) -> Unit = {}
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.item_travel_history, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Holders are recycled, so a trip row must undo the hidden card and visible footer that
        // the null branch may have left.
        list[position]?.data?.let { data ->
            holder.loadAll.visibility = View.GONE
            holder.view.visibility = View.VISIBLE
            holder.view.setOnClickListener {
                list[position]?.let { it1 -> onclick(it1) }
            }
            holder.travelNumber.text = data.mileage.toString()
            // Cuts each string at its last colon, e.g. a duration of "01:25:30" shows as "01:25";
            // the same applies to the start and end times.
            holder.driveTime.text = data.duration.substring(0, data.duration.lastIndexOf(":"))
            holder.startTime.text = data.startTime.substring(0, data.startTime.lastIndexOf(":"))
            holder.endTime.text = data.endTime.substring(0, data.endTime.lastIndexOf(":"))
            holder.start.text = list[position]?.startAddress
            holder.end.text = list[position]?.endAddress
            DateUtils.string2Date(data.startTime)?.let {
                // The header shows the trip's start date as year, month and day, and is only
                // visible when the entry's showTitle is true.
                holder.title.text = DateUtils.date2String(it, "yyyy年MM月dd日")
            }
            holder.title.visibility = if (list[position]?.showTitle == true) View.VISIBLE else View.GONE

        }
        if (list[position] == null) {
            holder.view.visibility = View.GONE
            holder.title.visibility = View.GONE
            // The footer is itself one entry, so the count is list.size - 1; e.g. 5 trips plus the
            // footer shows 5.
            holder.loadAll.text = context.resources.getString(R.string.travel_history_count, list.size - 1)//加载全部历史轨迹
            holder.loadAll.visibility = View.VISIBLE
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val view: View = view.findViewById(R.id.travel_history_view)
        val travelNumber: TextView = view.findViewById(com.jallaza.hualing.R.id.travel_number_text)// 行驶里程
        val driveTime: TextView = view.findViewById(R.id.drive_time_text)// 行驶时间
        val startTime: TextView = view.findViewById(com.jallaza.hualing.R.id.travel_start_time)
        val endTime: TextView = view.findViewById(com.jallaza.hualing.R.id.travel_end_time)
        val start: TextView = view.findViewById(R.id.travel_start)
        val end: TextView = view.findViewById(R.id.travel_end)
        val title: TextView = view.findViewById(R.id.travel_history_title)
        val loadAll: TextView = view.findViewById(R.id.travel_load_all)
    }

    /**
     * Converts "h:m" to hours truncated to one decimal: "1:45" gives (1 + 45/60) * 10 = 17.5, then
     * 17 as an int, then 1.7.
     */
    private fun getDriveTime(string: String): Double {
        val list = string.split(":")
        return ((list[0].toInt() + list[1].toDouble() / 60) * 10).toInt() / 10.0

    }

    /**
     * 清空数据
     */
    fun clear() {
        val listSize = list.size
        list.clear()
        // The size is captured before clearing so the removal range covers every old row.
        notifyItemRangeRemoved(0, listSize)

    }

    fun addItem(item: List<TravelHistoryAddressRsp>) {
        val listSize = list.size
        list.addAll(item)
        // These overloads append at the current end without sorting or adding a footer, and notify
        // only the new range.
        notifyItemRangeInserted(listSize, item.size)
    }

    fun addItem(item: TravelHistoryAddressRsp?) {
        val listSize = list.size
        list.add(item)
        notifyItemInserted(listSize)
    }

    /**
     * @param item 列表数据
     * @param allCount 获取全部数据总数
     * @param block 获取全部数据后的操作
     */
    fun addItem(
        item: TravelHistoryAddressRsp?,
        allCount: Int,
        block: () -> Unit = {},
    ) {
        count++
        list.add(item)
        // Items are stored but not announced until list.size equals allCount; e.g. with allCount
        // 3, only the third call sorts and notifies. Any entries already in the list count toward
        // that total.
        if (list.size == allCount) {
            count = 0
            if (list.size > 1) {
                // The !! requires every entry to be non-null here, so the list must not yet hold a
                // footer.
                list.sortBy { DateUtils.string2Date(it!!.data.startTime) }

            }
            // Sorting ascending and then reversing puts the latest start time first.
            list.reverse()
            list.add(null)
            // Nothing in this batch was announced earlier, so the full list, footer included, is
            // inserted from position 0.
            notifyItemRangeInserted(0, list.size)
            block()
        }
    }

    fun setOnClick(block: (TravelHistoryAddressRsp) -> Unit): TravelHistoryAdapter {
        onclick = block
        return this
    }
}
