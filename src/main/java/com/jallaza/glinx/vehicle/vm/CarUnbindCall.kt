/*
 * Sends the unbind request body to the view model's repository and returns its string response.
 */
package com.jallaza.glinx.vehicle.vm

import com.cx.mvvm.bean.KResponse
import okhttp3.RequestBody

suspend fun VehicleMainViewModel.carUnbindCall(paramBody: RequestBody): KResponse<String> {
    return repository.unbindCar(paramBody)
}
