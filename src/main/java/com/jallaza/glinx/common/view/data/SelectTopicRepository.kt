/*
 * Lists and creates topics through the API service, attaching the saved "token" preference, or an
 * empty string if it is missing, to every request.
 */
package com.jallaza.glinx.common.view.data

import com.blankj.utilcode.util.SPUtils
import com.jallaza.glinx.common.api.ServiceFactory

import okhttp3.RequestBody

class SelectTopicRepository {

    suspend fun getTopicList(body: RequestBody) =
        ServiceFactory.apiService.getTopicList(SPUtils.getInstance().getString("token", ""), body)

    suspend fun createTopic(body: RequestBody) =
        ServiceFactory.apiService.createTopic(SPUtils.getInstance().getString("token", ""), body)
}
