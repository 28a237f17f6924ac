/*
 * Builds request bodies for the vehicle's electronic fence screens and runs each one through
 * `superLaunch`, which calls a `VehiclesRepository` method. Every operation is tied to its own
 * `CommonLiveData` field, so observers of that field receive the result of that operation. Most
 * calls read the user id from `SPUtils` under "userUUID" at call time and send it in a JSON body
 * with the content type "application/json;charset=UTF-8". Only `getElectronicFences` sets the
 * value, failure message and exception itself; the other calls leave the outcome to whatever
 * `superLaunch` does with the `CommonLiveData` it is given.
 */
package com.jallaza.glinx.vehicle.vm

import android.util.Log

import com.blankj.utilcode.util.SPUtils
import com.cx.mvvm.mvvm.BaseViewModel
import com.cx.mvvm.mvvm.livedata.CommonLiveData
import com.jallaza.glinx.vehicle.data.ElectronicFence
import com.jallaza.glinx.vehicle.data.ElectronicFenceType
import com.jallaza.glinx.vehicle.data.VehiclesRepository
import com.jallaza.glinx.vehicle.data.BindElectronicFenceBean
import com.jallaza.glinx.vehicle.data.response.BondElectronicFenceRsp
import com.jallaza.glinx.vehicle.data.response.ElectronicFenceListRsp
import com.jallaza.glinx.vehicle.data.response.SaveElectronicFenceRsp
import com.jallaza.glinx.vehicle.data.response.WarningCar

import com.google.gson.Gson

import okhttp3.MediaType
import okhttp3.RequestBody

import org.json.JSONArray
import org.json.JSONObject

class VehicleFenceViewModel : BaseViewModel<VehiclesRepository>() {
    private val tag = VehicleFenceViewModel::class.java.simpleName
    val electronicFences: CommonLiveData<ElectronicFenceListRsp> = CommonLiveData() //获取电子围栏列表
    val saveElectronicFence: CommonLiveData<SaveElectronicFenceRsp> = CommonLiveData()//新建电子围栏
    val editElectronicFence: CommonLiveData<String> = CommonLiveData()//编辑电子围栏
    val bindElectronicFence: CommonLiveData<String> = CommonLiveData()//绑定电子围栏
    val deleteElectronicFence: CommonLiveData<String> = CommonLiveData()//删除电子围栏
    val bondVins: CommonLiveData<BondElectronicFenceRsp> = CommonLiveData()//根据电子围栏Id 获取绑定的车辆列表
    val searchElectronicFence: CommonLiveData<String> = CommonLiveData()
    val captainCarList = CommonLiveData<List<WarningCar>>()
    val cities = CommonLiveData<JSONArray>()
    val city = CommonLiveData<String>()

    /**
     * Paging shortcut with an empty name filter and no fence type; for example,
     * `getElectronicFences(2, 10)` asks for page 2 with 10 fences per page. A call with two `Int`
     * arguments resolves to this overload rather than to the defaulted one below.
     */
    fun getElectronicFences(page: Int,pageSize: Int) {
        getElectronicFences("", "", page,pageSize)
    }

    /**
     * With no arguments this asks for page 1 with 5 items per page; `inuse` is always sent as
     * true, whatever the arguments are.
     */
    fun getElectronicFences(keyword: String = "", fenceType: String = "",currentPage: Int = 1,pageSize: Int = 5
    ) {
        // If no user id has been stored, an empty string is sent as `userId`.
        val userId = SPUtils.getInstance().getString("userUUID", "")
        val jsonObject = JSONObject().apply {
            put("userId", userId)
            put("name", keyword)
            put("inuse", true)
            put("fenceType", fenceType)
            put("currentPage", currentPage)
            put("pageSize", pageSize)
        }
        val param =
            RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonObject.toString())
        // The three callbacks write to the same `electronicFences` object, so one observer can see
        // a list, a failure message or an exception.
        superLaunch(electronicFences) {
            request {
                repository.getElectronicFences(param)
            }
            onSuccess {
                Log.d(tag,"getElectronicFences onSuccess:$it")
                electronicFences.value = it
            }
            onFailure {
                Log.d(tag,"getElectronicFences onFailure:$it")
                electronicFences.failureMessage = it
            }
            onException {
                Log.d(tag,"getElectronicFences onException:$it")

                electronicFences.exception = it
            }
        }
    }

    fun saveElectronicFence(fence: ElectronicFence) {
        val jsonObject = JSONObject().apply {
            val userId = SPUtils.getInstance().getString("userUUID", "")
            put("userId", userId)
            // Empty fields are left out of the body rather than sent as empty strings.
            if (fence.name.isNotEmpty()) {
                put("name", fence.name)
            }
            // The adcode is sent as a JSON number, so "110101" becomes 110101. The body is built
            // before `superLaunch`, so a non-numeric adcode throws `NumberFormatException` to the
            // caller and no request is made.
            if (fence.districtAdcode.isNotEmpty()) {
                put("districtAdcode", fence.districtAdcode.toInt())
            }
            put("circleRadius", fence.circleRadius)
            put("relieveAlarmMode", fence.relieveAlarmMode)
            put("repeatType", fence.repeatType)
            put("alarmMode", fence.alarmMode)
            put("alarmType", fence.alarmType)
            put("inuse", fence.inuse)
            put("fenceOrigin", fence.fenceOrigin)
            put("fenceType", fence.fenceType)
            put("level", fence.level)
            put("inuse", fence.inuse)
            // Only circle fences get a `circleCenter` object with address, latitude and longitude;
            // other fence types still send `circleRadius` but no centre.
            if (fence.fenceType == ElectronicFenceType.CircleFence.value) {
                val latLngJSONObject = JSONObject().apply {
                    put("address", fence.circleCenter.address)
                    put("latitude", fence.circleCenter.latitude)
                    put("longitude", fence.circleCenter.longitude)
                }
                put("circleCenter", latLngJSONObject)
            }
        }
        Log.d(tag,"saveElectronicFence body:$jsonObject")
        val param =
            RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonObject.toString())
        // No callbacks are set here, so the `SaveElectronicFenceRsp` reaches `saveElectronicFence`
        // only through `superLaunch`'s own handling.
        superLaunch(saveElectronicFence) {
            request {
                repository.saveElectronicFence(param)
            }
        }
    }

    /**
     * Builds the same body as `saveElectronicFence` plus `fenceUUID`, and passes the UUID to the
     * repository as a separate argument too. Here the body is built inside the `superLaunch`
     * block, not before it.
     */
    fun editElectronicFence(fenceUUID: String, fence: ElectronicFence) {
        superLaunch(editElectronicFence) {
            val jsonObject = JSONObject().apply {
                val userId = SPUtils.getInstance().getString("userUUID", "")
                put("userId", userId)
                put("fenceUUID", fenceUUID)
                if (fence.name.isNotEmpty()) {
                    put("name", fence.name)
                }
                if (fence.districtAdcode.isNotEmpty()) {
                    put("districtAdcode", fence.districtAdcode.toInt())
                }
                put("circleRadius", fence.circleRadius)
                put("relieveAlarmMode", fence.relieveAlarmMode)
                put("repeatType", fence.repeatType)
                put("alarmMode", fence.alarmMode)
                put("alarmType", fence.alarmType)
                put("inuse", fence.inuse)
                put("fenceOrigin", fence.fenceOrigin)
                put("fenceType", fence.fenceType)
                put("level", fence.level)
                put("inuse", fence.inuse)
                if (fence.fenceType == ElectronicFenceType.CircleFence.value) {
                    val latLngJSONObject = JSONObject().apply {
                        put("address", fence.circleCenter.address)
                        put("latitude", fence.circleCenter.latitude)
                        put("longitude", fence.circleCenter.longitude)
                    }
                    put("circleCenter", latLngJSONObject)
                }
            }
            val param = RequestBody.create(
                MediaType.parse("application/json;charset=UTF-8"), jsonObject.toString())
            request {
                repository.editElectronicFence(fenceUUID, param)
            }
        }
    }


    /**
     * When `type` is null, `JSONObject.put` removes the key, so the body has no "type" field at
     * all instead of a null one. `vehicleType` is always sent as an empty string.
     */
    fun getCaptainCarList(keyword: String = "", type: Int? = null) {
        superLaunch(captainCarList) {
            val nowCapRsp = SPUtils.getInstance().getString("fleetId", "")
            val jsonObject = JSONObject().apply {
                val userId = SPUtils.getInstance().getString("userUUID", "")
                put("key", keyword)
                put("type", type)
                put("userId", userId)
                put("vehicleType", "")
                // tenantId is the chosen fleet's id, stored under "fleetId" ("nowCapRsp" holds its name).
                put("tenantId", nowCapRsp)
            }
            val param =
                RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonObject.toString())

            request {
                repository.getCaptainCarList(param)
            }
        }
    }

    /**
     * Asks which vehicles are bound to one fence, by UUID; the `BondElectronicFenceRsp` is
     * delivered through `bondVins`.
     */
    fun getBondCarList(fenceUUID: String) {
        superLaunch(bondVins) {
            val jsonObject = JSONObject().apply {
                val userId = SPUtils.getInstance().getString("userUUID", "")
                put("userId", userId)
                put("fenceUUID", fenceUUID)
            }
            val param =
                RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonObject.toString())
            request {
                repository.getBondVins(param)
            }
        }
    }

    /**
     * Unlike the other calls, this body comes from Gson serialising `BindElectronicFenceBean`, so
     * its JSON field names come from that class. The constructor arguments are in the order fence
     * UUID, user id, VIN list.
     */
    fun bindElectronicFence(fenceUUID: String, vins: List<String>) {
        superLaunch(bindElectronicFence) {
            val userId = SPUtils.getInstance().getString("userUUID", "")
            val parm = BindElectronicFenceBean(fenceUUID, userId, vins)
            val jsonObject = Gson().toJson(parm, BindElectronicFenceBean::class.java)
            val param =
                RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonObject)
            request {
                repository.bindElectronicFence(param)
            }
        }
    }

    /**
     * Only the fence UUID is passed to the repository; no user id and no JSON body are built for a
     * delete.
     */
    fun deleteElectronicFence(fenceUUID: String) {
        superLaunch(deleteElectronicFence) {
            request {
                repository.deleteElectronicFence(fenceUUID)
            }
        }
    }

}
