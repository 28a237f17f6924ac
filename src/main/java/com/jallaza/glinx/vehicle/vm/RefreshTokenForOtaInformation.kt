package com.jallaza.glinx.vehicle.vm

import com.cx.mvvm.bean.KResponse
import com.jallaza.glinx.utils.TokenUtils

/**
 * OTA 上报 - 刷新 token 的回调函数
 *
 * @return KResponse<String> token
 */
suspend fun refreshTokenForOtaInformation(): KResponse<String> {
    // Same token refresh as the other requests; nothing here is specific to OTA.
    return TokenUtils.refreshToken()
}
