/*
 * Shows a list of VehicleGridBean items as cards inflated from item_grid_card, with each card
 * displaying the bean's value and name. The constructor list is the only data source: getCount,
 * getItem and getView all read it by position, and getView casts the result of getItem back to
 * VehicleGridBean.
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

class ConfigGirdEngineAdapter(var context: Context, private var itemsClass: ArrayList<VehicleGridBean>) : BaseAdapter() {
    override fun getCount(): Int {
        return itemsClass.size
    }

    override fun getItem(position: Int): Any {
        return itemsClass[position]
    }

    override fun getItemId(position: Int): Long {
        // The position serves as the id, so an item's id changes when items are inserted or
        // removed before it.
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(
            R.layout.item_grid_card, null
        )
        val holder = ViewHolder(view)
        view.tag=holder
        // getItem returns Any, so the bean is cast back. The cast cannot fail because itemsClass
        // only holds VehicleGridBean.
        val item = getItem(position) as VehicleGridBean
        holder.value?.text = item.value
        holder.name?.text = item.name

        return view
    }
    /**
     * Finds the card's views once and is stored as the view's tag. A field stays null if the
     * layout lacks that id, and the safe calls in getView then skip that write.
     */
    private class ViewHolder(view: View) {
        var value: TextView? = null
        var name: TextView? = null
        var img: LinearLayout? = null
        init {
            this.value = view.findViewById(R.id.value)
            this.name = view.findViewById(R.id.name)
            this.img = view.findViewById(R.id.image)
        }
    }
}
