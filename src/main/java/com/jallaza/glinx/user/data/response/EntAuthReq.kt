/*
 * Wraps the request fields in a nested RequestBody held under request_data, which is nullable but
 * starts as an empty body.
 */
package com.jallaza.glinx.user.data.response

class EntAuthReq(
    var request_data: RequestBody? = RequestBody()
) {
    /**
     * Every field has a default, so a body can be created empty and filled one field at a time;
     * only liveVedio may be null, and vehicles starts as an empty list.
     */
    class RequestBody(
        var ownercertid: String = "",
        var username: String = "",
        var gender: String = "",
        var phoneNum: String = "",
        var licensecode: String = "",
        var comname: String = "",
        var comaddress: String = "",
        var comtype: String = "",
        var industryType: String = "",
        var ownercerttype: String = "",
        var liveType: String = "",
        var brandid: String = "",
        var vehicles: List<AuthVehicleReq> = arrayListOf(),
        var validateData: String = "",
        var liveVedio: String? = "",
        var pic1: String = "",
        var pic2: String = "",
        var authpic: String = "",
        var enterpic: String = ""
    )
}
