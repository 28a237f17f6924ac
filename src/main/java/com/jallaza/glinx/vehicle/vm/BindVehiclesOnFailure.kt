/*
 * Failure callback that hands the message string to bingVehicleData's setFailureMessage.
 */
package com.jallaza.glinx.vehicle.vm

class BindVehiclesOnFailure(private val viewModel: VehicleMainViewModel) : Function1<String, Unit> {

    override fun invoke(s: String) {
        viewModel.bingVehicleData.setFailureMessage(s)
    }
}
