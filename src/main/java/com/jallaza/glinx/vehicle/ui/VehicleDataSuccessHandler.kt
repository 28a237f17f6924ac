/*
 * Starts the status lookup for fragment.vehicleListRsp with a callback holding the new vehicle
 * response, then ends the srl_main refresh.
 */
package com.jallaza.glinx.vehicle.ui

import com.jallaza.glinx.R
import com.jallaza.glinx.utils.RealUtils
import com.jallaza.glinx.vehicle.data.response.VehicleRsp
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class VehicleDataSuccessHandler(
    private val fragment: VehicleOverViewFragment
) : (VehicleRsp?) -> Unit {

    override fun invoke(rsp: VehicleRsp?) {

        // The callback, not this handler, writes rsp into the fragment, so vehicleRsp changes only
        // when the lookup answers.
        RealUtils.querySingleStatus(
            fragment.vehicleListRsp,
            VehicleAuthStatusCallback(fragment, rsp)
        )

        fragment.requireView().findViewById<SmartRefreshLayout>(R.id.srl_main).finishRefresh()

    }
}
