/*
 * Lists service stations in a RecyclerView, each row showing name, distance, address and contact
 * number. Items come in either as a batch through the list addItem or one at a time through the
 * counted addItem, which appends a null row once the expected count has arrived. Null rows bind as
 * blank rows with no listeners. Tapping the phone icon opens a one-entry bottom list of the
 * contact number, while tapping the number text goes straight to the dialer; both only prefill the
 * dialer via ACTION_DIAL.
 */
package com.jallaza.glinx.carservice.adapter

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jallaza.glinx.R
import com.jallaza.glinx.carservice.data.CarServiceDetailRsp
import com.jallaza.glinx.common.view.popout.ShowBottomListDialog

class ServiceProviderAdapter(val context: Context) :
    RecyclerView.Adapter<ServiceProviderAdapter.ViewHolder>() {
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title: TextView = itemView.findViewById(R.id.provider_name)
        val distance: TextView = itemView.findViewById(R.id.provider_distance)
        val phone: View = itemView.findViewById(R.id.provider_phone)
        val address: TextView = itemView.findViewById(R.id.provider_address)
        val contactPhone: TextView = itemView.findViewById(R.id.provider_contact_phone_text)
        val workPhone: TextView = itemView.findViewById(R.id.provider_work_phone_text)
        val workPhoneTitle: TextView = itemView.findViewById(R.id.provider_work_phone)
        val end: View = itemView.findViewById(R.id.list_end)
    }


    /**
     * Null entries are blank placeholder rows added by the counted addItem.
     */
    private val data: MutableList<CarServiceDetailRsp?> = mutableListOf()

    /**
     * How many single items have arrived since the last null row was appended.
     */
    private var endCount = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_service_provider, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        data[position]?.let {
            holder.title.text = it.stationName
            holder.contactPhone.text = it.contactsNumber
            // The work-phone fields are hidden on every bound row.
            holder.workPhoneTitle.visibility = View.GONE
            holder.workPhone.visibility = View.GONE
            holder.distance.text =
                context.resources.getString(R.string.distance_k_with, it.distance.toInt())
            holder.address.text = it.address
            // A null contact number becomes an empty entry, and choosing an empty entry does
            // nothing.
            holder.phone.setOnClickListener { _ ->
                ShowBottomListDialog(context, listOf(
                    Pair(it.contactsNumber ?: "", R.layout.item_phone_list)), "",
                    { str: String ->
                        if (str != "") {
                            val intent = Intent(Intent.ACTION_DIAL)
                            intent.data = Uri.parse("tel:$str")
                            context.startActivity(intent)
                        }
                    }).show()
            }
            holder.contactPhone.setOnClickListener { _ ->
                if (it.contactsNumber != "") {
                    val intent = Intent(Intent.ACTION_DIAL)
                    intent.data = Uri.parse("tel:${it.contactsNumber}")
                    context.startActivity(intent)
                }
            }
        } ?: run {
            holder.title.text = ""
            holder.contactPhone.text = ""
            holder.distance.text = ""
            holder.address.text = ""
            holder.phone.setOnClickListener(null)
            holder.contactPhone.setOnClickListener(null)
        }
        // Only the row at the last index shows the end marker.
        if (position == data.lastIndex) {
            holder.end.visibility = View.VISIBLE
        } else {
            holder.end.visibility = View.GONE
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * Batch adds leave endCount untouched, so they never add a null row.
     */
    fun addItem(list: List<CarServiceDetailRsp>) {
        val oldCount = data.size
        data.addAll(list)
        notifyItemRangeInserted(oldCount, list.size)
    }

    /**
     * After count calls, e.g. count 3, the third call adds its item and then a null row, and the
     * counter goes back to 0.
     */
    fun addItem(item: CarServiceDetailRsp, count: Int) {
        endCount++
        data.add(item)
        notifyItemInserted(data.size - 1)
        if (endCount == count) {
            endCount = 0
            data.add(null)
            notifyItemInserted(data.size - 1)
        }
    }

    fun clear() {
        val oldCount = data.size
        data.clear()
        notifyItemRangeRemoved(0, oldCount)
    }
}
