/*
 * Binds recommendation entries to cards that show a cover image and a name, and passes the tapped
 * entry to a caller-supplied callback. Each bind loads the cover with Glide, sizes the image from
 * the screen width and sets the name. The callback lives in listener, which setOnItemClickListener
 * fills; until then taps do nothing.
 */
package com.jallaza.glinx.home.ui.adapter

import android.content.Context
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
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.jallaza.glinx.R
import com.jallaza.glinx.home.data.response.RecommendRsp

class RecommendListAdapter(private val context:Context, private val list:MutableList<RecommendRsp.RecommendBean>): RecyclerView.Adapter<RecommendListAdapter.ViewHolder>(){
    var listener: ((RecommendRsp.RecommendBean) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflate = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_recommed_list,parent,false)
        return ViewHolder(inflate)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        Glide.with(context)
                .load(list[position].coverImage)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(holder.ivImg)


        // The image is the screen width less 40dp at a 670:400 ratio; e.g. a 1080px screen at
        // density 3 gives 1080 - 120 = 960px wide and 960 * 400 / 670 = 573px high after
        // truncation.
        val i = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(40f)
        val layoutParams = FrameLayout.LayoutParams(i, ((i * 400.00) / 670.00).toInt())
        holder.ivImg.layoutParams = layoutParams
        holder.tvText.text = list[position].recommendedName
        holder.itemView.setOnClickListener {
            listener?.invoke(list[position])
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var ivImg: ImageView = itemView.findViewById<ImageView>(com.jallaza.hualing.R.id.iv_img)!!
        var tvText: TextView = itemView.findViewById<TextView>(R.id.tv_text)!!

    }

    fun setOnItemClickListener(action: (RecommendRsp.RecommendBean) -> Unit) {
        listener = action
    }
}
