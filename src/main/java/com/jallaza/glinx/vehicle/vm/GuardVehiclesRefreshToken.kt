/*
 * Returns TokenUtils.refreshToken's response unchanged, used for guard-vehicles calls.
 */
package com.jallaza.glinx.vehicle.vm

import com.cx.mvvm.bean.KResponse
import com.jallaza.glinx.utils.TokenUtils

internal suspend fun guardVehiclesRefreshToken(): KResponse<String> {
    return TokenUtils.refreshToken()
}
