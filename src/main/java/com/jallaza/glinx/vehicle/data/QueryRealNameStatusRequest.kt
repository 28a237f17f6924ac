/*
 * Request pairing a token with nested vin, iccid and brandid data, all nullable and defaulting to
 * empty.
 */
package com.jallaza.glinx.vehicle.data

class QueryRealNameStatusRequest(
    var token: String? = "",
    var request_data: RequestData? = RequestData()
) {
    data class RequestData(
        var vin: String? = "",
        var iccid: String? = "",
        var brandid: String? = ""
    )
}
