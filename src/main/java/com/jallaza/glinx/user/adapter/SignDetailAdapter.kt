/*
 * Binds a fixed list of point entries to rows showing the operation name, the points through a
 * formatted string, and the creation time as text.
 */
package com.jallaza.glinx.user.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jallaza.glinx.R
import com.jallaza.glinx.user.data.response.UserIntegralDetailRsp
import com.jallaza.glinx.utils.DateUtils
import java.util.Date

class SignDetailAdapter(private val context: Context, private val list: List<UserIntegralDetailRsp.UserSignDetail>) : RecyclerView.Adapter<SignDetailAdapter.Holder>() {
    /**
     * One Date is shared by every bind; each bind sets its time just before formatting it, so no
     * row keeps a reference to it.
     */
    private val date = Date()

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val title = view.findViewById<TextView>(R.id.sign_detail_title)
        val time = view.findViewById<TextView>(R.id.sign_detail_time)
        // This id comes from the com.jallaza.hualing R class, unlike the other two views, so the
        // layout must hold that module's id.
        val number = view.findViewById<TextView>(com.jallaza.hualing.R.id.sign_detail_number)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder  = Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_sign_detail, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.title.text = list[position].operationName
        // The point value is substituted into the add_integral_number format string.
        holder.number.text = context.resources.getString(R.string.add_integral_number, list[position].point)
        // Date.time is in milliseconds since the epoch, so createdAt is read as such.
        date.time = list[position].createdAt
        holder.time.text = DateUtils.date2String(date)
    }

    override fun getItemCount(): Int = list.size

}
