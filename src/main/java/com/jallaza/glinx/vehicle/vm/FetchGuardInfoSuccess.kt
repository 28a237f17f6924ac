/*
 * Stores a successful VehicleGuardRsp directly as guardData's current value.
 */
package com.jallaza.glinx.vehicle.vm

import com.jallaza.glinx.vehicle.data.response.VehicleGuardRsp

internal fun VehicleMainViewModel.onFetchGuardInfoSuccess(rsp: VehicleGuardRsp) {
    guardData.value = rsp
}
