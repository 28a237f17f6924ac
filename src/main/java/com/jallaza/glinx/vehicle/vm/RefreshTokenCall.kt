/*
 * Suspends while TokenUtils refreshes the token, then returns its KResponse unchanged.
 */
package com.jallaza.glinx.vehicle.vm

import com.cx.mvvm.bean.KResponse
import com.jallaza.glinx.utils.TokenUtils

suspend fun refreshTokenCall(): KResponse<String> {
    return TokenUtils.refreshToken()
}
