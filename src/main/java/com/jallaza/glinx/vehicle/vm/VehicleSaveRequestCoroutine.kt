/*
 * Posts the save request via vm.repository with the SPUtils-stored token (empty if unset) and
 * returns the response.
 */
package com.jallaza.glinx.vehicle.vm

import com.blankj.utilcode.util.SPUtils
import com.cx.mvvm.bean.KResponse
import okhttp3.RequestBody

internal suspend fun vehicleSaveRequestCoroutine(
    vm: CarListViewModel,
    requestBody: RequestBody
): KResponse<String> {
    val carSaveRet =
        vm.repository.vehicleSave(SPUtils.getInstance().getString("token", ""), requestBody)
    return carSaveRet
}
