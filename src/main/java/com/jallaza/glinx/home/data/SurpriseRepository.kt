/*
 * Fetches mall links and tokens from the shared API service. Each call sends the token stored
 * under "token" in SPUtils, or an empty string when none is saved.
 */
package com.jallaza.glinx.home.data

import com.blankj.utilcode.util.SPUtils
import com.jallaza.glinx.common.api.ServiceFactory
import com.jallaza.glinx.common.data.BaseResponse
import com.jallaza.glinx.home.data.response.SurpriseEncryptRsp
import okhttp3.RequestBody

class SurpriseRepository {
    suspend fun getMallUrl(param: RequestBody, urlType: Int): BaseResponse<String> =
        ServiceFactory.getApiService().getMallUrl(SPUtils.getInstance().getString("token", ""), urlType, param)

    suspend fun getEncryptToken(param: RequestBody): BaseResponse<SurpriseEncryptRsp> =
        ServiceFactory.getApiService().getEncryptToken(SPUtils.getInstance().getString("token", ""), param)

    /**
     * Delegates to the service's refreshToken and returns the resulting string without saving it
     * back to SPUtils.
     */
    suspend fun getTokenForCommunity(param: RequestBody): BaseResponse<String> =
        ServiceFactory.getApiService().refreshToken(SPUtils.getInstance().getString("token", ""), param)
}
