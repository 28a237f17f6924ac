/*
 * Shows a flat list of car model levels in a RecyclerView. Entries whose id is -1 draw as centered
 * grey section titles, and every other entry draws as a left-aligned dark row that reports taps
 * through the click callback. Callers fill the list with the addItem overloads and empty it with
 * clearItem, and each of these posts a range notification sized from the current list before
 * changing it. The click callback starts as a no-op, so taps do nothing until setOnClick replaces
 * it.
 */
package com.jallaza.glinx.common.view.adapter

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.jallaza.glinx.R
import com.jallaza.glinx.carservice.data.CarModelLevelBrandCarRsp

class SelectCarModeAdapter(val context: Context) : RecyclerView.Adapter<SelectCarModeAdapter.ViewHolder>() {
    /**
     * Backing rows in display order. Header rows and selectable rows share this one list, so
     * adapter positions count both kinds.
     */
    private val data: MutableList<CarModelLevelBrandCarRsp.Level> = mutableListOf()

    var click: (CarModelLevelBrandCarRsp.Level) -> Unit  = {}

    var createClick: (CarModelLevelBrandCarRsp.Level) -> Unit = {}

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_car_mode, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // id -1 marks a header row: centered grey title, no divider, not clickable
        if (data[position].id == -1) {
            holder.titleText.text = data[position].motorcycleType
            holder.titleText.setTextColor(Color.rgb(153, 153, 153))
            holder.titleText.gravity = Gravity.CENTER
            holder.bottomLine.visibility = View.GONE
            holder.btn.setOnClickListener(null)
        } else {
            // Gravity and color are set again on every bind because a recycled holder may last
            // have shown a header row.
            holder.titleText.gravity = Gravity.START
            holder.titleText.setTextColor(Color.rgb(51, 51, 51))
            holder.titleText.text = data[position].motorcycleType
            // Only non-header rows get a listener; header rows clear any listener from an earlier bind.
            holder.btn.setOnClickListener {
                data[position]?.let { it1 -> click.invoke(it1) }
            }
        }
    }

    override fun getItemCount(): Int = data.size

    fun addItem(item: List<CarModelLevelBrandCarRsp.Level>) {
        // The inserted range starts at the old size: with 4 rows and 3 added, positions 4 to 6 are
        // announced.
        notifyItemRangeInserted(data.size, item.size)
        data.addAll(item)
    }

    fun clearItem() {
        // The removed range covers every current row, counted from position 0 before the list is
        // emptied.
        notifyItemRangeRemoved(0, data.size)
        data.clear()
    }

    fun addItem(item: CarModelLevelBrandCarRsp.Level) {
        notifyItemInserted(data.size)
        data.add(item)
    }

    fun setOnClick(onClick: (CarModelLevelBrandCarRsp.Level) -> Unit) {
        click = onClick
    }
    fun setOnCreate(onCreate: (CarModelLevelBrandCarRsp.Level) -> Unit) {
        createClick = onCreate
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val btn: View = itemView.findViewById(R.id.topic_view)
        val titleText: TextView = itemView.findViewById(R.id.topic_title)
        var bottomLine: View = itemView.findViewById(R.id.bottomLine)
    }
}
