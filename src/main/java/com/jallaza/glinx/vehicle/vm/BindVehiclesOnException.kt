/*
 * Exception callback that passes the thrown error to bingVehicleData's setException.
 */
package com.jallaza.glinx.vehicle.vm

class BindVehiclesOnException(private val viewModel: VehicleMainViewModel) : Function1<Throwable, Unit> {

    override fun invoke(e: Throwable) {
        viewModel.bingVehicleData.setException(e)
    }

}
