/*
 * Wraps a nullable list of strings that stays null when none is supplied.
 */
package com.jallaza.glinx.vehicle.data.response

data class BondElectronicFenceRsp(
    var list: List<String>? = null
)
