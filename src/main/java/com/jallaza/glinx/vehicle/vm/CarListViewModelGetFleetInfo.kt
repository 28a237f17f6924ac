/*
 * Requests fleet info with the stored token and user UUID, each an empty string when not saved.
 */
package com.jallaza.glinx.vehicle.vm

import com.blankj.utilcode.util.SPUtils
import com.cx.mvvm.bean.KResponse
import com.jallaza.glinx.vehicle.data.response.CarFleetInfo

suspend fun CarListViewModel.fetchFleetInfo(): KResponse<List<CarFleetInfo>> {
    val token = SPUtils.getInstance().getString("token", "")
    val userUUID = SPUtils.getInstance().getString("userUUID", "")
    return repository.getFleetInfo(token, userUUID)
}
