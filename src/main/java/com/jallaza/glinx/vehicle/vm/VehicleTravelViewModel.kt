/*
 * Builds JSON request bodies for vehicle trip, alarm-count, fleet and summary queries, and passes
 * each to the repository through superLaunch along with the LiveData field for that query. Several
 * builders share one rule: a non-empty type is sent alone, while an empty type sends a whole-day
 * startDate and endDate range instead. The VIN and user UUID are read from SPUtils under the keys
 * "vin" and "userUUID", with an empty-string default, so they are sent non-empty only once stored.
 * No method shown writes nowCapListRsp or pageStatus.
 */
package com.jallaza.glinx.vehicle.vm

import androidx.lifecycle.MutableLiveData
import com.blankj.utilcode.util.SPUtils
import com.cx.mvvm.mvvm.BaseViewModel
import com.cx.mvvm.mvvm.livedata.CommonLiveData
import com.jallaza.glinx.home.data.response.CapListRsp
import com.jallaza.glinx.vehicle.data.VehicleTravelRepository
import com.jallaza.glinx.vehicle.data.response.CarCount
import okhttp3.MediaType
import okhttp3.RequestBody
import org.json.JSONObject

class VehicleTravelViewModel : BaseViewModel<VehicleTravelRepository>() {

    /**
     * Receives the CarCount result of getCapDataCount.
     */
    var capDataCount = CommonLiveData<CarCount>()

    //Fleet info
    var fleetInfo = CommonLiveData<List<CapListRsp>>()

    //周期内报警、提醒总数
    var driveDataCount = CommonLiveData<Any?>()

    //周期内报警、提醒总数明细
    var driveDataDetail = CommonLiveData<Any?>()

    // 行程历史
    var travelHistory = CommonLiveData<Any?>()

    //行程、明细
    var drivingDetailData = CommonLiveData<Any?>()

    //出行概要
    var drivingDetailSummary = CommonLiveData<Any?>()

    //当前选中的车队
    var nowCapListRsp= CommonLiveData<CapListRsp>()

    //页面状态
    var pageStatus = MutableLiveData<Int?>(0)

    //周期内报警总数
    fun getDriveDataCount( type: String,  start: String,  end: String) {
        val jsonObject = JSONObject()
        // A non-empty type takes the place of the date range, so the body carries either type or
        // startDate and endDate, never both.
        if (type.isNotEmpty()) {
            jsonObject.put("type", type)

        }
        if (type.isEmpty()) {
            // Dates are padded to cover whole days: start "D" and end "E" become "D 00:00:00" and
            // "E 23:59:59". Both strings are inserted as given, with no format check.
            jsonObject.put("startDate", "$start 00:00:00")
        }
        if (type.isEmpty()) {
            jsonObject.put("endDate", "$end 23:59:59")
        }
        jsonObject.put("vin", SPUtils.getInstance().getString("vin", ""))
        // The body is sent as JSON text with a UTF-8 charset in its media type.
        val requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonObject.toString())
        superLaunch(driveDataCount) {
            request { repository.getDriveDataCount(requestBody) }
        }
    }

    //车辆总数
    fun getCapDataCount( type: String,  fleetId:String) {
        val jsonObject = JSONObject()
        if (type.isNotEmpty()) {
            jsonObject.put("type", type)
        }
        // userId comes from the stored user UUID, while tenantId is the fleetId argument as given.
        jsonObject.put("userId", SPUtils.getInstance().getString("userUUID", ""))

        jsonObject.put("tenantId", fleetId)
        val requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonObject.toString())

        superLaunch(capDataCount) {
            request { repository.getCapDataCount( requestBody) }
        }
    }

    //获取车队数据
    fun getFleetInfo_2() {
        superLaunch(data = fleetInfo) {
            request {
                // The UUID is read inside the request block, so the value stored when the request
                // runs is used.
                val userUuid = SPUtils.getInstance().getString("userUUID", "")

                repository.getFleetInfo(userUuid)
            }
        }
    }

    //行程历史
    fun getTravelHistory(vin:String, type: String,  start: String,  end: String) {
        val jsonObject = JSONObject()
        if (type.isNotEmpty()) {
            jsonObject.put("type", type)
        }
        if (type.isEmpty()) {
            jsonObject.put("startDate", "$start 00:00:00")
        }
        if (type.isEmpty()) {
            jsonObject.put("endDate", "$end 23:59:59")
        }
        // An empty vin argument falls back to the stored VIN, and a non-empty one overrides it.
        if (vin.isEmpty()) {
            jsonObject.put("vin", SPUtils.getInstance().getString("vin", ""))
        } else {
            jsonObject.put("vin",vin)
        }

        val requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonObject.toString())

        superLaunch(travelHistory) {
            request { repository.getTravelHistory(requestBody) }
            // Success, failure message and exception are each written to travelHistory's own
            // fields here.
            onSuccess {
                travelHistory.value=it
            }
            onFailure {
                travelHistory.failureMessage=it
            }
            onException {
                travelHistory.exception=it
            }
        }
    }

    fun getDrivingDetail() {
        // No fields are added, so the body is the empty JSON object "{}".
        val jsonObject = JSONObject()
        val requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonObject.toString())

        superLaunch(drivingDetailData) {
            request { repository.getDrivingDetail(requestBody) }
        }
    }

    //出行概要
    fun getDrivingSummary(type: String, start: String, end: String,) {
        val jsonObject = JSONObject()
        if (type.isNotEmpty()) {
            jsonObject.put("type", type)
        }
        // Uses the same type-or-date-range rule as getDriveDataCount.
        if (type.isEmpty()) {
            jsonObject.put("startDate", "$start 00:00:00")
        }
        if (type.isEmpty()) {
            jsonObject.put("endDate", "$end 23:59:59")
        }

        // Unlike getTravelHistory, the VIN here always comes from storage.
        jsonObject.put("vin", SPUtils.getInstance().getString("vin", ""))

        val requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonObject.toString())

        superLaunch(drivingDetailSummary) {
            request { repository.getDrivingSummary(requestBody) }
        }
    }
}
