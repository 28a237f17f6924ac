/*
 * Pairs a token string with a Long expiry value; either may be null.
 */
package com.jallaza.glinx.vehicle.data.response

data class TokenRsp(
    var expiredMills: Long?,
    var token: String?
)
