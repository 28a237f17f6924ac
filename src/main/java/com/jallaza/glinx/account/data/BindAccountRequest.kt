/*
 * Mutable account-binding fields, each a nullable String that defaults to empty, so no-argument
 * construction works.
 */
package com.jallaza.glinx.account.data

data class BindAccountRequest constructor(
    //        赋值默认值   类型   可为空
    var phone: String? = "",
    var socialAccountType: String? = "",
    var token: String? = "",
    var unionid: String? = "",
    var userId: String? = "",
    var code: String? = ""

)
