/*
 * Nullable Int code and a message; code defaults to 0 and message to empty.
 */
package com.jallaza.glinx.user.data.response

data class UnBindRsp(
    var code: Int? = 0,
    var message: String? = ""
)
