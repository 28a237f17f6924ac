/*
 * Success callback for the fleet info request that publishes the received list as the getFleetInfo
 * value.
 */
package com.jallaza.glinx.vehicle.vm

import com.jallaza.glinx.vehicle.data.response.CarFleetInfo

internal class CarListViewModelGetFleetInfoSuccess(private val viewModel: CarListViewModel) : ((List<CarFleetInfo>) -> Unit) {
    override fun invoke(it: List<CarFleetInfo>) {
        viewModel.getFleetInfo.value = it
    }
}
