/*
 * Mutable iccid and vin pair, empty by default, kept in the vehicles list of
 * EntAuthReq.RequestBody.
 */
package com.jallaza.glinx.user.data.response

class AuthVehicleReq(
    var iccid: String = "",
    var vin: String = "")
