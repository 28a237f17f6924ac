/*
 * Wraps the shared API service in suspend calls that fetch adverts, entrances, info, classify,
 * user, post, recommendation and activity data. Each method looks up the service through
 * ServiceFactory on every call and returns its BaseResponse unchanged, so callers must run it from
 * a coroutine and check the response themselves. The advert, entrance, recommendation and activity
 * calls read the token saved under the "token" key in SPUtils at call time and pass it as the
 * first argument. The other calls send no token. Because the token is read on each call, a token
 * saved later is used by the next request.
 */
package com.jallaza.glinx.home.data

import com.blankj.utilcode.util.SPUtils
import com.jallaza.glinx.common.api.ServiceFactory
import com.jallaza.glinx.common.data.BaseResponse
import com.jallaza.glinx.home.data.response.ActTimeRsp
import com.jallaza.glinx.home.data.response.ActivitysListRsp
import com.jallaza.glinx.home.data.response.AdvertisementRsp
import com.jallaza.glinx.home.data.response.BBSRsp
import com.jallaza.glinx.home.data.response.ClassifyListRsp
import com.jallaza.glinx.home.data.response.EntranceListRsp
import com.jallaza.glinx.home.data.response.InfoRsp
import com.jallaza.glinx.home.data.response.RecommendRsp
import com.jallaza.glinx.home.data.response.UserRsp
import okhttp3.RequestBody

class SeekRepository {

    suspend fun advertisementList(param: RequestBody): BaseResponse<List<AdvertisementRsp>> =
        ServiceFactory.getApiService().advertisementList(SPUtils.getInstance().getString("token"), param)

    suspend fun entranceList(param: RequestBody): BaseResponse<EntranceListRsp> =
        ServiceFactory.getApiService().entranceList(SPUtils.getInstance().getString("token"), param)

    suspend fun infoList(param: RequestBody): BaseResponse<InfoRsp> =
        ServiceFactory.getApiService().infoList(param)

    suspend fun getClassifyList(param: RequestBody): BaseResponse<List<ClassifyListRsp>> =
        ServiceFactory.getApiService().getClassifyList()

    suspend fun userList(param: RequestBody): BaseResponse<UserRsp> =
        ServiceFactory.getApiService().userList(param)

    suspend fun bbsList(param: RequestBody): BaseResponse<BBSRsp> =
        ServiceFactory.getApiService().bbsList(param)

    suspend fun recommendList(param: RequestBody): BaseResponse<RecommendRsp> =
        ServiceFactory.getApiService().recommendList(SPUtils.getInstance().getString("token"), param)

    suspend fun getActTime(): BaseResponse<ActTimeRsp> =
        ServiceFactory.getApiService().getActTime()

    suspend fun getActivityList(param: RequestBody): BaseResponse<ActivitysListRsp> =
        ServiceFactory.getApiService().getActivityList(SPUtils.getInstance().getString("token"), param)

    /**
     * Unlike getActivityList, this returns a bare list of the same Record type rather than the
     * ActivitysListRsp wrapper.
     */
    suspend fun getActivityHistoryList(param: RequestBody): BaseResponse<List<ActivitysListRsp.Record>> =
        ServiceFactory.getApiService().getActivityHistoryList(SPUtils.getInstance().getString("token"), param)
}
