/*
 * Loads one service station's details into detailData. requestDetailData builds a JSON body, picks
 * the repository call by station type, and superLaunch stores the result or the failure in
 * detailData for observers.
 */
package com.jallaza.glinx.carservice.vm

import com.cx.mvvm.mvvm.BaseViewModel
import com.cx.mvvm.mvvm.livedata.CommonLiveData
import com.jallaza.glinx.carservice.data.CarServiceDetailRsp
import com.jallaza.glinx.carservice.data.CarServiceRepository
import okhttp3.MediaType
import okhttp3.RequestBody
import org.json.JSONObject

class CarServiceDetailViewModel : BaseViewModel<CarServiceRepository>() {

    var detailData = CommonLiveData<CarServiceDetailRsp>()

    fun requestDetailData(id: String, longitude: Double, latitude: Double, type: String) {
        val json = JSONObject()
        json.put("id", id)
        json.put("stationType", type)
        // A zero coordinate counts as unknown and is left out of the body, so a location at
        // exactly 0.0 is never sent.
        if (longitude != 0.0) {
            json.put("longitude", longitude)
        }
        if (latitude != 0.0) {
            json.put("latitude", latitude)
        }
        val param =
            RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json.toString())
        superLaunch(detailData) {
            request {
                // Type "99" uses manageStoreDetails; every other type uses carServiceDetail, with
                // the same body.
                if (type == "99") {
                    repository.manageStoreDetails(param)
                } else {
                    repository.carServiceDetail(param)
                }
            }
            onSuccess { data -> detailData.value = data }
            onFailure { error -> detailData.setFailureMessage(error) }
            // A fresh Throwable is stored, so the caught exception's message and cause never reach
            // observers.
            onException { detailData.setException(Throwable()) }
        }
    }

}
