/*
 * Failure callback that hands the message string to unbindResult's setFailureMessage.
 */
package com.jallaza.glinx.vehicle.vm

class CarUnbindOnFailure(private val viewModel: VehicleMainViewModel) : Function1<String, Unit> {
    override fun invoke(res: String) {
        viewModel.unbindResult.setFailureMessage(res)
    }
}
