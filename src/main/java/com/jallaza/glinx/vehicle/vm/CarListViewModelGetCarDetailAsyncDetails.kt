/*
 * Posts the detail request body to the repository with the stored token, which is an empty string
 * when none is saved.
 */
package com.jallaza.glinx.vehicle.vm

import com.blankj.utilcode.util.SPUtils
import com.jallaza.glinx.common.data.BaseResponse
import com.jallaza.glinx.vehicle.data.response.CarDetails
import okhttp3.RequestBody

suspend fun CarListViewModel.getCarDetailAsyncDetails(body: RequestBody): BaseResponse<CarDetails> {
    val token = SPUtils.getInstance().getString("token", "")
    return repository.vehicleDetails(token, body)
}
