/*
 * Copies a guard response into the fragment, where guardState is true only when state is 1. For
 * state 1, setGuardState gets whether the start time has passed and that time as HH:mm.
 */
package com.jallaza.glinx.vehicle.ui

import cn.hutool.core.date.DateTime
import com.jallaza.glinx.utils.DateUtils
import com.jallaza.glinx.vehicle.data.response.VehicleGuardRsp
import java.util.Date

class GuardStateSuccessHandler(
    private val fragment: VehicleOverViewFragment
) : (VehicleGuardRsp?) -> Unit {

    override fun invoke(rsp: VehicleGuardRsp?) {
        // A null response leaves guardState and the guard display unchanged.
        rsp?.let {
            fragment.guardState = it.state == 1

            if (it.state == 1) {
                // An unparsable startTime falls back to the current time.
                val startTime = DateUtils.string2Date2(it.startTime, DateUtils.DatePattern.All) ?: DateTime()
                fragment.setGuardState(
                    startTime.isBefore(Date()), DateUtils.date2String(startTime, "HH:mm"),
                )
            } else {
                fragment.setGuardState(false, "")
            }
        }
    }
}
