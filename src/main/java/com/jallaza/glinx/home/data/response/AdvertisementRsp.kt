/*
 * One home carousel ad, with its image address and target link.
 */
package com.jallaza.glinx.home.data.response

/**
 * 首页轮播广告
 */
class AdvertisementRsp {
    var imgUrl: String? = null
    /** 点击后打开的外部链接 */
    var outWebsite: String? = null
}
