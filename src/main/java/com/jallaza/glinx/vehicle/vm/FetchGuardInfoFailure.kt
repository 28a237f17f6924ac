/*
 * Records a guard-info failure message on guardData through setFailureMessage.
 */
package com.jallaza.glinx.vehicle.vm

internal fun VehicleMainViewModel.onFetchGuardInfoFailure(s: String) {
    guardData.setFailureMessage(s)
}
