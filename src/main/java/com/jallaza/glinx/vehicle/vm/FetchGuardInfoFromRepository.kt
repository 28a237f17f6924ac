/*
 * Forwards the request body to the view model's repository.fetchGuardInfo and returns its
 * KResponse of VehicleGuardRsp without inspecting or mapping it.
 */
package com.jallaza.glinx.vehicle.vm

import com.cx.mvvm.bean.KResponse
import com.jallaza.glinx.vehicle.data.response.VehicleGuardRsp
import okhttp3.RequestBody

internal suspend fun VehicleMainViewModel.fetchGuardInfoFromRepository(paramBody: RequestBody): KResponse<VehicleGuardRsp> {
    return repository.fetchGuardInfo(paramBody)
}
