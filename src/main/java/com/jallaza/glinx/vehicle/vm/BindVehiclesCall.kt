/*
 * Sends the vehicle binding request body to the view model's repository and returns its response
 * unchanged.
 */
package com.jallaza.glinx.vehicle.vm

import com.cx.mvvm.bean.KResponse
import com.jallaza.glinx.vehicle.data.response.BindCarRsp
import okhttp3.RequestBody

suspend fun VehicleMainViewModel.bindVehiclesCall(paramBody: RequestBody): KResponse<BindCarRsp> {
    return repository.bindVehicles(paramBody)
}
