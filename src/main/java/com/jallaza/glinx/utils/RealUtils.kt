/*
 * Refreshes the real-name authentication status of vehicles by posting each vehicle's VIN and
 * ICCID to the server and copying the returned isrealname and description back onto the same
 * VehicleListRsp objects. queryListStatus and querySingleStatus run detached in GlobalScope, call
 * the private queryRealNameStatus, and swallow any request or cast failure. They then hand the
 * mutated input back through OnCallBack or OnSingleCallBack, on a Dispatchers.Default thread
 * rather than the caller's thread.
 */
package com.jallaza.glinx.utils

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.cx.mvvm.bean.KResponse
import com.jallaza.glinx.common.api.ServiceFactory
import com.jallaza.glinx.vehicle.data.QueryRealNameStatusRequest
import com.jallaza.glinx.vehicle.data.response.RealNameStatusRsp
import com.jallaza.glinx.vehicle.data.response.TokenRsp
import com.jallaza.glinx.vehicle.data.response.VehicleListRsp
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import okhttp3.MediaType
import okhttp3.RequestBody

public class RealUtils {

    companion object {

        /**
         * The request header is the token stored under "token"; the authToken argument does not
         * reach the request.
         */
        private suspend fun queryRealNameStatus(
            authToken: String,
            vehicleListRsp: VehicleListRsp
        ): KResponse<RealNameStatusRsp> {
            val queryRealNameStatusRequest: QueryRealNameStatusRequest =
                QueryRealNameStatusRequest()
            val requestData: QueryRealNameStatusRequest.RequestData =
                QueryRealNameStatusRequest.RequestData()
            // The same fixed brand id is sent for every vehicle.
            requestData.brandid = "Geelysyc"
            requestData.vin = vehicleListRsp.vin
            requestData.iccid = vehicleListRsp.iccid
            queryRealNameStatusRequest.request_data = requestData
            val requestBody =
                RequestBody.create(
                    MediaType.parse("application/json;charset=UTF-8"),
                    GsonUtils.toJson(queryRealNameStatusRequest)
                )
            return ServiceFactory.apiService.queryRealNameStatus(
                SPUtils.getInstance().getString("token"),
                requestBody
            )
        }

        /**
         * Nothing is caught here, so a failed request throws to the suspending caller.
         */
        suspend fun getAuthToken(): KResponse<TokenRsp> {
            return ServiceFactory.apiService.getAuthToken(SPUtils.getInstance().getString("token"))
        }

        /**
         * Each async is awaited before the loop moves on, so the vehicles are queried one at a
         * time, in list order. A null list skips all work, and the callback receives null.
         */
        fun queryListStatus(list: MutableList<VehicleListRsp>?, onCallBack: OnCallBack) {
            GlobalScope.launch {
                if (list != null) {
                    for (index in 0 until list.size) {
                        // Entries whose authStatus is "2" or "99" are not queried and keep their
                        // values; an entry with "1" is queried.
                        if (list[index].authStatus != "2" && list[index].authStatus != "99") {
                            val resultdeferred = async {
                                try {
                                    queryRealNameStatus("", list[index])
                                } catch (e: Exception) {
                                    // A failed request becomes null, which leaves this entry
                                    // unchanged and lets the loop continue.
                                    null
                                }
                            }
                            val result = resultdeferred.await()
                            if (result?.kData != null) {
                                try {
                                    val realNameStatusRsp: RealNameStatusRsp =
                                        result?.kData as RealNameStatusRsp

                                    // Missing fields become empty strings, so a response without
                                    // isrealname leaves authStatus as "".
                                    list[index].authStatus = realNameStatusRsp.isrealname ?: ""
                                    list[index].description = realNameStatusRsp.description ?: ""

                                } catch (e: Exception) {
                                }
                            }
                        }
                    }
                }
                // The callback receives the same list instance, updated in place; it also fires
                // for an empty list.
                onCallBack.callBack(list)
            }
        }

        fun querySingleStatus(
            vehicleListRsp: VehicleListRsp?,
            onSingleCallBack: OnSingleCallBack
        ) {
            GlobalScope.launch {
                // Only status "2" is skipped here; unlike the list version, "99" is still queried.
                if (vehicleListRsp == null || vehicleListRsp.authStatus == "2") {
                    onSingleCallBack.callBack(vehicleListRsp)
                    return@launch
                }
                val resultdeferred = async {
                    try {
                        queryRealNameStatus("", vehicleListRsp)
                    } catch (e: Exception) {
                        null
                    }
                }
                val result = resultdeferred.await()
                if (result?.kData != null) {
                    try {
                        val realNameStatusRsp: RealNameStatusRsp =
                            result?.kData as RealNameStatusRsp
                        vehicleListRsp.authStatus = realNameStatusRsp.isrealname ?: ""
                        vehicleListRsp.description = realNameStatusRsp.description ?: ""
                    } catch (e: Exception) {
                    }
                }
                // The callback fires exactly once per call: either here, after a success or a
                // swallowed failure, or earlier for null or status "2".
                onSingleCallBack.callBack(vehicleListRsp)
            }
        }

    }

    interface OnCallBack {
        fun callBack(list: MutableList<VehicleListRsp>?)
    }

    interface OnSingleCallBack {
        fun callBack(vehicleListRsp: VehicleListRsp?)
    }

}
