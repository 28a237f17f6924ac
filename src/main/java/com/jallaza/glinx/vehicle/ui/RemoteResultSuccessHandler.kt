/*
 * Calls hasTimeAdd on every result, then passes only a non-null response on to hasRemoteBack.
 */
package com.jallaza.glinx.vehicle.ui

import com.jallaza.glinx.vehicle.data.response.VehicleControlRsp

class RemoteResultSuccessHandler(
    private val fragment: VehicleOverViewFragment
) : (VehicleControlRsp?) -> Unit {

    override fun invoke(p1: VehicleControlRsp?) {

        fragment.hasTimeAdd()
        p1?.let {
            fragment.hasRemoteBack(it)
        }

    }
}
