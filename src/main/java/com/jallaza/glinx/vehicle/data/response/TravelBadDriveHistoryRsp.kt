/*
 * Wraps a nullable list of bad-driving entries, each holding the behavior, its coordinates and
 * trigger time, all with defaults.
 */
package com.jallaza.glinx.vehicle.data.response

class TravelBadDriveHistoryRsp(var behaviorTuteList: List<TravelBadDriveHistoryItem>?=null) {

    class TravelBadDriveHistoryItem(
        var badDrivingBehavior: String="",
    var triggerLatitude: Double = 0.0,
    var triggerLongitude: Double = 0.0,
    var triggertime: String = "",
    )

}
