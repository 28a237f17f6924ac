/*
 * Failure callback for the fleet info request that stores the failure message on getFleetInfo.
 */
package com.jallaza.glinx.vehicle.vm

internal class CarListViewModelGetFleetInfoFailure(private val viewModel: CarListViewModel) : ((String) -> Unit) {
    override fun invoke(it: String) {
        viewModel.getFleetInfo.setFailureMessage(it)
    }
}
