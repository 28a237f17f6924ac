/*
 * Loads the car service list into listData. superLaunch sends the request through the repository
 * and stores the data or the failure for observers.
 */
package com.jallaza.glinx.carservice.vm

import com.cx.mvvm.mvvm.BaseViewModel
import com.cx.mvvm.mvvm.livedata.CommonLiveData
import com.jallaza.glinx.carservice.data.CarServiceListRsp
import com.jallaza.glinx.carservice.data.CarServiceRepository
import okhttp3.MediaType
import okhttp3.RequestBody
import org.json.JSONObject

class CarServiceListViewModel : BaseViewModel<CarServiceRepository>() {

    var listData = CommonLiveData<CarServiceListRsp>()
    fun requestListData() {

        // No fields are added, so the request body is always the empty object {}.
        val json = JSONObject()

        val param =
            RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json.toString())
        superLaunch(listData) {
            request {
                repository.carServiceList(param)
            }
            onSuccess { data -> listData.value = data }
            onFailure { error -> listData.setFailureMessage(error) }
            // As with failures, observers get a new Throwable, not the exception that was caught.
            onException { listData.setException(Throwable()) }
        }
    }

}
