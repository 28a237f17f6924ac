package com.jallaza.glinx.vehicle.vm

import com.cx.mvvm.bean.KResponse
import com.jallaza.glinx.utils.TokenUtils

/**
 * 配置车辆 Token 刷新器
 */
class ConfigVehiclesTokenRefresher {

    /**
     * 刷新 Token 的操作
     *
     * @return KResponse<String> 返回 Token 刷新的响应数据
     */
    suspend operator fun invoke(): KResponse<String> {
        // 调用 Token 刷新的方法
        return TokenUtils.refreshToken()
    }
}
