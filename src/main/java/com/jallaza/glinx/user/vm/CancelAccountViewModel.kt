/*
 * Sends an account-cancellation request. It builds a JSON body from the caller's uuid and reason
 * plus the nickname and mobile stored in SPUtils, puts the stored token in a string map, and sends
 * success, failure, exception and token-refresh outcomes to resultData.
 */
package com.jallaza.glinx.user.vm

import com.blankj.utilcode.util.SPUtils
import com.cx.mvvm.mvvm.BaseViewModel
import com.cx.mvvm.mvvm.livedata.CommonLiveData
import com.jallaza.glinx.user.data.UserRepository
import com.jallaza.glinx.utils.TokenUtils
import okhttp3.MediaType
import okhttp3.RequestBody
import org.json.JSONObject

class CancelAccountViewModel : BaseViewModel<UserRepository>() {

    var resultData = CommonLiveData<Any>()

    /**
     * 请求注销账号
     */
    fun requestCancelAccount(uuid: String, reason: String) {
        val json = JSONObject()
        json.put("uuid", uuid)
        json.put("reason", reason)
        // If nickName or mobile is missing from SPUtils, it becomes an empty string, so the
        // request is still sent with blank fields.
        json.put("nickName", SPUtils.getInstance().getString("nickName", ""))
        json.put("phoneNo", SPUtils.getInstance().getString("mobile", ""))
        val paramBody = RequestBody.create(
            MediaType.parse("application/json;charset=UTF-8"),
            json.toString()
        )
        val map = HashMap<String, String>()
        superLaunch(resultData) {
            request {
                // The token is read inside the request block rather than when the body is built,
                // so it is fetched at request time.
                map["token"] = SPUtils.getInstance().getString("token", "")
                repository.cancelAccount(map, paramBody)
            }
            onSuccess {
                resultData.setValue(it)
            }
            onFailure {
                resultData.setFailureMessage(it)
            }
            onException {
                resultData.setException(Throwable())
            }
            onRefreshToken {
                TokenUtils.refreshToken()
            }
        }
    }
}
