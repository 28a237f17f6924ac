/*
 * Handles a failure message, which it ignores, by ending the refresh, hiding config_control and
 * resetting three readouts to "--". It then posts four LiveEventBus events that mark auth as
 * "unauth" and hide the travel and OTA tabs.
 */
package com.jallaza.glinx.vehicle.ui

import com.cx.mvvm.widget.GradientConstraintLayout
import com.jallaza.glinx.R
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.zhan.ktwing.ext.gone
import android.widget.TextView

class ConfigVehicleFailureHandler(
    private val fragment: VehicleOverViewFragment
) : (String?) -> Unit {

    override fun invoke(p1: String?) {

        fragment.requireView().findViewById<SmartRefreshLayout>(R.id.srl_main).finishRefresh()

        fragment.requireView().findViewById<GradientConstraintLayout>(R.id.config_control).gone()

        // The endurance value, SOC value and endurance label all show "--", so no stale figures
        // remain after the failure.
        fragment.requireView().findViewById<TextView>(R.id.endurance_num).text = "--"

        fragment.requireView().findViewById<TextView>(R.id.soc_num).text = "--"

        fragment.requireView().findViewById<TextView>(R.id.endurance_text).text = "--"

        LiveEventBus.get<String>("load_auth_success").post("load_auth_success")

        LiveEventBus.get<String>("auth_status").post("unauth")

        LiveEventBus.get<String>("travel_tab_status").post("travel_gone")

        LiveEventBus.get<String>("ota_tab_status").post("ota_gone")
    }
}
