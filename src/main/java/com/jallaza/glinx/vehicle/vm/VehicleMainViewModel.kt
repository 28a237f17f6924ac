/*
 * Builds JSON request bodies for vehicle operations (status, lists, binding and OCR, real-name
 * status, remote control, guarding, configuration, OTA and unbinding) and runs each one through
 * superLaunch from the base class. Every public method follows the same steps. It fills a
 * JSONObject from its arguments and from values stored in SPUtils, serializes it into an
 * application/json RequestBody, then calls superLaunch with one LiveData field. It also registers
 * request, success, failure and exception blocks. Each LiveData field is handed to exactly one
 * method, so an observer chooses which call's result it follows by choosing a field.
 */
package com.jallaza.glinx.vehicle.vm

import com.blankj.utilcode.util.SPUtils
import com.cx.mvvm.mvvm.BaseViewModel
import com.cx.mvvm.mvvm.livedata.CommonLiveData
import com.jallaza.glinx.vehicle.data.VehiclesRepository
import com.jallaza.glinx.vehicle.data.response.BindCarRsp
import com.jallaza.glinx.vehicle.data.response.ConfigVehicleRsp
import com.jallaza.glinx.vehicle.data.response.QueryUpgradeRsp
import com.jallaza.glinx.vehicle.data.response.RealNameStatusRsp
import com.jallaza.glinx.vehicle.data.response.VehicleControlRsp
import com.jallaza.glinx.vehicle.data.response.VehicleGuardRsp
import com.jallaza.glinx.vehicle.data.response.VehicleListRsp
import com.jallaza.glinx.vehicle.data.response.VehicleOCRRsp
import com.jallaza.glinx.vehicle.data.response.VehicleRsp
import okhttp3.MediaType
import okhttp3.RequestBody
import org.json.JSONException
import org.json.JSONObject
import kotlin.jvm.internal.Ref

class VehicleMainViewModel : BaseViewModel<VehiclesRepository>() {


    /**
     * Each LiveData below is passed to exactly one superLaunch call in this class, which ties it
     * to that request. The fields are var, so assigning a new instance would leave existing
     * observers attached to the old one, and they would receive nothing further.
     */
    var vehicleData = CommonLiveData<VehicleRsp>()
    var vehicleListData = CommonLiveData<List<VehicleListRsp>>()
    var vehicleMyListData = CommonLiveData<List<VehicleListRsp>>()
    var bingVehicleData = CommonLiveData<BindCarRsp>()
    var bingOCRVehicleData = CommonLiveData<VehicleOCRRsp>()
    var fetchAuthData = CommonLiveData<RealNameStatusRsp>()
    /**
     * Typed Any, like guardVehicleData and updateStateData, so observers of controlVehicles,
     * guardVehicles and updateOTAInformation get an untyped value and must cast it themselves.
     */
    var controlVehicleData = CommonLiveData<Any>()
    var guardVehicleData = CommonLiveData<Any>()
    var guardData = CommonLiveData<VehicleGuardRsp>()
    var configVehicleData = CommonLiveData<ConfigVehicleRsp>()
    var queryUpgradeData = CommonLiveData<QueryUpgradeRsp>()
    var updateStateData = CommonLiveData<Any>()
    var getRemoteData = CommonLiveData<VehicleControlRsp>()
    var unbindResult = CommonLiveData<String>()

    fun vehiclesConditions(token: String, vin: String, source: String?) {
        val json = JSONObject()
        json.put("vin", vin)
        // A null source also passes this check, but org.json's put with a null value removes the
        // key instead of storing it. So "source" is sent only for a non-empty string: vin "X" with
        // source "" gives {"vin":"X"}, and with source "Y" gives {"vin":"X","source":"Y"}.
        if (source != "") {
            json.put("source", source)
        }
        // Every method in this class serializes its JSONObject with this same media type. Building
        // the body before superLaunch means the blocks only capture the finished body, and later
        // changes to json would not reach the request.
        var paramBody: RequestBody = RequestBody.create(
            MediaType.parse("application/json;charset=UTF-8"),
            json.toString()
        )
        superLaunch(vehicleData) {
            request {
                // Here the request and outcome blocks call member helpers of this view model
                // directly. Most other methods instead construct a handler object with this view
                // model and invoke it.
                vehiclesConditionsCall(paramBody)
            }
            onSuccess {
                vehiclesConditionsOnSuccess(it)
            }
            onFailure {
                vehiclesConditionsOnFailure(it)
            }
            onFailureData {
            }
            onException {
                vehiclesConditionsOnException(it)
            }
            onRefreshToken {
            }
        }
    }


    fun changeVehicles(token: String) {//激活获取车结合
        // No fields are added, so the request body is the empty object "{}".
        val json = JSONObject()
        var paramBody: RequestBody = RequestBody.create(
            MediaType.parse("application/json;charset=UTF-8"),
            json.toString()
        )
        superLaunch(vehicleListData) {
            request {
                // The body is handed over inside a Ref.ObjectRef holder whose element is set in
                // apply. The request object is then constructed and invoked at once with ();
                // configVehicles and controlVehicles pass their bodies the same way.
                ChangeVehiclesRequest(this@VehicleMainViewModel, Ref.ObjectRef<RequestBody>().apply { element = paramBody })()
            }
            onSuccess {
                // Each handler object is built with this view model, so it can reach the LiveData
                // fields, and is immediately invoked with the outcome value it.
                ChangeVehiclesSuccessHandler(this@VehicleMainViewModel)(it)
            }
            onFailure {
                ChangeVehiclesFailureHandler(this@VehicleMainViewModel)(it)
            }
            onException {
                ChangeVehiclesExceptionHandler(this@VehicleMainViewModel)(it)
            }
            onRefreshToken {
            }
        }
    }

    fun changeMyVehicles(token: String) {//激活获取车结合
        val json = JSONObject()
        json.put("uuid", SPUtils.getInstance().getString("userUUID"))
        var paramBody: RequestBody = RequestBody.create(
            MediaType.parse("application/json;charset=UTF-8"),
            json.toString()
        )
        superLaunch(vehicleMyListData) {
            request {
                changeMyVehiclesCall()
            }
            onSuccess {
                ChangeMyVehiclesOnSuccess(this@VehicleMainViewModel)(it)
            }
            onFailure {
                ChangeMyVehiclesOnFailure(this@VehicleMainViewModel)(it)
            }
            onException {
                ChangeMyVehiclesExceptionHandler(this@VehicleMainViewModel)(it)
            }
            onRefreshToken {
            }
        }
    }

    fun bindOCRVehicles(img: String) {
        val json = JSONObject()
        // image is the caller's string, sent unchanged, and configure is always the literal
        // "face", so every OCR request carries the same configure value.
        json.put("image", img)
        json.put("configure", "face")
        var paramBody: RequestBody = RequestBody.create(
            MediaType.parse("application/json;charset=UTF-8"),
            json.toString()
        )
        superLaunch(bingOCRVehicleData) {
            request {
                bindOCRVehiclesCall(paramBody)
            }
            onSuccess {
                BindOCRVehiclesOnSuccess(this@VehicleMainViewModel)(it)
            }
            onFailure {
                BindOCRVehiclesOnFailure(this@VehicleMainViewModel)(it)
            }
            onException {
                BindOCRVehiclesOnException(this@VehicleMainViewModel)(it)
            }
            onRefreshToken {
            }
        }
    }

    /**
     * Declared to throw JSONException, which can only come from the put calls. Those run before
     * superLaunch, so a thrown exception means no request starts and fetchAuthData is not touched.
     */
    @Throws(JSONException::class)
    fun queryAuthStatus(vin: String, iccid: String) {
        val json = JSONObject()
        // The stored token is read from SPUtils each time this is called and sent inside the body,
        // together with vin, iccid and a fixed brandid literal.
        json.put("token", SPUtils.getInstance().getString("token"))
        json.put("vin", vin)
        json.put("iccid", iccid)
        json.put("brandid", "Geelysyc")
        var paramBody: RequestBody = RequestBody.create(
            MediaType.parse("application/json;charset=UTF-8"),
            json.toString()
        )
        superLaunch(fetchAuthData) {
            request {
                // queryAuthStatusRequest receives this view model and the body directly, without
                // the Ref.ObjectRef holder used by changeVehicles, controlVehicles and
                // configVehicles.
                queryAuthStatusRequest(this@VehicleMainViewModel, paramBody)
            }
            onSuccess {
                QueryAuthStatusSuccessHandler(this@VehicleMainViewModel)(it)
            }
            onFailure {
                QueryAuthStatusFailureHandler(this@VehicleMainViewModel)(it)
            }
            onException {
                QueryAuthStatusErrorHandler(this@VehicleMainViewModel)(it)
            }
            onRefreshToken {
            }
        }
    }

    fun bindVehicles(
        vin: String,
        carSign: String,
        vehBill: String,
        cardInfo: String,
        licenseImg: String,
        vehicleType_s: String,
        owner_s: String,
        useCharacter_s: String,
        address_s: String,
        model_s: String,
        registrationDate_s: String,
        issueDate_s: String
    ) {
        // The request is a single flat JSON object that merges caller-supplied license fields with
        // user profile values read from SPUtils at call time.
        val json = JSONObject()
        json.put("vin", vin)
        // userName, mobile and nickName are read with an explicit "" default when the preference
        // is absent. userUUID is read without one, the same way changeMyVehicles and carUnbind
        // read it.
        json.put("userName", SPUtils.getInstance().getString("userName", ""))
        json.put("phoneNo", SPUtils.getInstance().getString("mobile", ""))
        json.put("nickName", SPUtils.getInstance().getString("nickName", ""))
        json.put("userId", SPUtils.getInstance().getString("userUUID"))
        // carSign is written under both plateNo and carSign. cardInfo is written under cardInfo,
        // engineNo and engineNum. Changing what one of these parameters holds therefore changes
        // every key it fills.
        json.put("plateNo", carSign)
        json.put("carSign", carSign)
        json.put("cardInfo", cardInfo)
        json.put("engineNo", cardInfo)
        json.put("engineNum", cardInfo)
        json.put("licenseImg", licenseImg)
        json.put("vehicleType", vehicleType_s)
        json.put("owner", owner_s)
        json.put("useCharacter", useCharacter_s)
        json.put("address", address_s)
        json.put("model", model_s)
        json.put("registrationDate", registrationDate_s)
        json.put("issueDate", issueDate_s)

        var paramBody: RequestBody = RequestBody.create(
            MediaType.parse("application/json;charset=UTF-8"),
            json.toString()
        )
        superLaunch(bingVehicleData) {
            request {
                bindVehiclesCall(paramBody)
            }
            onSuccess {
                BindVehiclesOnSuccess(this@VehicleMainViewModel)(it)
            }
            onFailure {
                BindVehiclesOnFailure(this@VehicleMainViewModel)(it)
            }
            onException {
                BindVehiclesOnException(this@VehicleMainViewModel)(it)
            }
            onRefreshToken {
            }
        }
    }

    @Throws(JSONException::class)
    fun controlVehicles(
        vin: String,
        control: String,
        paramStr: String
    ) { // 控车 --{"command":{"control":...,"param":...},"vin":...}
        val json = JSONObject()
        json.put("vin", vin)

        // The command is a nested object, not a string. For example, vin "V1", control "A" and
        // paramStr "B" give {"vin":"V1","command":{"control":"A","param":"B"}}, and paramStr stays
        // a JSON string even if its text is itself JSON.
        val commandJson = JSONObject()
        commandJson.put("control", control)
        commandJson.put("param", paramStr)

        json.put("command", commandJson)

        var paramBody: RequestBody = RequestBody.create(
            MediaType.parse("application/json;charset=UTF-8"),
            json.toString()
        )
        superLaunch(controlVehicleData) {
            request {
                ControlVehiclesRequest(this@VehicleMainViewModel, Ref.ObjectRef<RequestBody>().apply { element = paramBody })()
            }
            onSuccess {
                ControlVehiclesSuccessHandler(this@VehicleMainViewModel)(it)
            }
            // Handlers are registered for both onSuccess and onSuccessRsp, and guardVehicles does
            // the same. Which of the two runs for a given response is decided inside superLaunch,
            // so both handlers may need changing together.
            onSuccessRsp {
                ControlVehiclesResultHandler(this@VehicleMainViewModel)(it)
            }
            onFailure {
                ControlVehiclesFailureHandler(this@VehicleMainViewModel)(it)
            }
            onException {
                ControlVehiclesExceptionHandler(this@VehicleMainViewModel)(it)
            }
            onRefreshToken {
            }
        }
    }

    fun guardVehicles(startTime: String, endTime: String, control: Int, sim: String) { // 设防
        val json = JSONObject()
        json.put("startTime", startTime)
        json.put("endTime", endTime)
        // control is put as an Int, so it serializes as a JSON number, while startTime, endTime
        // and sim are strings. For example, control 1 becomes "control":1, not "control":"1".
        json.put("control", control)
        json.put("sim", sim)

        var paramBody: RequestBody = RequestBody.create(
            MediaType.parse("application/json;charset=UTF-8"),
            json.toString()
        )
        superLaunch(guardVehicleData) {
            request {
                guardVehiclesFromRepository(paramBody)
            }
            onSuccess {
                onGuardVehiclesSuccess(it)
            }
            onSuccessRsp {
                onGuardVehiclesResult(it)
            }
            onFailure {
                onGuardVehiclesFailure(it)
            }
            onException {
                onGuardVehiclesException(it)
            }
            onRefreshToken {
            }
        }
    }

    fun fetchGuardInfo(sign: String, sim: String, timestamp: String) {
        val json = JSONObject()
        // sign, sim and timestamp are sent exactly as given; nothing here computes, formats or
        // checks them, so the caller must supply matching values.
        json.put("sign", sign)
        json.put("sim", sim)
        json.put("timestamp", timestamp)

        var paramBody: RequestBody = RequestBody.create(
            MediaType.parse("application/json;charset=UTF-8"),
            json.toString()
        )
        // guardData is a separate field from guardVehicleData, so guard status reads and guard
        // commands report to different observers.
        superLaunch(guardData) {
            request {
                fetchGuardInfoFromRepository(paramBody)
            }
            onSuccess {
                onFetchGuardInfoSuccess(it)
            }
            onFailure {
                onFetchGuardInfoFailure(it)
            }
            onException {
                onFetchGuardInfoException(it)
            }
            onRefreshToken {
            }
        }
    }

    fun configVehicles(vin: String) {//车型配置
        val json = JSONObject()
        json.put("vin", vin)
        var paramBody: RequestBody = RequestBody.create(
            MediaType.parse("application/json;charset=UTF-8"),
            json.toString()
        )
        superLaunch(configVehicleData) {
            request {
                ConfigVehiclesRequest(this@VehicleMainViewModel, Ref.ObjectRef<RequestBody>().apply { element = paramBody })()
            }
            onSuccess {
                ConfigVehiclesSuccessHandler(this@VehicleMainViewModel)(it)
            }
            onFailure {
                ConfigVehiclesFailureHandler(this@VehicleMainViewModel)(it)
            }
            onException {
                ConfigVehiclesExceptionHandler(this@VehicleMainViewModel)(it)
            }
            onRefreshToken {
            }
        }
    }


    fun queryUpgrade(vin: String) {//查询升级任务
        val json = JSONObject()
        json.put("vin", vin)
        var paramBody: RequestBody = RequestBody.create(
            MediaType.parse("application/json;charset=UTF-8"),
            json.toString()
        )
        superLaunch(queryUpgradeData) {
            request {
                // Like queryAuthStatus, the body goes directly to a request helper together with
                // this view model.
                queryUpgradeRequest(this@VehicleMainViewModel, paramBody)
            }
            onSuccess {
                QueryUpgradeSuccessHandler(this@VehicleMainViewModel)(it)
            }
            onFailure {
                QueryUpgradeFailureHandler(this@VehicleMainViewModel)(it)
            }
            onException {
                QueryUpgradeErrorHandler(this@VehicleMainViewModel)(it)
            }
            onRefreshToken {
            }
        }
    }


    fun updateOTAInformation(vin: String, result: String, taskcarId: String) {//更新OTA信息
        val json = JSONObject()
        json.put("vin", vin)
        json.put("result", result)
        json.put("taskcarId", taskcarId)
        var paramBody: RequestBody = RequestBody.create(
            MediaType.parse("application/json;charset=UTF-8"),
            json.toString()
        )
        // updateStateData receives this call's outcome. Only onSuccessRsp is registered for
        // success, not onSuccess, so a success path that only triggers onSuccess would reach no
        // handler here.
        superLaunch(updateStateData) {
            request {
                updateOtaInformationRequest(this@VehicleMainViewModel, paramBody)
            }
            onSuccessRsp {
                UpdateOtaInformationSuccessHandler(this@VehicleMainViewModel)(it)
            }
            onFailure {
                UpdateOtaInformationFailureHandler(this@VehicleMainViewModel)(it)
            }
            onException {
                UpdateOtaInformationErrorHandler(this@VehicleMainViewModel)(it)
            }
            onRefreshToken {
            }
        }
    }

    fun getRemoteControl(vin: String, paramStr: String) {
        val json = JSONObject()
        json.put("vin", vin)
        // command is put as a plain string, unlike controlVehicles, which nests an object. A
        // paramStr holding JSON text such as {"a":1} is therefore sent escaped inside a string
        // value, not as an object.
        json.put("command", paramStr)

        var paramBody: RequestBody = RequestBody.create(
            MediaType.parse("application/json;charset=UTF-8"),
            json.toString()
        )
        // No onRefreshToken block is registered for this call or for carUnbind, unlike the other
        // methods.
        superLaunch(getRemoteData) {
            request {
                getRemoteControlFromRepository(paramBody)
            }
            onSuccess {
                onGetRemoteControlSuccess(it)
            }
            onFailure {
                onGetRemoteControlFailure(it)
            }
            onException {
                onGetRemoteControlException(it)
            }
        }
    }

    fun carUnbind(vinCode: String) {//解绑车
        val json = JSONObject()
        // The userUUID preference is sent under userId, the same key bindVehicles uses when
        // binding, so a car is bound and unbound under the same user key.
        json.put("vin", vinCode)
        json.put("userId", SPUtils.getInstance().getString("userUUID"))
        val body: RequestBody = RequestBody.create(
            MediaType.parse("application/json;charset=UTF-8"),
            json.toString()
        )

        // unbindResult is typed String, so observers receive whatever string value the unbind
        // handlers post, not a parsed response object.
        superLaunch(unbindResult) {
            request {
                carUnbindCall(body)
            }

            onSuccess {
                CarUnbindOnSuccess(this@VehicleMainViewModel)(it)
            }

            onFailure {
                CarUnbindOnFailure(this@VehicleMainViewModel)(it)
            }
            onException {
                CarUnbindOnException(this@VehicleMainViewModel)(it)
            }
        }

    }
}
