package com.jallaza.glinx.vehicle.ui

import com.cx.mvvm.mvvm.actuator.ActivityActuator

/**
 * Stateless, so one shared instance is registered for all three outcomes of the request.
 */
object VehicleOverViewFragmentDataObserver14 : (ActivityActuator<Any>) -> Unit {

    override fun invoke(actuator: ActivityActuator<Any>) {
        actuator.onSuccess(VehicleOverViewFragmentDataObserver14Success)
        actuator.onFailure(VehicleOverViewFragmentDataObserver14Failure)
        actuator.onException(VehicleOverViewFragmentDataObserver14Exception)
    }
}
