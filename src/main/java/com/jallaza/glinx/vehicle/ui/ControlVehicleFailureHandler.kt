/*
 * Toasts the failure text, then re-applies the switch at the fragment's current switchIndex.
 */
package com.jallaza.glinx.vehicle.ui

import com.jallaza.glinx.utils.MyToasts

class ControlVehicleFailureHandler(
    private val fragment: VehicleOverViewFragment
) : (String?) -> Unit {
    /**
     * Invoked when the operation fails
     */
    override fun invoke(p1: String?) {
        // A null message shows "null".
        MyToasts.show("$p1")
        fragment.hasSwitchStatus(fragment.switchIndex)
    }
}
