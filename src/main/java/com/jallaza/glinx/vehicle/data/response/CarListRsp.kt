/*
 * Vehicle list entry whose nullable fields default to empty strings or zero.
 */
package com.jallaza.glinx.vehicle.data.response

data class CarListRsp(
    val name: String? = "",
    val id: String? = "",
    var status: Int? = 0,
    val userId: String? = ""
)
