/*
 * Stores the failure message on vehicleData and logs it under the http tag.
 */
package com.jallaza.glinx.vehicle.vm

import android.util.Log

fun VehicleMainViewModel.vehiclesConditionsOnFailure(s: String) {
    vehicleData.failureMessage = s
    vehicleData.hashCode()
    Log.i("http", "onFailure:$s")
}
