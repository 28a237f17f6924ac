/*
 * Pairs a real-name status string with its description; either may be null.
 */
package com.jallaza.glinx.vehicle.data.response

data class RealNameStatusRsp(
    var isrealname: String?,
    var description: String?
)
