/*
 * Success callback that stores the OCR binding response as the new value of bingOCRVehicleData.
 */
package com.jallaza.glinx.vehicle.vm

import com.jallaza.glinx.vehicle.data.response.VehicleOCRRsp

class BindOCRVehiclesOnSuccess(private val viewModel: VehicleMainViewModel) :
    Function1<VehicleOCRRsp, Unit> {

    override fun invoke(rsp: VehicleOCRRsp) {
        viewModel.bingOCRVehicleData.value = (rsp)
    }
}
