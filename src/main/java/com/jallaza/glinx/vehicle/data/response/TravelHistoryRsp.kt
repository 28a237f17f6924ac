/*
 * Two Int counts, plus nullable duration and mileage that have non-null defaults.
 */
package com.jallaza.glinx.vehicle.data.response

class TravelHistoryRsp(
    var behaviorFrequency: Int = 0,
    var vehicleFrequency: Int = 0,
    var duration: String? = "",
    var mileage: Double? = 0.0,
)
