/*
 * Returns TokenUtils.refreshToken's response unchanged, used for vehicle-control calls.
 */
package com.jallaza.glinx.vehicle.vm

import com.cx.mvvm.bean.KResponse
import com.jallaza.glinx.utils.TokenUtils

internal suspend fun controlVehiclesRefreshToken(): KResponse<String> {
    return TokenUtils.refreshToken()
}
