/*
 * Holds one geofence's settings in mutable fields; the defaults describe a circle fence that is in
 * use, with a radius of 1000 and no alarm action.
 */
package com.jallaza.glinx.vehicle.data

data class ElectronicFence(
    var alarmMode: String = "NO_OPERATE",
    var alarmType: String = "IN",
    var circleCenter: CircleCenter = CircleCenter(),
    var circleRadius: Int = 1000,
    var districtAdcode: String = "",
    var fenceOrigin: String = "OEM",
    var fenceType: String = "CIRCLE",
    var inuse: Boolean = true,
    var level: String = "",
    var name: String = "",
    var relieveAlarmMode: String = "NO_OPERATE",
    var repeatType: String = "ALL"
)
