/*
 * Takes an Int and ignores it; invoking it has no effect.
 */
package com.jallaza.glinx.vehicle.ui

object VehicleOverViewFragmentInitListener14 : (Int) -> Unit {

    override fun invoke(i: Int) {


    }
}
