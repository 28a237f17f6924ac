/*
 * Supplies grid cells for a list of VehicleGridBean, each showing the item's name and an image
 * loaded from its value with Glide, and forwards taps on the image to a listener set after
 * construction. Cells are reused through the view tag, so getView only inflates when the grid
 * passes no convertView.
 */
package com.jallaza.glinx.vehicle.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.jallaza.glinx.R
import com.jallaza.glinx.utils.UmengEvent
import com.jallaza.glinx.vehicle.data.VehicleGridBean

class HomeInfoGirdAdapter(var context: Context, items: ArrayList<VehicleGridBean>) : BaseAdapter() {
    private var itemsClass: ArrayList<VehicleGridBean>?

    var listener: ((VehicleGridBean) -> Unit)? = null
    init {
        itemsClass = items
    }

    override fun getCount(): Int {
        return itemsClass?.size!!
    }

    override fun getItem(position: Int): Any {
        return itemsClass?.get(position)!!
    }

    override fun getItemId(position: Int): Long {
        return position.toLong() }

    /**
     * Reuses convertView when given and reads its ViewHolder back from the tag; the as? cast gives
     * null for a view without one, and each holder?. step then skips instead of throwing.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val holder: ViewHolder?
        var cv: View
        if (convertView == null) {
            cv = LayoutInflater.from(context).inflate(R.layout.home_info_grid_card, null)
            holder = ViewHolder(cv)
            cv.tag = holder
        }else {
            cv = convertView
            holder = cv.tag as? ViewHolder
        }

        val data = getItem(position) as VehicleGridBean
        holder?.name?.text = data.name
        // Caps the name's width at about 5 ems.
        holder?.name?.maxEms = 5
        holder?.img?.let {
            // img_dealer is shown while the image loads and when the load fails.
            Glide.with(context)
                .asBitmap()
                .load(data.value)
                .placeholder(R.mipmap.img_dealer)
                .error(R.mipmap.img_dealer)
                .into(it)
        }
        // Only the image reacts to taps: it first records an event with data.name through
        // UmengEvent, then calls listener if one is set.
        holder?.img?.setOnClickListener {
            UmengEvent.onEventObject(context,"conslut-visit","btn",data.name)
            listener?.invoke(data)
        }
        return cv
    }

    fun setOnItemClickListener(listener: (VehicleGridBean) -> Unit) {
        this.listener = listener
    }

    private class ViewHolder(view: View) {
        var name: TextView? = view.findViewById<TextView>(R.id.iv_info_text1)
        var img: ImageView? = view.findViewById<ImageView>(R.id.iv_info_1)
    }
}
