/*
 * Holds a province, city and area, each as an adcode and name, plus a center.
 */
package com.jallaza.glinx.vehicle.data.response

 data class DistrictBean (
     var provinceAdcode:String,
     var provinceName:String,
     var cityAdcode:String,
     var cityName:String,
     var areaAdcode:String,
     var areaName:String,
     var center:Center

)
