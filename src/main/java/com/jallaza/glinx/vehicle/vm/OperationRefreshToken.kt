/*
 * A callable wrapper that returns the response of TokenUtils.refreshToken without changing it.
 */
package com.jallaza.glinx.vehicle.vm

import com.cx.mvvm.bean.KResponse
import com.jallaza.glinx.utils.TokenUtils

class OperationRefreshToken {
    suspend operator fun invoke(): KResponse<String> {
        return TokenUtils.refreshToken()
    }
}
