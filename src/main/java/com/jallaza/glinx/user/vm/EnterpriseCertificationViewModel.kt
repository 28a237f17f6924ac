/*
 * Looks up tenant data by tenant name. Each method wraps the name as a tenantName field in a UTF-8
 * JSON body and passes it to one repository call through superLaunch. Vehicle results go to
 * authVehicleData and enterprise-name results go to entNameData.
 */
package com.jallaza.glinx.user.vm

import com.cx.mvvm.mvvm.BaseViewModel
import com.cx.mvvm.mvvm.livedata.CommonLiveData
import com.jallaza.glinx.user.data.EnterpriseCertificationRepository
import okhttp3.MediaType
import okhttp3.RequestBody
import org.json.JSONException
import org.json.JSONObject

class EnterpriseCertificationViewModel :
    BaseViewModel<EnterpriseCertificationRepository>() {

    /**
     * Receives the vehicle lookup result; it is typed String, unlike entNameData.
     */
    var authVehicleData = CommonLiveData<String>()
    var entNameData = CommonLiveData<Any>()

    /**
     * 根据车辆当前的账号获取对应租户下的车辆信息
     */
    @Throws(JSONException::class)
    fun getVehicleByName(name: String) {
        val json = JSONObject()
        json.put("tenantName", name)
        val body = RequestBody.create(
            MediaType.parse("application/json;charset=UTF-8"),
            json.toString()
        )

        // Only a request block is given here, with no onSuccess or onFailure handlers and no token
        // map, unlike the cancellation call.
        superLaunch(authVehicleData) {
            request {
                repository.getVehicleByName(body)
            }
        }
    }

    /**
     * 根据租户名称查询对应的企业名称
     */
    @Throws(JSONException::class)
    fun getEntName(name: String){
        val json = JSONObject()
        json.put("tenantName", name)
        val body = RequestBody.create(
            MediaType.parse("application/json;charset=UTF-8"),
            json.toString()
        )

        superLaunch(entNameData) {
            request {
                repository.getEntName(body)
            }
        }
    }
}
