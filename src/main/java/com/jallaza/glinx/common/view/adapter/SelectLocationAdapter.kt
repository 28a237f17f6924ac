/*
 * Shows location results as rows with a name and a distance-and-address line, and passes the
 * tapped row's item to onSelect. setData swaps in a filtered, deduplicated list and redraws every
 * row, while the constructor list is shown as given.
 */
package com.jallaza.glinx.common.view.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jallaza.glinx.R
import com.jallaza.glinx.common.view.data.response.SelectLocationRsp

class SelectLocationAdapter(private val activity: Context, private var data:List<SelectLocationRsp>, private val onSelect:(SelectLocationRsp)-> Unit): RecyclerView.Adapter<SelectLocationAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_select_location, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The listener captures the position from this bind, so a tap reports the item that was at
        // that index when the row was bound.
        holder.btn.setOnClickListener {
            onSelect(data[position])
        }
        holder.titleText.text = data[position].name
        // When distance prints as "[]", only the address is shown; otherwise distance 120 and
        // address "A" give "120m·A".
        holder.locationInfo.text = if (data[position].distance.toString() == "[]") data[position].address.toString() else data[position].distance.toString() + "m·" + data[position].address
    }

    override fun getItemCount(): Int {
        return data.size
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setData(dataList: List<SelectLocationRsp>){
        // Rows are kept only if their address is a String, and distinct then drops entries that
        // are equal by equals/hashCode before the full refresh.
        data = dataList.filter { it.address is String }
        data = data.distinct()
        notifyDataSetChanged()
    }

    class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        val btn: View = itemView.findViewById(R.id.select_dialog_item)
        val titleText: TextView = itemView.findViewById(R.id.select_dialog_title)
        val locationInfo: TextView = itemView.findViewById(R.id.select_dialog_info)
    }
}
