/*
 * Reacts to a thrown error by ending the refresh on srl_main, hiding config_control and posting
 * "load_auth_success" on LiveEventBus.
 */
package com.jallaza.glinx.vehicle.ui

import com.cx.mvvm.widget.GradientConstraintLayout
import com.jallaza.glinx.R
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.zhan.ktwing.ext.gone

class ConfigVehicleExceptionHandler(
    private val fragment: VehicleOverViewFragment
) : (Throwable?) -> Unit {
    /**
     * Invoked when an exception occurs
     */
    override fun invoke(p1: Throwable?) {
        // requireView throws if the fragment has no view, so this must run while its view exists.
        fragment.requireView().findViewById<SmartRefreshLayout>(R.id.srl_main).finishRefresh()
        fragment.requireView().findViewById<GradientConstraintLayout>(R.id.config_control).gone()

        LiveEventBus.get<String>("load_auth_success").post("load_auth_success")
    }
}
