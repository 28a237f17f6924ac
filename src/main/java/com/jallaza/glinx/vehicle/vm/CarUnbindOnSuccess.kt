/*
 * Success callback that stores the unbind response string as unbindResult's value.
 */
package com.jallaza.glinx.vehicle.vm

class CarUnbindOnSuccess(private val viewModel: VehicleMainViewModel) : Function1<String, Unit> {

    override fun invoke(res: String) {
        viewModel.unbindResult.value = (res)
    }
}
