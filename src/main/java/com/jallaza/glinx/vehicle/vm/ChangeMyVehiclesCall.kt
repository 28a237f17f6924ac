/*
 * Loads the user's vehicle list through the repository, keyed by the userUUID held in SPUtils'
 * default store.
 */
package com.jallaza.glinx.vehicle.vm

import com.blankj.utilcode.util.SPUtils
import com.cx.mvvm.bean.KResponse
import com.jallaza.glinx.vehicle.data.response.VehicleListRsp

//使用VM建立内部扩展函数，直接访问
suspend fun VehicleMainViewModel.changeMyVehiclesCall(): KResponse<List<VehicleListRsp>> {
    // The UUID is read on each call, so it always uses the currently saved value.
    return repository.changeMyVehicles(
        SPUtils.getInstance().getString("userUUID")
    )
}
