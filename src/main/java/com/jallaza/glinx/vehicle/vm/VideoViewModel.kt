/*
 * Sends vehicle video and identity requests through the repository and publishes each outcome to
 * an observable field. Each public method builds a JSON request body, either from its arguments or
 * from a JSON string the caller passes, and hands it to one repository call inside superLaunch.
 * Every request's success value, failure message or exception goes to the same CommonLiveData
 * field declared just above that method, so observers read all three outcomes from one place. The
 * methods share no state and need no particular call order.
 */
package com.jallaza.glinx.vehicle.vm

import com.cx.mvvm.mvvm.BaseViewModel
import com.cx.mvvm.mvvm.livedata.CommonLiveData
import com.jallaza.glinx.vehicle.data.VideoRepository
import com.jallaza.glinx.vehicle.data.response.MediaErrorRsp
import com.jallaza.glinx.vehicle.data.response.MediaHistoryRsp
import com.jallaza.glinx.vehicle.data.response.MediaPlayRsp
import com.jallaza.glinx.vehicle.data.response.RealNameRsp
import com.jallaza.glinx.vehicle.data.response.TokenRsp
import okhttp3.MediaType
import okhttp3.RequestBody
import org.json.JSONObject

class VideoViewModel : BaseViewModel<VideoRepository>() {

    var token: CommonLiveData<TokenRsp> = CommonLiveData()
    /**
     * A Kotlin property named token already compiles to a JVM getter getToken(), so this function
     * gets a different JVM name to avoid a signature clash.
     */
    @JvmName("requestToken")
    fun getToken() {
        // The same CommonLiveData passed to superLaunch also receives the value, failure message
        // or exception in the handlers below.
        superLaunch(token) {
            request {
                repository.getAuthToken()
            }
            onSuccess {
                token.value = it
            }
            onFailure {
                token.setFailureMessage(it)

            }
            onException {
                token.setException(it)
            }
        }
    }

    var realNameReg: CommonLiveData<RealNameRsp> = CommonLiveData()
    fun realName(param: String) {
        // The caller's string becomes the body as given, with no parsing or checking here.
        val paramBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), param)
        superLaunch(realNameReg) {
            request {
                repository.realNameReg(paramBody)
            }
            onSuccess {
                realNameReg.value = it
            }
            onFailure {
                realNameReg.setFailureMessage(it)
            }
            onException {
                realNameReg.setException(it)
            }
        }
    }

    var mediaPlayReg: CommonLiveData<MediaPlayRsp> = CommonLiveData()
    /**
     * Only channelNo and the SIM vary; command, streamType and mediaType are always sent with the
     * same values.
     */
    fun mediaPlay(vdrSim: String, channelNo: String) {
        val json = JSONObject()
        json.put("channelNo", channelNo)
        json.put("clientId", vdrSim)
        json.put("command", 0)
        json.put("streamType", 1)
        json.put("mediaType", 0)
        val paramBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json.toString())
        superLaunch(mediaPlayReg) {
            request {
                repository.mediaPlayReg(paramBody)
            }
            onSuccess {
                mediaPlayReg.value = it
            }
            onFailure {
                mediaPlayReg.setFailureMessage(it)
            }
            onException {
                mediaPlayReg.setException(it)
            }
        }
    }


    var mediaHistoryReg: CommonLiveData<MediaHistoryRsp> = CommonLiveData()
    fun mediaHistory(startTime: String, endTime: String, vdrSim: String) {
        val json = JSONObject()
        // Unlike mediaPlay, the channel here is fixed to the string "1" and can't be chosen by the
        // caller.
        json.put("channelNo","1")
        json.put("clientId", vdrSim)
        json.put("command", 0)
        json.put("streamType", 1)
        json.put("mediaType", 0)
        json.put("startTime", startTime)
        json.put("endTime", endTime)
        json.put("closeType", 0)
        json.put("storageType", 3)
        // These paging values are fixed, so each call sends the same size and current value
        // whatever the time range.
        json.put("size", 20)
        json.put("current", 1)
        val paramBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json.toString())
        superLaunch(mediaHistoryReg) {
            request {
                repository.mediaHistoryReg(paramBody)
            }
            onSuccess {
                mediaHistoryReg.value = it
            }
            onFailure {
                mediaHistoryReg.setFailureMessage(it)
            }
            onException {
                mediaHistoryReg.setException(it)
            }
        }
    }

    /**
     * This request publishes a list of MediaErrorRsp items instead of a single response object.
     */
    var mediaAlarmReg: CommonLiveData<MutableList<MediaErrorRsp>> = CommonLiveData()
    fun mediaAlarm(startTime: String, endTime: String, vdrSim: String) {
        val json = JSONObject()
        json.put("simId", vdrSim)
        json.put("alarmName", "sentryAlarm")
        json.put("startTime", startTime)
        // a midnight end time is moved to the end of that day
        json.put("endTime", endTime.replace("00:00:00", "23:59:59"))
        val paramBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json.toString())
        superLaunch(mediaAlarmReg) {
            request {
                repository.mediaAlarmReg(paramBody)
            }
            onSuccess {
                mediaAlarmReg.value = it
            }
            onFailure {
                mediaAlarmReg.setFailureMessage(it)
            }
            onException {
                mediaAlarmReg.setException(it)
            }
        }
    }


    /**
     * Typed as Any because it holds only the kCode taken from the response, not a response object.
     */
    var entRealNameData: CommonLiveData<Any> = CommonLiveData()
    fun entRealName(param: String) {
        val body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), param)
        superLaunch(entRealNameData) {
            request {
                repository.enterpriseCertification(body)
            }
            // onSuccessRsp passes the response wrapper itself, so only its kCode is published
            // here, while the other methods publish the value that onSuccess passes.
            onSuccessRsp {
                entRealNameData.value = it.kCode
            }
            onFailure {
                entRealNameData.setFailureMessage(it)
            }
            onException {
                entRealNameData.setException(it)
            }
        }
    }

}
