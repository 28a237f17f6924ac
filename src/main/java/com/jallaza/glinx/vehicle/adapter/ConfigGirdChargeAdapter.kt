/*
 * Fills a grid with name/value cards from a list of VehicleGridBean, using the same card layout
 * and holder shape as ConfigGirdAdapter. Here every value keeps the layout's own text color.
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

class ConfigGirdChargeAdapter(var context: Context, items: ArrayList<VehicleGridBean>) : BaseAdapter() {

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
     * Builds a new card and holder on every call, so any convertView passed in is replaced.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var view = convertView
        var holder: ViewHolder?
        var layoutInflater = LayoutInflater.from(context)
        view = layoutInflater.inflate(R.layout.item_grid_card, null)
        holder = ViewHolder(view)
        // The holder is stored in the tag as in ConfigGirdAdapter, although this method never
        // reads it back.
        view.tag = holder
        val item = getItem(position) as VehicleGridBean
        holder.value?.text = item.value
        holder.name?.text = item.name

        return view
    }

    /**
     * Field lookups match ConfigGirdAdapter's holder, so the same item_grid_card ids must exist.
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
