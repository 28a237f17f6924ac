package com.jallaza.glinx.vehicle.ui

import com.jallaza.glinx.utils.MyToasts

/**
 * Has no fields, so one instance serves every guard request.
 */
object GuardVehicleSuccessHandler : (Any?) -> Unit {
    /**
     * Invoked when the operation succeeds
     */
    override fun invoke(p1: Any?) {
        // Every outcome only shows a toast. A null value shows "null".
        MyToasts.show("$p1")
    }
}
