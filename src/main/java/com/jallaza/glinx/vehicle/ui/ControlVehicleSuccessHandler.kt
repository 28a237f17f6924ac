/*
 * Cancels the fragment's timer if one is set and toasts any result other than the fixed success
 * text. It then re-applies the switch at switchIndex.
 */
package com.jallaza.glinx.vehicle.ui

import com.jallaza.glinx.utils.MyToasts

class ControlVehicleSuccessHandler(
    private val fragment: VehicleOverViewFragment
) : (Any?) -> Unit {

    override fun invoke(p1: Any?) {

        // The timer may not have been started yet
        try {
            fragment.timer?.cancel()
        } catch (e: UninitializedPropertyAccessException) {
        }

        // A null result becomes "null" here, so it is toasted too.
        if ("$p1" != "成功") {
            MyToasts.show("${p1}")
        }

        if (p1 == "您的车辆正在唤醒中") {
        }

        fragment.hasSwitchStatus(fragment.switchIndex)

    }
}
