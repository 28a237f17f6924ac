/*
 * A no-argument listener whose invoke does nothing when called.
 */
package com.jallaza.glinx.vehicle.ui

object VehicleOverViewFragmentInitListener15 : () -> Unit {

    override fun invoke() {

    }
}
