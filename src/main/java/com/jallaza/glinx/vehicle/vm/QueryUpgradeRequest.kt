package com.jallaza.glinx.vehicle.vm

import com.cx.mvvm.bean.KResponse
import com.jallaza.glinx.vehicle.data.response.QueryUpgradeRsp
import okhttp3.RequestBody

/**
 * 检查升级 - 请求函数
 *
 * @param viewModel ViewModel 实例
 * @param paramBody 请求体
 * @return KResponse<QueryUpgradeRsp> 响应数据
 */
suspend fun queryUpgradeRequest(
    viewModel: VehicleMainViewModel,
    paramBody: RequestBody
): KResponse<QueryUpgradeRsp> {
    // Passes the body straight to the repository; any error handling or token retry is left to the
    // caller.
    return viewModel.repository.queryUpgrade(paramBody)
}
