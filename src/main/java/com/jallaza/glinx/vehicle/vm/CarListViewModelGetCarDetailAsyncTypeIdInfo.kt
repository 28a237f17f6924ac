/*
 * Sends the type id request with the stored token, empty when none is saved, and returns its
 * string payload.
 */
package com.jallaza.glinx.vehicle.vm

import com.blankj.utilcode.util.SPUtils
import com.jallaza.glinx.common.data.BaseResponse
import okhttp3.RequestBody

suspend fun CarListViewModel.getCarDetailAsyncTypeIdInfo(body: RequestBody): BaseResponse<String> {
    val token = SPUtils.getInstance().getString("token", "")
    return repository.vehicleTypeId(token, body)
}
