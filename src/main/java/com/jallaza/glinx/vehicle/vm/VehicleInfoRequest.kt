/*
 * Requests the fleet's vehicle info list through the model's repository with the saved token and
 * the given body.
 */
package com.jallaza.glinx.vehicle.vm

import com.blankj.utilcode.util.SPUtils
import com.jallaza.glinx.common.data.BaseResponse
import com.jallaza.glinx.vehicle.data.response.CarFleetVehicleInfo
import okhttp3.RequestBody

class VehicleInfoRequest(
    private val model: CarListViewModel,
    private val paramBody: RequestBody
) {
    /**
     * Unlike the count and bind calls, this returns a BaseResponse rather than a KResponse.
     */
    suspend operator fun invoke(): BaseResponse<MutableList<CarFleetVehicleInfo>> {
        return model.repository.vehicleInfo(
            SPUtils.getInstance().getString("token", ""),
            paramBody
        )
    }
}
