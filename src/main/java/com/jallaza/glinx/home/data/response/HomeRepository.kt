/*
 * Wraps three suspend calls to ServiceFactory.apiService, returning each BaseResponse as received;
 * call them from a coroutine.
 */
package com.jallaza.glinx.home.data.response

import com.blankj.utilcode.util.SPUtils
import com.jallaza.glinx.common.api.ServiceFactory
import com.jallaza.glinx.common.data.BaseResponse
import com.jallaza.glinx.home.data.SplashAdRsp

import okhttp3.RequestBody

class HomeRepository {
    suspend fun getLastestVersion(param: RequestBody): BaseResponse<LastVersionRsp> {
        return ServiceFactory.apiService.getLastestVersion()
    }

    suspend fun getPolicyVersion(param: RequestBody): BaseResponse<PolicyVersionRsp> {
        // Sends the token saved in the default SPUtils store along with param to the
        // policy-version endpoint.
        val string = SPUtils.getInstance().getString("token")
        return ServiceFactory.apiService.getPolicyVersion(string,param)
    }

    suspend fun getAd(): BaseResponse<SplashAdRsp> {
        return ServiceFactory.apiService.getAd()
    }

}
