/*
 * Publishes a successful response by making it vehicleData's current value.
 */
package com.jallaza.glinx.vehicle.vm

import com.jallaza.glinx.vehicle.data.response.VehicleRsp

fun VehicleMainViewModel.vehiclesConditionsOnSuccess(rsp: VehicleRsp) {
    vehicleData.value = rsp
}
