/*
 * Shows hot topics as #name# rows and passes the tapped topic to click, which does nothing until
 * setOnClick replaces it. The list starts empty and only grows: addItem appends a batch at the end
 * and reports the inserted range starting at the old size.
 */
package com.jallaza.glinx.home.ui.adapter.search

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jallaza.glinx.R
import com.jallaza.glinx.common.view.data.response.SelectTopicRsp.SelectTopicItem

class SearchHotAdapter : RecyclerView.Adapter<SearchHotAdapter.ViewHolder>() {

    private val data: MutableList<SelectTopicItem> = ArrayList(0)

    var click: (SelectTopicItem) -> Unit = {}

    fun setOnClick(onClick: (SelectTopicItem) -> Unit) {
        this.click = onClick
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val titleText: TextView = itemView.findViewById(R.id.topic_title)
        val btn: View = itemView.findViewById(R.id.topic_view)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_search_hot, parent, false)
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.btn.setOnClickListener {
            click.invoke(data[position])
        }
        // A topic named Truck is shown as #Truck#.
        holder.titleText.text = "#${data[position].name}#"
    }

    override fun getItemCount(): Int = data.size

    fun addItem(item:List<SelectTopicItem>){
        notifyItemRangeInserted(data.size,item.size)
        data.addAll(item)
    }

}
