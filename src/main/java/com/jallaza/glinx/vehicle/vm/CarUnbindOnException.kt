/*
 * Exception callback that reports an exception to unbindResult through its setException method.
 */
package com.jallaza.glinx.vehicle.vm

class CarUnbindOnException(private val viewModel: VehicleMainViewModel) : Function1<Throwable, Unit> {
    override fun invoke(res: Throwable) {
        viewModel.unbindResult.setException(Throwable())
    }
}
