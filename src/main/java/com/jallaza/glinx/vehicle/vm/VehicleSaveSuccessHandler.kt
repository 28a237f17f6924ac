/*
 * Publishes the vehicle-save result string as vm.vehicleSave's value.
 */
package com.jallaza.glinx.vehicle.vm

internal class VehicleSaveSuccessHandler(private val vm: CarListViewModel):(String)->Unit {
    override fun invoke(data: String) {
        vm.vehicleSave.value = data
    }

}
