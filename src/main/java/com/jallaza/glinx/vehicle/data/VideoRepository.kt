/*
 * Wraps the video-playback and authentication endpoints as suspend pass-throughs to
 * ServiceFactory.apiService. Each method reads the session token from the default SPUtils store at
 * call time and forwards it with any request body. The class keeps no state and catches nothing,
 * so failures reach the caller unchanged.
 */
package com.jallaza.glinx.vehicle.data

import com.blankj.utilcode.util.SPUtils
import com.jallaza.glinx.common.api.ServiceFactory
import com.jallaza.glinx.common.data.BaseResponse
import com.jallaza.glinx.vehicle.data.response.MediaErrorRsp
import com.jallaza.glinx.vehicle.data.response.MediaHistoryRsp
import com.jallaza.glinx.vehicle.data.response.MediaPlayRsp
import com.jallaza.glinx.vehicle.data.response.RealNameRsp
import com.jallaza.glinx.vehicle.data.response.TokenRsp
import okhttp3.RequestBody

/*
    视频播放及认证相关接口
 */
class VideoRepository {
    /**
     * This call sends only the stored token, with no request body, and returns a TokenRsp.
     */
    suspend fun getAuthToken(): BaseResponse<TokenRsp> {
        return ServiceFactory.apiService.getAuthToken(SPUtils.getInstance().getString("token", ""))
    }

    suspend fun realNameReg(body: RequestBody): BaseResponse<RealNameRsp> {
        return ServiceFactory.apiService.realNameReg(SPUtils.getInstance().getString("token", ""), body)
    }

    suspend fun mediaPlayReg(body: RequestBody): BaseResponse<MediaPlayRsp> {
        return ServiceFactory.apiService.mediaPlayReg(SPUtils.getInstance().getString("token", ""), body)
    }

    suspend fun mediaHistoryReg(body: RequestBody): BaseResponse<MediaHistoryRsp> {
        return ServiceFactory.apiService.mediaHistoryReg(SPUtils.getInstance().getString("token", ""), body)
    }

    /**
     * The response is a mutable list of MediaErrorRsp, so it can carry several alarm entries at
     * once.
     */
    suspend fun mediaAlarmReg(body: RequestBody): BaseResponse<MutableList<MediaErrorRsp>> {
        return ServiceFactory.apiService.mediaAlarmReg(SPUtils.getInstance().getString("token", ""), body)
    }

    /**
     * Unlike the other methods, this one reads the token with the one-argument getString overload
     * and passes no explicit default value.
     */
    suspend fun enterpriseCertification(body: RequestBody): BaseResponse<Any> {
        return ServiceFactory.apiService.enterpriseCertification(SPUtils.getInstance().getString("token"), body)
    }

}
