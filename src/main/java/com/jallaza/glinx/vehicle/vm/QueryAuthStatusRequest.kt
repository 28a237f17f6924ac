package com.jallaza.glinx.vehicle.vm

import com.cx.mvvm.bean.KResponse
import com.jallaza.glinx.vehicle.data.response.RealNameStatusRsp
import okhttp3.RequestBody

/**
 * 查询实名认证状态 - 请求函数
 *
 * @param viewModel ViewModel 实例
 * @param paramBody 请求体
 * @return KResponse<RealNameStatusRsp> 响应数据
 */
suspend fun queryAuthStatusRequest(
    viewModel: VehicleMainViewModel,
    paramBody: RequestBody
): KResponse<RealNameStatusRsp> {
    // Passes the body straight to the repository; any error handling or token retry is left to the
    // caller.
    return viewModel.repository.queryAuthStatus(paramBody)
}
