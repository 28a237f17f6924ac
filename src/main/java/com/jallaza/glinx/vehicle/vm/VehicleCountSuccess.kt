/*
 * Publishes a fetched CarCount by assigning it to the model's vehicleCount value.
 */
package com.jallaza.glinx.vehicle.vm

import com.jallaza.glinx.vehicle.data.response.CarCount

class VehicleCountSuccess(val model: CarListViewModel) : (CarCount)-> Unit {
    override fun invoke(p1: CarCount) {
        model.vehicleCount.value = p1
    }
}
