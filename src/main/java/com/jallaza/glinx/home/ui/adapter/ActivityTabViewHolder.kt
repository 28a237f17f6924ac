/*
 * Holds the title TextView of a tab row, found once from item_activity_tab so later binds can skip
 * the lookup.
 */
package com.jallaza.glinx.home.ui.adapter

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.jallaza.glinx.R

class ActivityTabViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val tvTitle: TextView = itemView.findViewById(R.id.tvTitle)
}
