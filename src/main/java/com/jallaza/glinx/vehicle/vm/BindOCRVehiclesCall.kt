/*
 * Sends the OCR binding request body to the view model's repository and returns its response
 * unchanged.
 */
package com.jallaza.glinx.vehicle.vm

import com.cx.mvvm.bean.KResponse
import com.jallaza.glinx.vehicle.data.response.VehicleOCRRsp
import okhttp3.RequestBody

suspend fun VehicleMainViewModel.bindOCRVehiclesCall(paramBody: RequestBody): KResponse<VehicleOCRRsp> {
    return repository.bindOCRVehicles(paramBody)
}
