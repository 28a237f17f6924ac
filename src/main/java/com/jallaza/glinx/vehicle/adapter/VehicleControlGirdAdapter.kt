/*
 * Fills a grid of vehicle control cards, each showing a name and an icon from a VehicleGridBean. A
 * tap on a card's switch image passes that bean to the listener. Inflated views are reused through
 * a holder stored in the view's tag.
 */
package com.jallaza.glinx.vehicle.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.jallaza.glinx.R
import com.jallaza.glinx.vehicle.data.VehicleGridBean

class VehicleControlGirdAdapter(var context: Context, items: ArrayList<VehicleGridBean>) :
    BaseAdapter() {
    var listener: ((vehicleGridBean: VehicleGridBean) -> Unit)? = null
    /**
     * The list is kept as passed in; getCount and getItem assert that it is non-null.
     */
    private var itemsClass: ArrayList<VehicleGridBean>? = items

    override fun getCount(): Int {
        //输出项的总数
        return itemsClass?.size!!
    }

    override fun getItem(position: Int): Any {
        return itemsClass?.get(position)!!
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var convertView = convertView
        val holder: ViewHolder?
        if (convertView == null) {
            //新开内存空间并初始化
            convertView = LayoutInflater.from(context).inflate(R.layout.vehicle_control_grid_card, null)
            holder = ViewHolder(convertView)
            // Storing the holder in the tag lets a recycled convertView skip the findViewById
            // lookups.
            convertView.tag = holder
        } else {
            //取出绑定的视图
            holder = convertView.tag as? ViewHolder
        }
        val item: VehicleGridBean = getItem(position) as VehicleGridBean
        holder?.name?.text = item.name
        // item.image is used as a drawable resource id for the icon background.
        holder?.imgIcon?.setBackgroundResource(item.image)
        // The click handler is reattached on every bind, so a reused view reports the bean at its
        // current position. The listener is read at click time, so it can be set after the views
        // are built.
        holder?.imgSwitch?.setOnClickListener {
            itemsClass?.get(position)?.let { it1 -> listener?.invoke(it1) }
        }
        return convertView!!
    }

    fun setOnItemClickListener(listener: (vehicleGridBean: VehicleGridBean) -> Unit) {
        this.listener = listener
    }

    private class ViewHolder(view: View) {
        var control_text: TextView? = null
        var name: TextView? = view.findViewById(R.id.control_text)
        var imgSwitch: ImageView? = view.findViewById(com.jallaza.hualing.R.id.btn_ari_switch)
        var imgIcon: ImageView? = view.findViewById(R.id.light_icon)
    }

}
