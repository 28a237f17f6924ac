/*
 * Forwards requests to bind or unbind a WeChat account to the shared API service. Each call reads
 * the "token" string from SPUtils at that moment, so a token saved later is picked up without
 * recreating the repository. Callers build the request body, and no state is kept between calls.
 */
package com.jallaza.glinx.user.data

import com.blankj.utilcode.util.SPUtils
import com.jallaza.glinx.common.api.ServiceFactory
import com.jallaza.glinx.common.data.BaseResponse
import com.jallaza.glinx.user.data.response.BindRsp
import com.jallaza.glinx.user.data.response.UnBindRsp
import okhttp3.RequestBody

class AccountSafeRepository {

    suspend fun bindWechat(body: RequestBody): BaseResponse<BindRsp> {
        val service = ServiceFactory.apiService
        val token = SPUtils.getInstance().getString("token")
        return service.bindWechat(token, body)
    }

    suspend fun unbindWechat(body: RequestBody): BaseResponse<UnBindRsp> {
        val service = ServiceFactory.apiService
        val token = SPUtils.getInstance().getString("token")
        return service.unbindWechat(token, body)
    }
}
