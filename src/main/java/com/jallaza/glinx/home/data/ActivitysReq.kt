/*
 * Paging and filter request fields, every one defaulting to zero.
 */
package com.jallaza.glinx.home.data

data class ActivitysReq(
    var category: Int = 0,
    var displayLength: Int = 0,
    var displayStart: Int = 0,
    var status: Int = 0
)
