/*
 * Error callback for the driver request that stores the throwable on getDriver and logs it.
 */
package com.jallaza.glinx.vehicle.vm

import android.util.Log

internal class CarListViewModelGetDriverException(private val viewModel: CarListViewModel) : ((Throwable) -> Unit) {
    override fun invoke(it: Throwable) {
        viewModel.getDriver.setException(it)
        Log.i("http", "onException:$it")
    }
}
