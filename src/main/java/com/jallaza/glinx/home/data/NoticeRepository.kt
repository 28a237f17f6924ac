/*
 * Suspending wrappers that forward notice and follow requests to the API service. The calls tied
 * to a user read the stored user UUID or token from SharedPreferences on every call, so newly
 * saved values apply at once. The notice-list call forwards the caller's body unchanged.
 */
package com.jallaza.glinx.home.data

import com.blankj.utilcode.util.SPUtils
import com.jallaza.glinx.common.api.ServiceFactory
import com.jallaza.glinx.common.data.BaseResponse
import com.jallaza.glinx.home.data.response.FollowRsp
import com.jallaza.glinx.home.data.response.NoticeListRsp
import okhttp3.RequestBody

class NoticeRepository {
    suspend fun getLastestNotice(): BaseResponse<MutableList<LastestNoticeRsp>> {

        val userId = SPUtils.getInstance().getString("userUUID")

        return ServiceFactory.getApiService().getLastestNotice(userId)
    }

    suspend fun getNoticeList(body: RequestBody): BaseResponse<NoticeListRsp> {
        return ServiceFactory.getApiService().getNoticeList(body)
    }

    suspend fun clearUnRead(): BaseResponse<String> {
        val userId = SPUtils.getInstance().getString("userUUID")
        return ServiceFactory.getApiService().clearUnRead(userId)
    }

    suspend fun follow(body: RequestBody): BaseResponse<FollowRsp> {
        // Unlike the other calls, follow sends the stored token together with the request body
        // instead of a user id.
        val token = SPUtils.getInstance().getString("token")
        return ServiceFactory.getApiService().follow(token,body)
    }
}
