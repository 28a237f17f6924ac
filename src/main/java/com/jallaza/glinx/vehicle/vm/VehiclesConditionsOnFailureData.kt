/*
 * Logs a failure response's data under the http tag; the object is invoked like a function.
 */
package com.jallaza.glinx.vehicle.vm

import android.util.Log
import com.jallaza.glinx.vehicle.data.response.VehicleRsp

object VehiclesConditionsOnFailureData {
    operator fun invoke(rsp: VehicleRsp) {
        Log.i("http", "onFailureData:$rsp")
    }
}
