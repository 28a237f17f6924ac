/*
 * Builds JSON request bodies for vehicle, driver, fleet and count calls and publishes each result
 * into its own CommonLiveData. Most methods read the user id under "userUUID" and the access token
 * under "token" from SPUtils, wrap the JSON as an application/json OkHttp RequestBody, and pass a
 * request lambda plus success, failure, exception and token-refresh handlers to superLaunch along
 * with the matching LiveData. The operation method reports through caller callbacks instead of its
 * LiveData. getCarDetail and vehicleInfo launch in viewModelScope and delegate to loadCarDetail
 * and vehicleInfoCoroutine.
 */
package com.jallaza.glinx.vehicle.vm

import android.util.Log
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.SPUtils
import com.cx.mvvm.mvvm.BaseViewModel
import com.cx.mvvm.mvvm.livedata.CommonLiveData
import com.jallaza.glinx.utils.TokenUtils
import com.jallaza.glinx.vehicle.data.CarDriverRepository
import com.jallaza.glinx.vehicle.data.CarListRepository
import com.jallaza.glinx.vehicle.data.response.CarCount
import com.jallaza.glinx.vehicle.data.response.CarDetailRsp
import com.jallaza.glinx.vehicle.data.response.CarFleetInfo
import com.jallaza.glinx.vehicle.data.response.CarFleetVehicleInfo
import com.jallaza.glinx.vehicle.data.response.CarListRsp
import kotlinx.coroutines.launch
import okhttp3.MediaType
import okhttp3.RequestBody
import org.json.JSONArray
import org.json.JSONObject

class CarListViewModel : BaseViewModel<CarListRepository>() {
    /**
     * Receives the car list from carList on success, and its failure message or exception
     * otherwise.
     */
    var carList: CommonLiveData<ArrayList<CarListRsp>> = CommonLiveData()


    /**
     * Passed to superLaunch by operation but never set there; outcomes reach the caller only
     * through the success and error lambdas.
     */
    var operation: CommonLiveData<Any> = CommonLiveData()

    val carDetail: CommonLiveData<CarDetailRsp> = CommonLiveData()

    var getDriver: CommonLiveData<List<CarDriverRepository>> = CommonLiveData()

    var vehicleCount: CommonLiveData<CarCount> = CommonLiveData()

    var vehicleInfo: CommonLiveData<List<CarFleetVehicleInfo>> = CommonLiveData()

    var getFleetInfo: CommonLiveData<List<CarFleetInfo>> = CommonLiveData()

    var vehicleSave: CommonLiveData<String> = CommonLiveData()


    //获取车辆列表
    fun carList(fleetId: String, current: String = "1", key: String, vin: String = "") {
        // Worked example: carList("F1", key = "k") sends userId, fleetId "F1", size "10", key "k",
        // current "1" and vin "". The size is fixed at 10 whatever the caller passes.
        val param = JSONObject()
        // A missing userUUID gives an empty string rather than null, so the userId key is still
        // present in the body.
        val userId = SPUtils.getInstance().getString("userUUID", "")
        param.put("userId", userId)
        param.put("fleetId", fleetId)
        param.put("size", "10")
        param.put("key", key)
        param.put("current", current)
        param.put("vin", vin)
        val body =
            RequestBody.create(
                MediaType.parse("application/json;charset=UTF-8"),
                param.toString()
            )
        superLaunch(carList) {
            request {
                // The token is read from SPUtils when this lambda runs and falls back to an empty
                // string if none is stored.
                repository.carList(SPUtils.getInstance().getString("token", ""), body)
            }

            onSuccess { data ->
                carList.setValue(data)

            }
            onFailure { error ->
                carList.setFailureMessage(error)
                carList.hashCode()
            }
            onException { exception ->
                carList.setException(exception)
                Log.i("http", "onException:$exception")
            }
            // This handler only refreshes the token; it does not reissue the carList request
            // itself.
            onRefreshToken {
                //刷新access_token
                TokenUtils.refreshToken()
            }
        }
    }

    fun operation(
        type: String,
        vins: String,
        userId: String,
        success: () -> Unit,
        error: () -> Unit
    ) {
        val param = JSONObject()
        param.put("type", type)
        param.put("vins", vins)
        // vins is sent twice, as a plain string and as the only element of vinList. For example,
        // "V1" gives "vins":"V1" and "vinList":["V1"], and a comma-joined string still stays a
        // single element.
        val array = JSONArray()
        array.put(vins)
        param.put("vinList", array)
        param.put("userId", userId)
        val body =
            RequestBody.create(
                MediaType.parse("application/json;charset=UTF-8"),
                param.toString()
            )
        superLaunch(operation) {
            request {
                // Every type value goes to the bindCar endpoint; type is only forwarded inside the
                // body.
                repository.bindCar(
                    SPUtils.getInstance().getString("token", ""),
                    body
                )
            }

            onSuccess {
                success()

            }
            onFailure {
                error()
            }
            // Exceptions also end in error() after logging, so the caller gets the same callback
            // for server failures and thrown exceptions.
            onException { exception ->
                error()
                Log.i("http", "onException:$exception")
            }
            onRefreshToken {
                //刷新access_token
                TokenUtils.refreshToken()
            }
        }
    }


    /**
     * The work runs in viewModelScope, so it is cancelled when this ViewModel is cleared.
     * loadCarDetail runs on this ViewModel and posts into carDetail.
     */
    fun getCarDetail(vin: String) {
        viewModelScope.launch {
            loadCarDetail(vin)
        }
    }

    //获取绑定司机
    fun getDriver(vin: String) {
        val param = JSONObject()
        val userId = SPUtils.getInstance().getString("userUUID", "")
        param.put("userId", userId)
        param.put("vin", vin)
        val body =
            RequestBody.create(
                MediaType.parse("application/json;charset=UTF-8"),
                param.toString()
            )
        superLaunch(getDriver) {
            request {
                repository.getDriver(
                    SPUtils.getInstance().getString("token", ""),
                    body
                )
            }

            onSuccess { data ->
                getDriver.setValue(data)

            }
            onFailure { error ->
                getDriver.setFailureMessage(error)
            }
            onException { exception ->
                getDriver.setException(exception)
                Log.i("http", "onException:$exception")
            }
            onRefreshToken {
                //刷新access_token
                TokenUtils.refreshToken()
            }
        }
    }

    //获取车辆数量
    fun vehicleCount(fleetId: String) {
        val param = JSONObject()
        val userId = SPUtils.getInstance().getString("userUUID", "")
        param.put("userId", userId)
        // The fleetId argument is sent under the tenantId key, and type is fixed at "0".
        param.put("tenantId", fleetId)
        param.put("type", "0")
        val body =
            RequestBody.create(
                MediaType.parse("application/json;charset=UTF-8"),
                param.toString()
            )
        superLaunch(vehicleCount) {
            request {
                repository.vehicleCount(SPUtils.getInstance().getString("token", ""), body)
            }

            onSuccess { data ->
                vehicleCount.setValue(data)

            }
            onFailure { error ->
                vehicleCount.setFailureMessage(error)
            }
            onException { exception ->
                vehicleCount.setException(exception)
                Log.i("http", "onException:$exception")
            }
            onRefreshToken {
                //刷新access_token
                TokenUtils.refreshToken()
            }
        }
    }

    //获取车型、车厂、车系
    fun vehicleInfo(key: String, type: Int, vehicleType: String, fleetId: String? = "") {
        // fleetId defaults to an empty string but may also be null, and it is passed to
        // vehicleInfoCoroutine as it is.
        viewModelScope.launch {
            // The argument order differs from this method's parameters: this ViewModel comes
            // first, then fleetId, key, vehicleType and type.
            vehicleInfoCoroutine(this@CarListViewModel, fleetId, key, vehicleType, type)
        }
    }

    //获取车队信息
    fun getFleetInfo(vin: String) {
        val param = JSONObject()
        val userId = SPUtils.getInstance().getString("userUUID", "")
        param.put("userId", userId)
        param.put("vin", vin)
        val body =
            RequestBody.create(
                MediaType.parse("application/json;charset=UTF-8"),
                param.toString()
            )
        superLaunch(getFleetInfo) {
            request {
                // Data comes from fetchFleetInfo, called with no arguments; its list is what
                // onSuccess posts into getFleetInfo.
                fetchFleetInfo()
            }

            onSuccess { data ->
                getFleetInfo.setValue(data)

            }
            onFailure { error ->
                getFleetInfo.setFailureMessage(error)
            }
            onException { exception ->
                getFleetInfo.setException(exception)
                Log.i("http", "onException:$exception")
            }
            onRefreshToken {
                //刷新access_token
                TokenUtils.refreshToken()
            }
        }
    }

    //车辆详情保存
    fun vehicleSave(typeId: String, vin: String) {
        // Unlike the other builders, this body carries no userId, only typeId and vin.
        val param = JSONObject()
        param.put("typeId", typeId)
        param.put("vin", vin)
        val body =
            RequestBody.create(
                MediaType.parse("application/json;charset=UTF-8"),
                param.toString()
            )
        superLaunch(vehicleSave) {
            request {
                repository.vehicleSave(SPUtils.getInstance().getString("token", ""), body)
            }

            // The String returned for the save is posted unchanged, so observers of vehicleSave
            // see exactly what the repository returned.
            onSuccess { data ->
                vehicleSave.setValue(data)

            }
            onFailure { error ->
                vehicleSave.setFailureMessage(error)
            }
            onException { exception ->
                vehicleSave.setException(exception)
                Log.i("http", "onException:$exception")
            }
            onRefreshToken {
                //刷新access_token
                TokenUtils.refreshToken()
            }
        }
    }


}
