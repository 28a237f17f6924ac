/*
 * Holds one response record as twenty-three mutable text fields, which callers can read and
 * overwrite after construction.
 */
package com.jallaza.glinx.vehicle.data.response

/**
 * Each field defaults to an empty string but also accepts null, so an absent value may show up as
 * either and readers should check for both.
 */
data class BindCarRsp(
    var idToken: String? = "",
    var userId: String? = "",
    var vin: String? = "",
    var userName: String? = "",
    var phoneNo: String? = "",
    var carSign: String? = "",
    var cardInfo: String? = "",
    var licenseImg: String? = "",
    var nickName: String? = "",
    var engineNum: String? = "",
    var status: String? = "",
    var automaticRejectReason: String? = "",
    var commitTime: String? = "",
    var vehModel: String? = "",
    var plateNo: String? = "",
    var vehicleType: String? = "",
    var owner: String? = "",
    var address: String? = "",
    var useCharacter: String? = "",
    var model: String? = "",
    var registrationDate: String? = "",
    var issueDate: String? = "",
    var engineNo: String? = ""
)
