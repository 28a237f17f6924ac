/*
 * Lists info articles as image cards with a title and passes taps to an optional listener. Each
 * bind sizes the image to the screen width minus 40dp at a 670:400 aspect ratio. The textAll
 * footer appears only on the row that the item's own total marks as last.
 */
package com.jallaza.glinx.home.ui.adapter

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.jallaza.glinx.R
import com.jallaza.glinx.home.data.response.InfoRsp
import com.zhan.ktwing.ext.gone
import com.zhan.ktwing.ext.visible

class InfoListAdapter(private val context: Context, private val list: List<InfoRsp.InfoBean>) : RecyclerView.Adapter<InfoListAdapter.ViewHolder>() {

    var listener: ((data: InfoRsp.InfoBean) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_info_list, parent, false)
        return ViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        Glide.with(context).load(list[position].thumbnail ?: "").into(holder.ivImg)
        val screenWidth = (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(40f)).toDouble()
        // On a 1080 px screen at density 3 the width is 1080 - 120 = 960 px, and the height is 960
        // × 400 / 670 ≈ 573 px after truncation.
        val layoutParams = FrameLayout.LayoutParams(screenWidth.toInt(), (screenWidth * 400.0 / 670.0).toInt())
        holder.ivImg.layoutParams = layoutParams
        holder.tvText.text = list[position].title
        holder.itemView.setOnClickListener {
            listener?.invoke(list[position])
        }
        Log.i("httpgw", "${position},${list.size}")
        // The limit comes from each bean's total, not from list.size, so with a total of 5 the
        // footer shows at position 4; position 0 is excluded, so a one-item result never shows the
        // footer.
        if (position == list[position].total - 1 && position != 0) {
            holder.textAll.visible()
        } else {
            holder.textAll.gone()
        }
    }

    override fun getItemCount(): Int = list.size

    fun setOnItemClickListener(listener: (data: InfoRsp.InfoBean) -> Unit) {
        this.listener = listener
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var ivImg: ImageView = itemView.findViewById(com.jallaza.hualing.R.id.iv_img)
        var tvText: TextView = itemView.findViewById(R.id.tv_text)
        var textAll: TextView = itemView.findViewById(R.id.textAll)
    }
}
