/*
 * Shows a vehicle list with selectable rows and a footer row, and records in selectList the
 * vehicles the user has tapped. addItem replaces the contents and appends a null, which
 * onBindViewHolder draws as the footer. Each bind chooses colours, backgrounds and click handlers
 * from the item's status. Status 3 rows also pass the error icon's window position and audit text
 * to the callback registered with showMiniTip, which must be set before such a tap for it to have
 * any effect.
 */
package com.jallaza.glinx.user.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.jallaza.glinx.R
import com.jallaza.glinx.user.data.response.AuthVehicleRsp

class SelectAuthVehicleAdapter(val context: Context) : RecyclerView.Adapter<SelectAuthVehicleAdapter.ViewHolder>() {


    /**
     * Backing list for the rows: vehicle entries come first and a null entry at the end marks the
     * footer, so after addItem its size is the vehicle count plus one.
     */
    private val data : MutableList<AuthVehicleRsp?> = mutableListOf()

    /**
     * Callback given the error icon's x and y in window coordinates and the item's audit
     * description; it stays null until showMiniTip is called, and taps do nothing while it is
     * null.
     */
    private var showMiniTip: ((Int, Int, String?) -> Unit)? = null

    /**
     * Vehicles the user has toggled on: rows add or remove themselves here on tap, and bind reads
     * it to draw the selected or unselected look.
     */
    val selectList : MutableList<AuthVehicleRsp?> = mutableListOf()

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val view = itemView.findViewById<View>(R.id.auth_vehicle_view)
        val card = itemView.findViewById<TextView>(R.id.auth_vehicle_card)
        val icon = itemView.findViewById<ImageView>(R.id.auth_vehicle_icon)

        val error = itemView.findViewById<View>(R.id.auth_vehicle_error)
        val errorText = itemView.findViewById<TextView>(R.id.auth_vehicle_error_text)
        val errorIcon = itemView.findViewById<View>(R.id.auth_vehicle_error_icon)

        val vinTitle = itemView.findViewById<TextView>(R.id.auth_vehicle_vin_title)
        val vin = itemView.findViewById<TextView>(R.id.auth_vehicle_vin_text)

        val iccTitle = itemView.findViewById<TextView>(R.id.auth_vehicle_icc_title)
        val icc = itemView.findViewById<TextView>(R.id.auth_vehicle_icc_text)

        val end = itemView.findViewById<View>(R.id.auth_vehicle_end)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_select_auth_vehicle, parent, false)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        data[position]?.let { item ->
            holder.vin.text = item.vin
            holder.icc.text = item.iccid
            // Status 2 and 3 get their own messages; 0 and every other status share the call-phone
            // text.
            holder.errorText.text = when(item.status) {
                2 -> context.resources.getString(R.string.not_auth)
                3 -> context.resources.getString(R.string.not_pass)
                0 -> context.resources.getString(R.string.call_phone_pls)
                else -> context.resources.getString(R.string.call_phone_pls)
            }

            holder.card.text = context.resources.getString(R.string.cut)

            // Status 0: vehicle is shown greyed out and cannot be selected
            if (item.status == 0) {
                holder.errorIcon.visibility = View.GONE

                holder.card.setTextColor(ContextCompat.getColor(context, R.color.color_333333))
                holder.error.setBackgroundResource(R.drawable.bg_e9e9e9_r4)
                holder.errorText.setTextColor(ContextCompat.getColor(context, R.color.color_999999))

                holder.vin.setTextColor(ContextCompat.getColor(context, R.color.color_999999))
                holder.icc.setTextColor(ContextCompat.getColor(context, R.color.color_999999))

                holder.view.setBackgroundResource(R.mipmap.bg_auth_vehicle_error)
                holder.icon.visibility = View.INVISIBLE

                holder.vinTitle.setTextColor(ContextCompat.getColor(context, R.color.color_666666))
                holder.iccTitle.setTextColor(ContextCompat.getColor(context, R.color.color_666666))

                // Empty listeners replace any handler that a selectable row left on a recycled
                // holder, so a tap here does nothing.
                holder.view.setOnClickListener {

                }
                holder.error.setOnClickListener {

                }
            } else {


                // Only status 3 shows the error icon and opens the tip; other selectable statuses
                // clear the listener for the same recycling reason.
                if (item.status == 3) {
                    holder.errorIcon.visibility = View.VISIBLE
                    holder.error.setOnClickListener {
                        // getLocationInWindow fills index 0 with the icon's x and index 1 with its
                        // y.
                        val location = IntArray(2)
                        holder.errorIcon.getLocationInWindow(location)
                        showMiniTip?.invoke(location[0], location[1], item.auditdesc)
                    }
                } else {
                    holder.errorIcon.visibility = View.GONE
                    holder.error.setOnClickListener {

                    }
                }

                holder.card.setTextColor(ContextCompat.getColor(context, R.color.color_666666))
                holder.error.setBackgroundResource(R.drawable.bg_auth_vehicle_error)
                holder.errorText.setTextColor(ContextCompat.getColor(context, R.color.color_e02c3a))

                holder.vin.setTextColor(ContextCompat.getColor(context, R.color.color_666666))
                holder.icc.setTextColor(ContextCompat.getColor(context, R.color.color_666666))

                holder.vinTitle.setTextColor(ContextCompat.getColor(context, R.color.color_333333))
                holder.iccTitle.setTextColor(ContextCompat.getColor(context, R.color.color_333333))
                holder.icon.visibility = View.VISIBLE
                // The selection look is recomputed from selectList on every bind because the
                // holder may have drawn a different item before.
                if (!selectList.contains(data[position])) {
                    holder.view.setBackgroundResource(R.mipmap.bg_auth_vehicle_select)
                    holder.icon.setBackgroundResource(R.mipmap.ic_auth_vehcile_select)
                } else {
                    holder.view.setBackgroundResource(R.mipmap.bg_auth_vehicle_selected)
                    holder.icon.setBackgroundResource(R.mipmap.ic_auth_vehcile_selected)
                }

                // A tap toggles membership and updates the background and icon in place, without
                // notifying the adapter.
                holder.view.setOnClickListener {
                    if (selectList.contains(data[position])) {
                        selectList.remove(data[position])
                        holder.view.setBackgroundResource(R.mipmap.bg_auth_vehicle_select)
                        holder.icon.setBackgroundResource(R.mipmap.ic_auth_vehcile_select)
                    } else {
                        selectList.add(data[position])
                        holder.view.setBackgroundResource(R.mipmap.bg_auth_vehicle_selected)
                        holder.icon.setBackgroundResource(R.mipmap.ic_auth_vehcile_selected)
                    }
                }
            }
        }

        // The footer entry hides the vehicle view and shows the end view; a vehicle entry does the
        // reverse, which undoes an earlier footer bind on the same holder.
        if (data[position] == null) {
            holder.end.visibility = View.VISIBLE
            holder.view.visibility = View.GONE
        } else {
            holder.end.visibility = View.GONE
            holder.view.visibility = View.VISIBLE
        }
    }

    override fun getItemCount(): Int = data.size

    fun clear() {
        // Size is read before clearing so the removal notice covers every old row; for 4 rows it
        // reports positions 0 to 3 as removed.
        val size = data.size
        data.clear()
        notifyItemRangeRemoved(0, size)
    }

    fun addItem(list: List<AuthVehicleRsp>) {
        clear()
        data.addAll(list)
        // A trailing null entry is shown as the list footer
        data.add(null)
        // For a list of 3 vehicles this inserts 4 rows at positions 0 to 3, the last being the
        // footer.
        notifyItemRangeInserted(0, data.size)
    }

    /**
     * Returns this so the call can be chained after construction.
     */
    fun showMiniTip(block: ((Int, Int, String?) -> Unit)) : SelectAuthVehicleAdapter {
        this.showMiniTip = block
        return this
    }
}
