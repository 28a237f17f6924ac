package com.jallaza.glinx.vehicle.ui

import com.jallaza.glinx.utils.MyToasts

/**
 * Has no fields, so one instance serves every guard request.
 */
object GuardVehicleFailureHandler : (String?) -> Unit {
    /**
     * Invoked when the operation fails
     */
    override fun invoke(p1: String?) {
        // Shows the failure text. A null message shows "null".
        MyToasts.show("$p1")
    }
}
