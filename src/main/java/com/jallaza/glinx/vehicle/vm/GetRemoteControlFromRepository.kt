/*
 * Forwards the request body to the view model's repository.getRemoteControl and returns its
 * KResponse of VehicleControlRsp as is, with no checks or mapping.
 */
package com.jallaza.glinx.vehicle.vm

import com.cx.mvvm.bean.KResponse
import com.jallaza.glinx.vehicle.data.response.VehicleControlRsp
import okhttp3.RequestBody

internal suspend fun VehicleMainViewModel.getRemoteControlFromRepository(paramBody: RequestBody): KResponse<VehicleControlRsp> {
    return repository.getRemoteControl(paramBody)
}
