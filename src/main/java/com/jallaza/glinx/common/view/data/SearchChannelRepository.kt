/*
 * Calls the API service's channel list with the body and the saved "token" preference, or an empty
 * string if it is unset.
 */
package com.jallaza.glinx.common.view.data

import com.blankj.utilcode.util.SPUtils
import com.jallaza.glinx.common.api.ServiceFactory

import okhttp3.RequestBody

/**
 * @Description: 获取频道列表
 */
class SearchChannelRepository {

    suspend fun getChannelList(body: RequestBody) =
        ServiceFactory.apiService.getChannelList(SPUtils.getInstance().getString("token", ""), body)

}
