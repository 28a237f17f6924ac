/*
 * Mutable iccid, status, vin and auditdesc holder; status defaults to 0 and the strings to empty.
 */
package com.jallaza.glinx.user.data.response

class AuthVehicleRsp(
    var iccid: String = "",
    var status: Int = 0,
    var vin: String = "",
    var auditdesc: String = ""
)
