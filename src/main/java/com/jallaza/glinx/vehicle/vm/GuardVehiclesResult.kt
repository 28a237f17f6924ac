/*
 * Stores the response's message, not its payload, as guardVehicleData's value.
 */
package com.jallaza.glinx.vehicle.vm

import com.cx.mvvm.bean.KResponse

internal fun VehicleMainViewModel.onGuardVehiclesResult(it: KResponse<Any>) {
    guardVehicleData.value = it.message
}
