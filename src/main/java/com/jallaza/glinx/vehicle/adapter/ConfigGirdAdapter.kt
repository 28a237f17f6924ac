/*
 * Fills a grid with name/value cards from a list of VehicleGridBean. Recycled cards reuse a
 * ViewHolder kept in the view's tag. A value is colored with the failure color when it equals one
 * of four status strings from resources, and blue otherwise.
 */
package com.jallaza.glinx.vehicle.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.LinearLayout
import android.widget.TextView
import com.jallaza.glinx.R
import com.jallaza.glinx.vehicle.data.VehicleGridBean

class ConfigGirdAdapter(var context: Context, items: ArrayList<VehicleGridBean>) : BaseAdapter() {

    private var itemsClass: ArrayList<VehicleGridBean>? = items

    override fun getCount(): Int {
        return itemsClass?.size!!
    }

    override fun getItem(position: Int): Any {
        return itemsClass?.get(position)!!
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * A new card gets its holder stored in the tag; a recycled convertView gets its holder back
     * from the tag.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var view = convertView
        var holder: ViewHolder?
        if (view == null) {
            val layoutInflater = LayoutInflater.from(context)
            // Inflated without a parent, so layout params from the XML root are not applied.
            view = layoutInflater.inflate(R.layout.item_grid_card, null)
            holder = ViewHolder(view)
            view.tag = holder
        } else holder = view.tag as? ViewHolder

        val item = getItem(position) as VehicleGridBean
        holder?.value?.text = item.value
        holder?.name?.text = item.name

        // The match is on exact text, so item.value must equal the localized resource string for
        // the alarm color to apply.
        if (item.value == context.getString(R.string.unnormal)
            || item.value == context.getString(R.string.door_lock_status_locked)
            || item.value == context.getString(R.string.halfnormal)
            || item.value == context.getString(R.string.bulb_status_open)
        ) {
            holder?.value?.setTextColor(context.resources.getColor(R.color.color_auth_fail))

        } else {
            holder?.value?.setTextColor(context.resources.getColor(R.color.blue_press))
        }

        return view!!
    }

    /**
     * Caches the card's views so a recycled view skips the findViewById lookups.
     */
    private class ViewHolder(view: View) {
        var value: TextView?
        var name: TextView?
        var img: LinearLayout?

        init {
            value = view.findViewById<View>(R.id.value) as TextView?
            name = view.findViewById<View>(R.id.name) as TextView?
            img = view.findViewById<View>(R.id.image) as LinearLayout?
        }
    }
}
