/*
 * Wraps TokenUtils.refreshToken as a callable object and returns its response unchanged.
 */
package com.jallaza.glinx.vehicle.vm

import com.cx.mvvm.bean.KResponse
import com.jallaza.glinx.utils.TokenUtils

class FleetInfoRefreshToken {
    suspend operator fun invoke(): KResponse<String> {
        return TokenUtils.refreshToken()
    }
}
