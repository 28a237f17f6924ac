/*
 * Runs nearby and exact location searches through the API service, and each call rereads the saved
 * "token" preference, sending an empty string when none is stored.
 */
package com.jallaza.glinx.common.view.data

import com.blankj.utilcode.util.SPUtils
import com.jallaza.glinx.common.api.ServiceFactory

import okhttp3.RequestBody

class SearchLocationRepository {

    suspend fun searchRoundLocation(body: RequestBody) =
        ServiceFactory.apiService.searchRoundLocation(SPUtils.getInstance().getString("token", ""), body)

    suspend fun searchAccurateLocation(body: RequestBody) =
        ServiceFactory.apiService.searchAccurateLocation(SPUtils.getInstance().getString("token", ""), body)

}
