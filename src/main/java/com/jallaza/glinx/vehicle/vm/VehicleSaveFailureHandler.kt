/*
 * Stores a vehicle-save failure message in vm.vehicleSave.failureMessage when invoked.
 */
package com.jallaza.glinx.vehicle.vm

internal class VehicleSaveFailureHandler(private val vm: CarListViewModel) : (String) -> Unit {

    override fun invoke(message: String) {
        vm.vehicleSave.failureMessage = message
        vm.vehicleSave.hashCode()
    }

}
