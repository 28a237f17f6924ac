/*
 * Describes one fence with its id, origin, name, in-use and delete flags, alarm and repeat
 * settings, and a nullable shape.
 */
package com.jallaza.glinx.vehicle.data.response

data class ElectronicFenceRsp (
    var fenceUUID: String ,
    var fenceOrigin: String ,
    var name: String ,
    var inuse :  Boolean ,
    var alarmType:  String ,
    var fenceType :  String ,
    var shape :  ElectronicFenceShape? ,
    var alarmMode :  String ,
    var relieveAlarmMode :  String ,
    var repeatType :  String ,
    var delFlag :  Boolean

)
