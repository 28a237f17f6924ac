/*
 * Failure callback that hands the message string to bingOCRVehicleData's setFailureMessage.
 */
package com.jallaza.glinx.vehicle.vm

class BindOCRVehiclesOnFailure(private val viewModel: VehicleMainViewModel) :
    Function1<String, Unit> {

    override fun invoke(s: String) {
        viewModel.bingOCRVehicleData.setFailureMessage(s)
    }
}
