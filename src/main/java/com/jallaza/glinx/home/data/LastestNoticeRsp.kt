/*
 * One latest-notice entry per category; every field is nullable, and counts default to zero.
 */
package com.jallaza.glinx.home.data

data class LastestNoticeRsp(
    var category: Int? = 0,
    var categoryName: String?=null,
    var displayContent: String?=null,
    var timeInterval: String?=null,
    var unreadCount: Int? = 0
)
