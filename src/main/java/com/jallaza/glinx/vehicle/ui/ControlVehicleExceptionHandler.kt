/*
 * Shows the error message as a toast, then re-applies the switch at the fragment's current
 * switchIndex.
 */
package com.jallaza.glinx.vehicle.ui

import com.jallaza.glinx.utils.MyToasts

class ControlVehicleExceptionHandler(
    private val fragment: VehicleOverViewFragment
) : (Throwable?) -> Unit {
    /**
     * Invoked when an exception occurs
     */
    override fun invoke(p1: Throwable?) {
        // A null throwable or message shows "null".
        MyToasts.show("${p1?.message}")
        fragment.hasSwitchStatus(fragment.switchIndex)
    }
}
