/*
 * Posts the body held in a shared ref to repository.configVehicles, returning its ConfigVehicleRsp
 * KResponse.
 */
package com.jallaza.glinx.vehicle.vm

import com.cx.mvvm.bean.KResponse
import com.jallaza.glinx.vehicle.data.response.ConfigVehicleRsp
import kotlin.jvm.internal.Ref
import okhttp3.RequestBody

/**
 * 配置车辆请求类委托类
 * 用于构建配置车辆的请求
 */
class ConfigVehiclesRequest(
    private val viewModel: VehicleMainViewModel,
    private val paramBody: Ref.ObjectRef<RequestBody>
) {
    /**
     * 执行请求
     * 调用仓库层的配置车辆方法
     */
    suspend operator fun invoke(): KResponse<ConfigVehicleRsp> {
        // Element must be set before invoke, else NullPointerException is thrown.
        return viewModel.repository.configVehicles(paramBody.element!!)
    }
}
