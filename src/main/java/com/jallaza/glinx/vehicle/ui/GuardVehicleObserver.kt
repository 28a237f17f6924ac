/*
 * Attaches GuardVehicleSuccessHandler, GuardVehicleFailureHandler and GuardVehicleExceptionHandler
 * to an actuator. As a function object, it can be passed wherever such a callback is expected.
 */
package com.jallaza.glinx.vehicle.ui

import com.cx.mvvm.mvvm.actuator.ActivityActuator

object GuardVehicleObserver : (ActivityActuator<Any>) -> Unit {

    override fun invoke(actuator: ActivityActuator<Any>) {
        actuator.onSuccess(GuardVehicleSuccessHandler)
        actuator.onFailure(GuardVehicleFailureHandler)
        actuator.onException(GuardVehicleExceptionHandler)
    }
}
