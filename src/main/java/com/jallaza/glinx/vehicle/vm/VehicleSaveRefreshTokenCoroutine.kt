/*
 * Refreshes the token through TokenUtils and returns its KResponse unchanged to the caller.
 */
package com.jallaza.glinx.vehicle.vm

import com.cx.mvvm.bean.KResponse
import com.jallaza.glinx.utils.TokenUtils

internal suspend fun vehicleSaveRefreshTokenCoroutine(): KResponse<String> {
    val tokenRet = TokenUtils.refreshToken()
    return tokenRet
}
