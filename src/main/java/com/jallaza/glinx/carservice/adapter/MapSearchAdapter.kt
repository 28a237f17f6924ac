/*
 * Shows map point-of-interest search results in a RecyclerView, inflating a list-style or
 * box-style row depending on the ShowType given at construction. Callers fill the backing list
 * through clear, addItem and addEnd, each of which sends the matching insert or remove
 * notification. A null entry is bound as a centered "load all" row with no click action, and every
 * other entry shows title, address and optional distance. Row taps and the navigate button pass
 * the bound PoiItem to the callbacks set through setViewClick and setLocationClick.
 */
package com.jallaza.glinx.carservice.adapter

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.amap.api.services.core.PoiItem
import com.jallaza.glinx.R
import java.text.DecimalFormat

class MapSearchAdapter(private val content: Context, private val showType: ShowType) :
    RecyclerView.Adapter<MapSearchAdapter.ViewHolder>() {

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title: TextView = itemView.findViewById(R.id.map_search_title)
        val content: TextView = itemView.findViewById(R.id.map_search_content)
        val navigateBtn: View = itemView.findViewById(com.jallaza.hualing.R.id.map_search_btn)
        val view: LinearLayout = itemView.findViewById(R.id.map_search_view)
        /**
         * Nullable because the inflated layout may not contain these views, so every use goes
         * through a null-safe call.
         */
        val back: View? = itemView.findViewById(R.id.map_search_back)
        val line: View? = itemView.findViewById(R.id.map_search_line)
    }


    /**
     * Default to no-op lambdas so taps before a callback is set do nothing.
     */
    private var onViewClick: ((PoiItem) -> Unit) = {}

    private var onLocationClick: ((PoiItem) -> Unit) = {}

    /**
     * One decimal digit for distances shown in thousands.
     */
    private val format = DecimalFormat("#.0")


    // A null entry marks the trailing "load all" row
    var list: MutableList<PoiItem?> = mutableListOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val i = when (showType) {
            ShowType.List -> R.layout.item_map_search
            ShowType.Box -> R.layout.item_map_search_box
        }
        val view = inflater.inflate(i, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Each branch resets the visibility, gravity and background the other branch changes,
        // because recycled holders keep whatever their previous row set.
        if (list[position] == null) {
            holder.back?.setBackgroundResource(R.color.picture_color_fa)
            holder.navigateBtn.visibility = View.GONE
            holder.title.visibility = View.GONE
            holder.content.text = content.resources.getString(R.string.load_all)
            holder.content.gravity = Gravity.CENTER
            holder.line?.visibility = View.GONE
            // Drops any listener left from an earlier real row, so tapping this row does nothing.
            holder.view.setOnClickListener(null)
        } else {
            holder.back?.setBackgroundResource(R.mipmap.bg_map_list)
            holder.navigateBtn.visibility = View.VISIBLE
            holder.title.visibility = View.VISIBLE
            holder.content.gravity = Gravity.START
            holder.line?.visibility = View.VISIBLE
            holder.title.text = list[position]?.title
            val pcs =
                "${list[position]?.provinceName}${list[position]?.cityName}${list[position]?.adName}${list[position]?.snippet}"
            // A negative distance means only the joined province, city, district and snippet text
            // is shown.
            if (list[position]!!.distance < 0) {
                holder.content.text = pcs
            } else {
                // Above 1000 the value is divided by 1000 and suffixed with "千", e.g. 2500 becomes
                // "2.5千"; otherwise it is shown as is, e.g. 800 stays "800".
                val distance =
                    (if (list[position]!!.distance > 1000) "${format.format(list[position]!!.distance * 1.0 / 1000)}千" else "${list[position]!!.distance}")
                holder.content.text = content.resources.getString(
                    R.string.map_item_content,
                    distance,
                    pcs
                )
            }
            // The lambdas capture the position at bind time and look the item up when tapped.
            holder.view.setOnClickListener { onViewClick(list[position]!!) }
            holder.navigateBtn.setOnClickListener { onLocationClick(list[position]!!) }
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }


    fun clear() {
        val oldCount = list.size
        list.clear()
        notifyItemRangeRemoved(0, oldCount)
    }

    fun addItem(item: List<PoiItem>) {
        val oldCount = list.size
        list.addAll(item)
        notifyItemRangeInserted(oldCount, item.size)
    }

    fun addEnd() {
        // At most one "load all" row is kept; repeated calls are ignored.
        if (list.indexOf(null) != -1) return
        notifyItemInserted(list.size)
        list.add(null)
    }

    /**
     * Returns the adapter so both callbacks can be set in one chained expression.
     */
    fun setViewClick(block: (PoiItem) -> Unit): MapSearchAdapter {
        onViewClick = block
        return this
    }

    fun setLocationClick(block: (PoiItem) -> Unit): MapSearchAdapter {
        onLocationClick = block
        return this
    }
}
