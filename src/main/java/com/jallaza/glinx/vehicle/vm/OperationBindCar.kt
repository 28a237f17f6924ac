/*
 * Sends a bind-car call through the model's repository and returns the repository's response.
 */
package com.jallaza.glinx.vehicle.vm

import com.blankj.utilcode.util.SPUtils
import com.cx.mvvm.bean.KResponse
import okhttp3.RequestBody

class OperationBindCar(private val model: CarListViewModel, private val paramBody: RequestBody) {
    suspend operator fun invoke(): KResponse<Any> {
        // The saved "token" preference is read on each call, not cached.
        return model.repository.bindCar(
            SPUtils.getInstance().getString("token", ""),
            paramBody
        )
    }
}
