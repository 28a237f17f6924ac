/*
 * Nullable code and message pair; here code is a String, unlike the Int code in UnBindRsp.
 */
package com.jallaza.glinx.user.data.response

data class BindRsp(
    var code: String? = "",
    var message: String? = ""
)
