/*
 * Holds two nullable counts defaulting to zero and four text totals defaulting to empty strings.
 */
package com.jallaza.glinx.vehicle.data.response

data class CarCount(
    var onlineNum: Int? = 0,
    var totalNum: Int? = 0,
    var mileage: String? = "",
    var duration: String? = "",
    var oilConsumption: String? = "",
    var electricConsumption: String? = ""
)
