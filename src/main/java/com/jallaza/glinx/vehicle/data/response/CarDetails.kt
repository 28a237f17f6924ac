/*
 * Holds one vehicle record as seventeen mutable, nullable String properties. Any property left out
 * when constructing defaults to an empty string, yet any can still be set to null later.
 */
package com.jallaza.glinx.vehicle.data.response

/**
 * As a data class, equals, hashCode and copy cover all seventeen properties, and times stay as
 * unparsed strings.
 */
data class CarDetails(
    var vin: String? = "",
    var vehPlate: String? = "",
    var vehNum: String? = "",
    var vehType: String? = "",
    var brandSeries: String? = "",
    var brandName: String? = "",
    var iccid: String? = "",
    var msisdn: String? = "",
    var imsi: String? = "",
    var source: String? = "",
    var tboxSn: String? = "",
    var cardInfo: String? = "",
    var imageUrl: String? = "",
    var createUser: String? = "",
    var updateUser: String? = "",
    var createTime: String? = "",
    var updateTime: String? = ""
)
