/*
 * Posts the body held in a shared ref to repository.changeVehicles, returning the vehicle-list
 * KResponse.
 */
package com.jallaza.glinx.vehicle.vm

import com.cx.mvvm.bean.KResponse
import com.jallaza.glinx.vehicle.data.response.VehicleListRsp
import kotlin.jvm.internal.Ref
import okhttp3.RequestBody

/**
 * 更改车辆请求类委托类
 * 用于构建更改车辆的请求
 */
class ChangeVehiclesRequest(
    private val viewModel: VehicleMainViewModel,
    private val paramBody: Ref.ObjectRef<RequestBody>
) {
    /**
     * 执行请求
     * 调用仓库层的更改车辆方法
     */
    suspend operator fun invoke(): KResponse<List<VehicleListRsp>> {
        // Read at call time; an unset element throws NullPointerException.
        return viewModel.repository.changeVehicles(paramBody.element!!)
    }
}
