/*
 * Failure callback that hands the message string to vehicleMyListData's setFailureMessage.
 */
package com.jallaza.glinx.vehicle.vm

//请求失败
class ChangeMyVehiclesOnFailure(private val viewModel: VehicleMainViewModel) : Function1<String, Unit> {

    override fun invoke(s: String) {
        viewModel.vehicleMyListData.setFailureMessage(s)
    }
}
