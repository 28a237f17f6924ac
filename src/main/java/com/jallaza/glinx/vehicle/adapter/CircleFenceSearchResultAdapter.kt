/*
 * Lists AMap POI search results, showing each result's title and snippet, and reports taps through
 * an optional callback. setNewData replaces the rows, and setOnItemClickListener installs or
 * removes the callback.
 */
package com.jallaza.glinx.vehicle.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.amap.api.services.core.PoiItem
import com.jallaza.glinx.R

class CircleFenceSearchResultAdapter(private val context: Context) :
    RecyclerView.Adapter<CircleFenceSearchResultAdapter.CircleFenceSearchResultViewHolder>() {

    /**
     * Filled only through setNewData, which copies the caller's elements.
     */
    private val mData: ArrayList<PoiItem> = ArrayList()

    private var onItemClickListener : ((position: Int, item: PoiItem) -> Unit)? = null


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CircleFenceSearchResultViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_search_result_circle_fence, parent, false)
        return CircleFenceSearchResultViewHolder(view)
    }

    override fun onBindViewHolder(holder: CircleFenceSearchResultViewHolder, position: Int) {
        val item = mData[position]
        holder.tvFenceName.text = item.title
        holder.tvAddress.text = item.snippet
        // The listener is set again on each bind, so it passes the position and item bound at that
        // moment.
        holder.itemView.setOnClickListener {
            onItemClickListener?.invoke(position, item)
        }
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    /**
     * Null clears the list.
     */
    fun setNewData(dataSets: List<PoiItem>?) {
        mData.clear()
        dataSets?.let {
            mData.addAll(it)
        }
        notifyDataSetChanged()
    }


    class CircleFenceSearchResultViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvFenceName: TextView = itemView.findViewById(R.id.tvFenceName)
        val tvAddress: TextView = itemView.findViewById(R.id.tvAddress)
    }

    /**
     * Passing null removes the callback, after which taps do nothing.
     */
    fun setOnItemClickListener(onItemClickListener: ((position: Int, item: PoiItem) -> Unit)?) {
        this.onItemClickListener = onItemClickListener
    }
}
