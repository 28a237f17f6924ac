/*
 * Sends a user's feedback form to the repository as a JSON request body and publishes the outcome
 * through resultData, which carries either the EmptyRsp or a failure or exception state for
 * observers.
 */
package com.jallaza.glinx.user.vm

import com.blankj.utilcode.util.GsonUtils
import com.cx.mvvm.mvvm.BaseViewModel
import com.cx.mvvm.mvvm.livedata.CommonLiveData
import com.jallaza.glinx.account.data.response.EmptyRsp
import com.jallaza.glinx.user.data.UserRepository
import okhttp3.MediaType
import okhttp3.RequestBody
import org.json.JSONObject

class FeedbackViewModel : BaseViewModel<UserRepository>() {
    var resultData = CommonLiveData<EmptyRsp>()
    fun requestFeedBack(uuid: String, mobile: String, nick: String, feedback: String, picUrl: List<String>?) {
        val jsonObject = JSONObject().apply {
            put("mobileNo", mobile)
            put("nickName", nick)
            put("uuid", uuid)
            put("feedback", feedback)
            // picUrl is added only when the list is non-null, and as the Gson-encoded text of the
            // list, so the server receives it as one string rather than a nested JSON array.
            picUrl?.let {
                put("picUrl", GsonUtils.toJson(picUrl))
            }
        }
        val paramBody = RequestBody.create(
                MediaType.parse("application/json;charset=UTF-8"), jsonObject.toString()
        )
        superLaunch(resultData) {
            request { repository.feedBack(paramBody) }
            onSuccess { resultData.value = it }
            onFailure { resultData.setFailureMessage(it) }
            onException { resultData.setException(Throwable()) }
        }
    }

}
