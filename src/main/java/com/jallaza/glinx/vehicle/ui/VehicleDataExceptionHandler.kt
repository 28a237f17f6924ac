/*
 * On a vehicle data error, ends the srl_main refresh and posts "load_auth_success" on
 * LiveEventBus, the same event the config handlers post.
 */
package com.jallaza.glinx.vehicle.ui

import com.jallaza.glinx.R
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class VehicleDataExceptionHandler(
    private val fragment: VehicleOverViewFragment
) : (Throwable?) -> Unit {
    /**
     * Invoked when an exception occurs
     */
    override fun invoke(p1: Throwable?) {
        fragment.requireView().findViewById<SmartRefreshLayout>(R.id.srl_main).finishRefresh()

        LiveEventBus.get<String>("load_auth_success").post("load_auth_success")
    }
}
