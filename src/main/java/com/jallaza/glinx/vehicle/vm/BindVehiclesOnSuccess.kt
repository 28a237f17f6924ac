/*
 * Success callback that stores the binding response as the new value of bingVehicleData.
 */
package com.jallaza.glinx.vehicle.vm

import com.jallaza.glinx.vehicle.data.response.BindCarRsp

class BindVehiclesOnSuccess(private val viewModel: VehicleMainViewModel) : Function1<BindCarRsp, Unit> {

    override fun invoke(rsp: BindCarRsp) {
        viewModel.bingVehicleData.value = (rsp)
    }
}
