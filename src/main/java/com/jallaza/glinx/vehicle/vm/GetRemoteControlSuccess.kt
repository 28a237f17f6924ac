/*
 * Stores a successful VehicleControlRsp directly as getRemoteData's current value.
 */
package com.jallaza.glinx.vehicle.vm

import com.jallaza.glinx.vehicle.data.response.VehicleControlRsp

internal fun VehicleMainViewModel.onGetRemoteControlSuccess(rsp: VehicleControlRsp) {
    getRemoteData.value = rsp
}
