package com.jallaza.glinx.vehicle.vm

import com.cx.mvvm.bean.KResponse
import com.jallaza.glinx.utils.TokenUtils

/**
 * 修改车辆 Token 刷新器
 */
class ChangeVehiclesTokenRefresher {

    /**
     * 刷新 Token 的操作
     *
     * @return KResponse<String> 刷新操作的响应结果
     */
    suspend operator fun invoke(): KResponse<String> {
        // 调用刷新 Token 的方法
        return TokenUtils.refreshToken()
    }
}
