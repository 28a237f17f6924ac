/*
 * Wraps the fragment's lockVehicle call as a () -> Unit action.
 */
package com.jallaza.glinx.vehicle.ui

internal class LockVehicleAction(private val fragment: VehicleOverViewFragment) : () -> Unit {
    override fun invoke() {
        fragment.lockVehicle()
    }
}
