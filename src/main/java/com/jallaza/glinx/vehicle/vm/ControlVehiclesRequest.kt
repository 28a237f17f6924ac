/*
 * Posts the body held in a shared ref to repository.controlVehicles, returning an untyped
 * KResponse<Any>.
 */
package com.jallaza.glinx.vehicle.vm

import com.cx.mvvm.bean.KResponse
import kotlin.jvm.internal.Ref
import okhttp3.RequestBody

/**
 * 控制车辆请求类委托类
 * 用于构建控制车辆的请求
 */
class ControlVehiclesRequest(
    private val viewModel: VehicleMainViewModel,
    private val paramBody: Ref.ObjectRef<RequestBody>
) {
    /**
     * 执行请求
     * 调用仓库层的控制车辆方法
     */
    suspend operator fun invoke(): KResponse<Any> {
        // An unset element throws NullPointerException; the ref is read per call.
        return viewModel.repository.controlVehicles(paramBody.element!!)
    }
}
