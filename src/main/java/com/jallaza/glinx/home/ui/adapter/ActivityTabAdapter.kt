/*
 * Shows a row of tab labels built from Activity entries and colours one of them as selected.
 * setNewData replaces the contents. Each bind gives the label a rounded light background, with
 * dark text for selectedPosition and grey text for every other tab. A click only reports the
 * position and entry to the listener, and the highlight moves only when the caller then passes
 * that position to onSelected.
 */
package com.jallaza.glinx.home.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.jallaza.glinx.R
import com.jallaza.glinx.home.ui.fragment.seek.Activity
import com.luliang.shapeutils.DevShapeUtils

class ActivityTabAdapter(private val context: Context) : RecyclerView.Adapter<ActivityTabViewHolder>() {

    private val mData = ArrayList<Activity>()
    private var onItemClickListener: ((position: Int, data: Activity) -> Unit)? = null
    /**
     * Starts at 0, so the first tab is highlighted before any selection is made.
     */
    private var selectedPosition = 0


    fun onSelected(position: Int) {
        selectedPosition = position
        // Rebinds every row so that both the old and the new selected tab recolour.
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(onItemClickListener: (position: Int, data: Activity) -> Unit) {
        this.onItemClickListener = onItemClickListener
    }

    fun setNewData(data: List<Activity>) {
        // The entries are copied into mData, so later changes to the caller's list are not seen
        // until setNewData runs again.
        mData.clear()
        mData.addAll(data)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ActivityTabViewHolder {
        val inflate = LayoutInflater.from(context).inflate(R.layout.item_activity_tab, parent, false)
        return ActivityTabViewHolder(inflate)
    }

    override fun onBindViewHolder(holder: ActivityTabViewHolder, position: Int) {
        DevShapeUtils.shape(0)
            .radius(4f)
            .solid(R.color.color_f8f8f8)
            .into(holder.tvTitle)
        val data = mData[position]
        holder.tvTitle.text = context.getString(data.textResId)
        holder.itemView.setOnClickListener {
            onItemClickListener?.invoke(position, data)
        }
        if (position == selectedPosition) {
            holder.tvTitle.setTextColor(ContextCompat.getColor(context, R.color.color_111111))
        } else {
            holder.tvTitle.setTextColor(ContextCompat.getColor(context, R.color.color_999999))
        }
    }

    override fun getItemCount(): Int {
        return mData.size
    }


}
