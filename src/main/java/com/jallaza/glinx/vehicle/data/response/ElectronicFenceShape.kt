/*
 * Pairs a fence type with a nullable district, a nullable circle center and a radius that defaults
 * to 0.0.
 */
package com.jallaza.glinx.vehicle.data.response

data class ElectronicFenceShape(
    var districtBean: DistrictBean?,
    var fenceType:String ,
    var circleRadius:Double =0.0,
    var circleCenter: Center?
)
