/*
 * All fields are non-null with defaults, allowing a no-argument constructor.
 */
package com.jallaza.glinx.home.data.response

data class NoticeListReq(
    var category: Int = 0,
    var displayLength: Int = 0,
    var displayStart: Int = 0,
    var uuid:String = ""
)
