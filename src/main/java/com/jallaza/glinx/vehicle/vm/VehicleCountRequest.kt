/*
 * Fetches the vehicle count from the model's repository with the saved token and the given request
 * body.
 */
package com.jallaza.glinx.vehicle.vm

import com.blankj.utilcode.util.SPUtils
import com.cx.mvvm.bean.KResponse
import com.jallaza.glinx.vehicle.data.response.CarCount
import okhttp3.RequestBody

class VehicleCountRequest(private val model: CarListViewModel, private val paramBody: RequestBody) {
    suspend operator fun invoke(): KResponse<CarCount> {
        // The token is read from preferences each time this is invoked.
        return model.repository.vehicleCount(
            SPUtils.getInstance().getString("token", ""),
            paramBody
        )
    }
}
