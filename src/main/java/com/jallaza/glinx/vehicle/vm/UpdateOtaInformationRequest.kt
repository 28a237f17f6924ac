package com.jallaza.glinx.vehicle.vm

import com.cx.mvvm.bean.KResponse
import okhttp3.RequestBody

/**
 * 上报OTA状态 - 请求函数
 *
 * @param viewModel ViewModel 实例
 * @param paramBody 请求体
 * @return KResponse<Any> 响应数据
 */
suspend fun updateOtaInformationRequest(
    viewModel: VehicleMainViewModel,
    paramBody: RequestBody
): KResponse<Any> {
    // The response is typed as Any, so callers receive no parsed payload.
    return viewModel.repository.updateOTAInformation(paramBody)
}
