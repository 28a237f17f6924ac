/*
 * Passes a thrown guard-info fetch error into guardData through setException.
 */
package com.jallaza.glinx.vehicle.vm

internal fun VehicleMainViewModel.onFetchGuardInfoException(e: Throwable) {
    guardData.setException(e)
}
