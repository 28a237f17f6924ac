/*
 * Groups request fields under one nested RequestData; every property is a mutable String that
 * starts empty, so an instance can be built without arguments and filled in later.
 */
package com.jallaza.glinx.vehicle.data

/**
 * request_data starts as a fresh RequestData, but it is nullable and may be set to null
 * afterwards.
 */
data class VideoRequest(
    var request_data: RequestData? = RequestData()
) {
    data class RequestData(
        var vin: String? = "",
        var iccid: String? = "",
        var username: String? = "",
        var gender: String? = "",
        var ownercerttype: String? = "",
        var ownercertid: String? = "",
        var ownercertaddr: String? = "",
        var liveType: String? = "",
        var validateData: String? = "",
        var servnumber: String? = "",
        var brandid: String? = "",
        var pic1: String? = "",
        var pic2: String? = "",
        var liveVedio: String? = ""
    )
}
