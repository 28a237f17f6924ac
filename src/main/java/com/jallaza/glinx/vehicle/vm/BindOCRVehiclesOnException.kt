/*
 * Exception callback that passes the thrown error to bingOCRVehicleData's setException.
 */
package com.jallaza.glinx.vehicle.vm

class BindOCRVehiclesOnException(private val viewModel: VehicleMainViewModel) :
    Function1<Throwable, Unit> {

    override fun invoke(e: Throwable) {
        viewModel.bingOCRVehicleData.setException(e)
    }

}
