/*
 * Stores a vehicle-save exception on vm.vehicleSave and logs it with tag http.
 */
package com.jallaza.glinx.vehicle.vm

import android.util.Log

internal class VehicleSaveExceptionHandler(private val vm: CarListViewModel) : (Throwable) -> Unit {

    override fun invoke(throwable: Throwable) {
        vm.vehicleSave.exception = throwable
        Log.i("http", "onException:$throwable")
    }

}
