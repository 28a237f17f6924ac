/*
 * Shows a fixed set of rows, one per UpdateError key, each with that key's label. When failed keys
 * are passed in, each row also gets a correct or error icon.
 */
package com.jallaza.glinx.common.view.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jallaza.glinx.R
import com.jallaza.glinx.common.view.data.data.UpdateError

class UpdateErrorAdapter(private val data: List<String>): RecyclerView.Adapter<UpdateErrorAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_update_error, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The row key is UpdateError.getKeys() at this position, so that list must have at least
        // as many entries as getItemCount returns.
        holder.title.text = UpdateError.getValue(getKey(position))
        // With an empty list only titles are set, and the icon keeps whatever the layout or a
        // recycled row left there.
        if (data.isEmpty()) return
        // Keys that appear in data get the red error icon; all other keys get the blue correct
        // icon.
        holder.state.setBackgroundResource(if (!data.contains(getKey(position))) R.drawable.ic_correct_blue else R.drawable.ic_error_red)
    }

    private fun getKey(index: Int): String{
       return UpdateError.getKeys()[index]
    }

    override fun getItemCount(): Int {
        return 9
    }

    class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        val title: TextView = itemView.findViewById(R.id.error_title)
        val state: ImageView = itemView.findViewById(R.id.error_state)
    }
}
