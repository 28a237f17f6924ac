/*
 * Suspend wrapper returning TokenUtils.refreshToken's KResponse unchanged.
 */
package com.jallaza.glinx.vehicle.vm

import com.cx.mvvm.bean.KResponse
import com.jallaza.glinx.utils.TokenUtils

/**
 * 修改我的车辆Token刷新器类
 */
class ChangeMyVehiclesTokenRefresher {

    /**
     * 刷新Token
     * 调用Token工具类的刷新方法，返回刷新Token操作的响应结果
     */
    suspend fun invoke(): KResponse<String> {
        // Not marked operator, so callers must write invoke() by name.
        return TokenUtils.refreshToken()
    }
}
