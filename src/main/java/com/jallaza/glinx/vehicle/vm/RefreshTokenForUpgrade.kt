package com.jallaza.glinx.vehicle.vm

import com.cx.mvvm.bean.KResponse
import com.jallaza.glinx.utils.TokenUtils

/**
 * 刷新 token 的回调函数
 *
 * @return KResponse<String> token
 */
suspend fun refreshTokenForUpgrade(): KResponse<String> {
    // Same token refresh as the auth query; nothing here is upgrade-specific.
    return TokenUtils.refreshToken()
}
