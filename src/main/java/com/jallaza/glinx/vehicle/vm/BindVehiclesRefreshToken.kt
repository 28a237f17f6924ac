/*
 * Suspend wrapper that returns TokenUtils.refreshToken's response and needs no view model.
 */
package com.jallaza.glinx.vehicle.vm

import com.cx.mvvm.bean.KResponse
import com.jallaza.glinx.utils.TokenUtils

suspend fun bindVehiclesRefreshToken (): KResponse<String> {
    return TokenUtils.refreshToken()
}
