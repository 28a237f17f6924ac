/*
 * Lists plain strings as tappable rows and passes the tapped string to onSelect; the list is fixed
 * at construction.
 */
package com.jallaza.glinx.common.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jallaza.glinx.R

class SelectTagAdapter(private val activity: Context, private var data:List<String>, private val onSelect:(String)-> Unit ): RecyclerView.Adapter<SelectTagAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_select_tag, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.btn.setOnClickListener {
            // bindingAdapterPosition is read when the click happens, so the callback gets the
            // string at the row's current position rather than a position captured at bind time.
            onSelect(data[holder.bindingAdapterPosition])
        }
        holder.titleText.text = data[position]
    }

    override fun getItemCount(): Int {
        return data.size
    }

    class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        val btn: View = itemView.findViewById(R.id.select_dialog_item)
        val titleText: TextView = itemView.findViewById(R.id.select_dialog_info)
    }
}
