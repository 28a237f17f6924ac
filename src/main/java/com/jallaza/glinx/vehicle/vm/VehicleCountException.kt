/*
 * Stores the thrown exception on the model's vehicleCount holder and logs it under the tag "http".
 */
package com.jallaza.glinx.vehicle.vm

import android.util.Log

class VehicleCountException(val model: CarListViewModel): (Throwable)->Unit {
    override fun invoke(p1: Throwable) {
        model.vehicleCount.exception = p1
        Log.i("http","onException:$p1")
    }
}
