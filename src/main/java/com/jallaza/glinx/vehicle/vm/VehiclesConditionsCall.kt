/*
 * Fetches vehicle conditions through the view model's repository, sending the given body with the
 * token stored under "token" in SPUtils, or an empty string when none is stored.
 */
package com.jallaza.glinx.vehicle.vm

import com.blankj.utilcode.util.SPUtils
import com.cx.mvvm.bean.KResponse
import com.jallaza.glinx.vehicle.data.response.VehicleRsp
import okhttp3.RequestBody

suspend fun VehicleMainViewModel.vehiclesConditionsCall(paramBody: RequestBody): KResponse<VehicleRsp> {
    val spString = SPUtils.getInstance().getString("token", "")
    return repository.vehiclesConditions(spString, paramBody)
}
