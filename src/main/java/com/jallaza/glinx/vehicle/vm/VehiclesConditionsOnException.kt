/*
 * Records the thrown error on vehicleData and logs it under the http tag.
 */
package com.jallaza.glinx.vehicle.vm

import android.util.Log

fun VehicleMainViewModel.vehiclesConditionsOnException(e: Throwable) {
    vehicleData.setException(e)
    Log.i("http", "onException:$e")
}
