/*
 * Success callback for the driver request that publishes the received driver list as the getDriver
 * value.
 */
package com.jallaza.glinx.vehicle.vm

import com.jallaza.glinx.vehicle.data.CarDriverRepository

internal class CarListViewModelGetDriverSuccess(private val viewModel: CarListViewModel) : ((List<CarDriverRepository>) -> Unit) {
    override fun invoke(it: List<CarDriverRepository>) {
        viewModel.getDriver.value = it
    }
}
