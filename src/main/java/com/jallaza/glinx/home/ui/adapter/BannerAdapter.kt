/*
 * Feeds advertisement images into a banner carousel, loading each imgUrl with Glide. A tap on a
 * page reports that page's advertisement to the optional listener. Taps on a page whose data is
 * null do nothing.
 */
package com.jallaza.glinx.home.ui.adapter

import com.bumptech.glide.Glide
import com.jallaza.glinx.home.data.response.AdvertisementRsp
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.holder.BannerImageHolder

class BannerAdapter(val list: List<AdvertisementRsp>) : BannerImageAdapter<AdvertisementRsp>(list) {

    var listener: ((data: AdvertisementRsp) -> Unit)? = null

    override fun onBindView(holder: BannerImageHolder?, data: AdvertisementRsp?, position: Int, size: Int) {
        holder?.itemView?.apply {
            Glide.with(this).load(data?.imgUrl).into(holder.imageView)
            setOnClickListener {
                data?.apply {
                    listener?.invoke(data)
                }
            }
        }
    }

    fun setOnItemClickListener(listener: (data: AdvertisementRsp) -> Unit) {
        this.listener = listener
    }
}
