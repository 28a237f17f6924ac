/*
 * An Int state with start and end time strings, all defaulted.
 */
package com.jallaza.glinx.vehicle.data.response

class VehicleGuardRsp(
    var state: Int = 0,
    var startTime: String = "",
    var endTime: String = "",
)
