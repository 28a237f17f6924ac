/*
 * Carries a vehicle image URL and type ID, both nullable and defaulting to empty strings.
 */
package com.jallaza.glinx.vehicle.data.response

data class CarDetailRsp(
    //车辆图片
    var imageUrl:String?="",
    //车型Id
    var typeId:String?=""
)
