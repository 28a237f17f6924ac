/*
 * Holds start and end coordinates, times, mileage and text fields, each with an empty or zero
 * default.
 */
package com.jallaza.glinx.vehicle.data.response

class TravelHistoryDetailRsp(
    var attention: String = "",
    var attentionTime: Int = 0,
    var duration: String = "",
    var endLatitude: Double = 0.0,
    var endLongitude: Double = 0.0,
    var endTime: String = "",
    var startLatitude: Double = 0.0,
    var startLongitude: Double = 0.0,
    var startTime: String = "",
    var tudeList: String = "",
    var mileage: Double = 0.0
) {
    /**
     * Plain holder of lat, lng and a Long t with no defaults, so all three must be given.
     */
    class TravelHistoryDetailItem(
        var lat: Double,
        var lng: Double,
        var t: Long
    )
}
