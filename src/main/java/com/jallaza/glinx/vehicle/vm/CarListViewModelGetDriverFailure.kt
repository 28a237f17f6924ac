/*
 * Failure callback for the driver request that stores the failure message on getDriver.
 */
package com.jallaza.glinx.vehicle.vm

internal class CarListViewModelGetDriverFailure(private val viewModel: CarListViewModel) : ((String) -> Unit) {
    override fun invoke(it: String) {
        viewModel.getDriver.setFailureMessage(it)
    }
}
