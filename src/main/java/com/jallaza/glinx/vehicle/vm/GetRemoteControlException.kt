/*
 * Passes a thrown remote-control fetch error into getRemoteData through setException.
 */
package com.jallaza.glinx.vehicle.vm

internal fun VehicleMainViewModel.onGetRemoteControlException(e: Throwable) {
    getRemoteData.setException(e)
}
