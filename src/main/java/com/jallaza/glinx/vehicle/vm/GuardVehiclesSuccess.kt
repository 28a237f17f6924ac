/*
 * Stores the success payload, which may be null, as guardVehicleData's value.
 */
package com.jallaza.glinx.vehicle.vm

internal fun VehicleMainViewModel.onGuardVehiclesSuccess(value: Any?) {
    guardVehicleData.value = value
}
