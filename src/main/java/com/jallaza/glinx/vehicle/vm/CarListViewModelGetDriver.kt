/*
 * Requests the driver list with the given body and the stored token, empty when none is saved.
 */
package com.jallaza.glinx.vehicle.vm

import com.blankj.utilcode.util.SPUtils
import com.cx.mvvm.bean.KResponse
import com.jallaza.glinx.vehicle.data.CarDriverRepository
import okhttp3.RequestBody

suspend fun CarListViewModel.fetchDriver(body: RequestBody): KResponse<List<CarDriverRepository>> {
    val token = SPUtils.getInstance().getString("token", "")
    return repository.getDriver(token, body)
}
