/*
 * Shows the thrown error's message as a toast; a null throwable shows "null".
 */
package com.jallaza.glinx.vehicle.ui

import com.jallaza.glinx.utils.MyToasts

object GuardVehicleExceptionHandler : (Throwable?) -> Unit {
    /**
     * Invoked when an exception occurs
     */
    override fun invoke(p1: Throwable?) {
        MyToasts.show("${p1?.message}")
    }
}
