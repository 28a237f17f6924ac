/*
 * Forwards travel and driving-data queries to ServiceFactory.apiService as suspend calls and
 * returns whatever the service returns. Most of these calls read the "token" string from SPUtils
 * on every call and pass it with the request body. If no token is stored, they pass an empty
 * string.
 */
package com.jallaza.glinx.vehicle.data

import com.blankj.utilcode.util.SPUtils
import com.jallaza.glinx.common.api.ServiceFactory
import okhttp3.RequestBody

class VehicleTravelRepository {

    suspend fun getDriveDataCount(body: RequestBody) =
        ServiceFactory.apiService.getDriveDataCount(
            SPUtils.getInstance().getString(
                "token",
                ""
            ), body
        )
    /**
     * Unlike the token-bearing calls, this one and getFleetInfo send no stored token.
     */
    suspend fun getCapDataCount(body:RequestBody) = ServiceFactory.apiService.getCapDataCount(body)
    suspend fun getFleetInfo(userId: String) = ServiceFactory.apiService.getFleetInfo(userId)
    suspend fun getTravelHistory(body: RequestBody) = ServiceFactory.apiService.getTravelHistory(
        SPUtils.getInstance().getString(
            "token",
            ""
        ), body
    )
    suspend fun getDrivingDetail(body: RequestBody) = ServiceFactory.apiService.getDrivingDetail(
        SPUtils.getInstance().getString(
            "token",
            ""
        ), body
    )
    suspend fun getDrivingSummary(body: RequestBody) = ServiceFactory.apiService.getDrivingSummary(
        SPUtils.getInstance().getString(
            "token",
            ""
        ), body
    )
}
