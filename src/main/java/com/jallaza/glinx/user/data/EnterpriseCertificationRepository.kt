/*
 * Sends enterprise certification calls to the shared API service. Each call pairs the caller's
 * request body with the "token" read from SPUtils during that call, and the repository keeps no
 * state of its own.
 */
package com.jallaza.glinx.user.data

import com.blankj.utilcode.util.SPUtils
import com.jallaza.glinx.common.api.ServiceFactory
import com.jallaza.glinx.common.data.BaseResponse
import okhttp3.RequestBody

class EnterpriseCertificationRepository {


    /**
     * Only this call types its payload as a String. The other two leave the payload as Any, so
     * callers must interpret it themselves.
     */
    suspend fun getVehicleByName(body: RequestBody): BaseResponse<String> {
        val service = ServiceFactory.apiService
        val token = SPUtils.getInstance().getString("token")
        return service.getVehicleByName(token, body)
    }

    suspend fun enterpriseCertification(body: RequestBody): BaseResponse<Any> {
        val service = ServiceFactory.apiService
        val token = SPUtils.getInstance().getString("token")
        return service.enterpriseCertification(token, body)
    }


    suspend fun getEntName(body: RequestBody): BaseResponse<Any> {
        val service = ServiceFactory.apiService
        val token = SPUtils.getInstance().getString("token")
        return service.getEntName(token, body)
    }

}
