/*
 * Runs two location lookups against the repository: searchRound asks for places around a
 * coordinate pair, and searchAccurate asks for places matching keywords near one. Each method
 * serializes its request object to JSON with Gson, wraps it in a JSON request body and passes it
 * to superLaunch. The request, onSuccess, onFailure and onException blocks then send the outcome
 * into that method's own live data, so observers of searchResult and searchAccurateResult never
 * receive each other's results.
 */
package com.jallaza.glinx.common.view.vm

import com.blankj.utilcode.util.GsonUtils
import com.cx.mvvm.mvvm.BaseViewModel
import com.cx.mvvm.mvvm.livedata.CommonLiveData
import com.jallaza.glinx.common.view.data.SearchLocationRepository
import com.jallaza.glinx.common.view.data.request.SearchLocationReq
import com.jallaza.glinx.common.view.data.request.SelectLocationReq
import com.jallaza.glinx.common.view.data.response.SelectLocationRsp
import okhttp3.MediaType
import okhttp3.RequestBody

class SearchLocationViewModel : BaseViewModel<SearchLocationRepository>() {

    /**
     * Results of searchRound: it holds the returned list on success, or the failure message or
     * exception set by that method's handlers.
     */
    var searchResult = CommonLiveData<List<SelectLocationRsp>>()
    var searchAccurateResult = CommonLiveData<List<SelectLocationRsp>>()

    /**
     * desc   : 获取周边地址
     */
    fun searchRound(longitude: String, latitude: String) {
        val req = SelectLocationReq(latitude, longitude)
        var stringData = GsonUtils.toJson(req)
        val requestBody = RequestBody.create(
            MediaType.parse("application/json;charset=UTF-8"),
            stringData.toString()
        )
        superLaunch(searchResult) {
            request { repository.searchRoundLocation(requestBody) }
            onSuccess {shop->
                searchResult.value=shop
            }
            onFailure {
                searchResult.setFailureMessage(it)
            }
            onException {
                searchResult.setException(Throwable())

            }

        }
    }

    /**
     * desc   : 精准搜索
     */
    fun searchAccurate(longitude: String?="", latitude: String?="", keyWords: String?="") {
        // A null keyWords becomes an empty string here, while a null latitude or longitude goes
        // into the request unchanged.
        val req = SearchLocationReq(latitude, longitude, keyWords ?: "")
        var stringData = GsonUtils.toJson(req)
        val requestBody = RequestBody.create(
            MediaType.parse("application/json;charset=UTF-8"),
            stringData.toString()
        )
        superLaunch(searchAccurateResult) {
            request { repository.searchAccurateLocation(requestBody) }
            onSuccess {shop->
                searchAccurateResult.value=shop
            }
            onFailure {
                searchAccurateResult.setFailureMessage(it)
            }
            onException {
                searchAccurateResult.setException(Throwable())

            }

        }
    }
}
