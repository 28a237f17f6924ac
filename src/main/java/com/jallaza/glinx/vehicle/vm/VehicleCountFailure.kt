/*
 * Records the failure message on the model's vehicleCount holder by setting failureMessage.
 */
package com.jallaza.glinx.vehicle.vm

class VehicleCountFailure(val model: CarListViewModel): (String)->Unit {
    override fun invoke(p1: String) {
        model.vehicleCount.failureMessage = p1
        model.vehicleCount.hashCode()
    }
}
