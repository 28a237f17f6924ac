package com.jallaza.glinx.vehicle.data

//车辆、驾驶员绑定关系
data class CarDriverRepository(
    var driver: String? = "",
    var vin: String? = "",
    val userId: String? = ""
)
