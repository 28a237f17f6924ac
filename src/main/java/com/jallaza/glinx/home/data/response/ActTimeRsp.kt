/*
 * Flag for whether an activity is running; it defaults to false but can still hold null.
 */
package com.jallaza.glinx.home.data.response

data class ActTimeRsp(
    var isActive: Boolean? = false
)
