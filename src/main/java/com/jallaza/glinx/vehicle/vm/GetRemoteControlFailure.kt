/*
 * Records a remote-control failure message on getRemoteData through setFailureMessage.
 */
package com.jallaza.glinx.vehicle.vm

internal fun VehicleMainViewModel.onGetRemoteControlFailure(s: String) {
    getRemoteData.setFailureMessage(s)
}
