/*
 * Records a guard-vehicles failure message on guardVehicleData through setFailureMessage.
 */
package com.jallaza.glinx.vehicle.vm

internal fun VehicleMainViewModel.onGuardVehiclesFailure(s: String) {
    guardVehicleData.setFailureMessage(s)
}
