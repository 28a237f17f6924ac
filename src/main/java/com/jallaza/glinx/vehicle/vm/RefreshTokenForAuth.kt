package com.jallaza.glinx.vehicle.vm

import com.cx.mvvm.bean.KResponse
import com.jallaza.glinx.utils.TokenUtils

/**
 * 刷新 token 的回调函数
 *
 * @return KResponse<String> token
 */
suspend fun refreshTokenForAuth(): KResponse<String> {
    // Shares the token refresh with every other request; nothing here is specific to this query.
    return TokenUtils.refreshToken()
}
