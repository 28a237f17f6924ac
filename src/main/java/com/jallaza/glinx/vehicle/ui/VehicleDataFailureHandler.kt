/*
 * Failure callback bound to one fragment: it toasts any non-null message, stops the refresh on the
 * srl_main layout, then posts a "load_auth_success" event on the bus.
 */
package com.jallaza.glinx.vehicle.ui

import com.jallaza.glinx.R
import com.jallaza.glinx.utils.MyToasts
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class VehicleDataFailureHandler(
    private val fragment: VehicleOverViewFragment
) : (String?) -> Unit {
    /**
     * Invoked when the operation fails
     */
    override fun invoke(s: String?) {
        s?.let { MyToasts.show(it) }
        // requireView throws if the fragment's view no longer exists.
        fragment.requireView().findViewById<SmartRefreshLayout>(R.id.srl_main).finishRefresh()

        LiveEventBus.get<String>("load_auth_success").post("load_auth_success")
    }
}
