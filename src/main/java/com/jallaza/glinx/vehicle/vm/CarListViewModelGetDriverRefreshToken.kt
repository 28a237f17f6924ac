/*
 * Hands driver token refresh straight to TokenUtils.refreshToken and returns its response.
 */
package com.jallaza.glinx.vehicle.vm

import com.cx.mvvm.bean.KResponse
import com.jallaza.glinx.utils.TokenUtils

suspend fun refreshTokenForDriver(): KResponse<String> {
    return TokenUtils.refreshToken()
}
