/*
 * Passes a thrown guard-vehicles error into guardVehicleData through setException.
 */
package com.jallaza.glinx.vehicle.vm

internal fun VehicleMainViewModel.onGuardVehiclesException(e: Throwable) {
    guardVehicleData.setException(e)
}
