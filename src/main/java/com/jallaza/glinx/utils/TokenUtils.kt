package com.jallaza.glinx.utils

import com.blankj.utilcode.util.SPUtils
import com.cx.mvvm.bean.KResponse
import com.cx.mvvm.constant.Const
import com.jallaza.glinx.common.api.ServiceFactory
import okhttp3.MediaType
import okhttp3.RequestBody
import org.json.JSONObject

/**
 * 刷新 token
 */
object TokenUtils {

    /**
     * Sends the stored token to user/refreshToken. On success the returned token replaces the
     * stored "token"; the response is returned as it came, success or not.
     */
    suspend fun refreshToken(): KResponse<String> {
        // The body is an empty JSON object; the token travels as the first argument.
        val body = RequestBody.create(
            MediaType.parse("application/json;charset=UTF-8"),
            JSONObject().toString()
        )
        val response = ServiceFactory.apiService.refreshToken(
            SPUtils.getInstance().getString("token", ""),
            body
        )
        // An empty returned token is not stored, so the old one stays.
        if (response.kCode == Const.NET_REQUEST_SUCCESS && !response.kData.isNullOrEmpty()) {
            SPUtils.getInstance().put("token", response.kData)
        }
        return response
    }
}
