/*
 * Wraps the fragment's findVehicle call as a () -> Unit action.
 */
package com.jallaza.glinx.vehicle.ui

internal class FindVehicleAction(private val fragment: VehicleOverViewFragment) : () -> Unit {
    override fun invoke() {
        fragment.findVehicle()
    }
}
