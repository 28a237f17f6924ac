/*
 * Turns sign-in, verification-code, account-binding and password input into JSON request bodies,
 * hands each body to a repository call, and publishes the outcome through a live data field for
 * that operation, which the screen observes. Every public method follows the same path. It builds
 * a JSONObject, or serializes a request object with Gson when binding an account, wraps the result
 * as an OkHttp RequestBody, then runs the repository call inside superLaunch on the target live
 * data. Success, failure and exception all write back to that same live data field.
 */
package com.jallaza.glinx.account.vm

import android.content.Context
import android.text.TextUtils
import com.blankj.utilcode.util.GsonUtils
import com.cx.mvvm.mvvm.BaseViewModel
import com.cx.mvvm.mvvm.livedata.CommonLiveData
import com.jallaza.glinx.R
import com.jallaza.glinx.account.data.AccountRepository
import com.jallaza.glinx.account.data.BindAccountRequest
import com.jallaza.glinx.account.data.response.LoginRsp
import com.jallaza.glinx.common.unit.RsaUtil
import okhttp3.MediaType
import okhttp3.RequestBody
import org.json.JSONException
import org.json.JSONObject

class LoginViewModel : BaseViewModel<AccountRepository>() {
    /**
     * Shared by login and smsLogin, so an observer cannot tell from the value alone which of the
     * two sign-in routes produced it.
     */
    val loginData = CommonLiveData<LoginRsp>()
    val wechatLoginData = CommonLiveData<LoginRsp>()
    val bindAccountData = CommonLiveData<LoginRsp>()
    val concurrentData = CommonLiveData<LoginRsp>()
    /**
     * Fed by sendVerifyCode. sendPhoneCode posts to sendCodeData instead, even though both call
     * repository.sendSms.
     */
    val sendSmsData = CommonLiveData<Any>()
    val uMengLoginData = CommonLiveData<LoginRsp>()
    val initPasswordData = CommonLiveData<Any>()
    val setPasswordData = CommonLiveData<Any>()
    val sendCodeData = CommonLiveData<Any>()

    fun login(account: String, password: String) {
        // This is the only entry point that checks its input. An empty account or password shows a
        // toast and returns before any body is built, so loginData is not touched in that case.
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            showToast(R.string.account_or_password_empty)
            return
        }
        val jsonBody = JSONObject()
        jsonBody.put("mobile", account)
        jsonBody.put("password", password)
        val body: RequestBody =
            RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),
                jsonBody.toString())
        // All three outcomes go back into loginData: the response value on success, the failure
        // through setFailureMessage, and the throwable through setException.
        loginData.superLaunch {
            request {
                repository.login(
                    body
                )
            }
            onSuccess { loginData.value = it }
            onFailure { loginData.setFailureMessage(it) }
            onException { loginData.setException(it) }
        }
    }

    fun sendVerifyCode(account: String) {
        val jsonBody = JSONObject()
        jsonBody.put("mobile", account)
        // The sms type is fixed here, unlike in sendPhoneCode, which takes it from the caller.
        jsonBody.put("smsType", "SMS_REGANDLOGIN")
        val body: RequestBody =
            RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),
                jsonBody.toString())
        sendSmsData.superLaunch {
            request {
                repository.sendSms(
                    body
                )
            }
            onSuccess { sendSmsData.value = it }
            onFailure { sendSmsData.setFailureMessage(it) }
            onException { sendSmsData.setException(it) }
        }
    }

    fun smsLogin(account: String, code: String) {
        val jsonBody = JSONObject()
        jsonBody.put("mobile", account)
        jsonBody.put("verificationCode", code)
        // Milliseconds since the epoch, taken at the moment the body is built.
        jsonBody.put("timestamp", System.currentTimeMillis())
        // The sign is computed over the JSON text as it stands at this point, which holds mobile,
        // verificationCode and timestamp, and is then added as a fourth field. Moving this line,
        // or putting fields before or after it, changes what the signature covers.
        jsonBody.put("sign", RsaUtil.encrypt(jsonBody.toString()))
        val body: RequestBody =
            RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),
                jsonBody.toString())
        loginData.superLaunch {
            request { repository.smsLogin(body) }
            onSuccess { loginData.value = it }
            onFailure { loginData.setFailureMessage(it) }
            onException { loginData.setException(it) }
        }
    }

    @Throws(JSONException::class)
    fun umengLogin(deviceType: String, umToken: String) {
        val jsonBody = JSONObject()
        jsonBody.put("deviceType", deviceType)
        jsonBody.put("umToken", umToken)
        val body: RequestBody =
            RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),
                jsonBody.toString())
        // The result goes to uMengLoginData, not loginData, so observers of the password and sms
        // routes do not see this sign-in.
        uMengLoginData.superLaunch {
            request { repository.umengLogin(body) }
            onSuccess { uMengLoginData.value = it }
            onFailure { uMengLoginData.setFailureMessage(it) }
            onException { uMengLoginData.setException(it) }
        }
    }

    fun wechatLogin(code: String) {
        val jsonBody = JSONObject()
        jsonBody.put("code", code)
        val body: RequestBody =
            RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),
                jsonBody.toString())
        // Only the code is sent. The result lands in its own live data field, separate from the
        // other sign-in routes.
        wechatLoginData.superLaunch {
            request { repository.wechatLogin(body) }
            onSuccess { wechatLoginData.value = it }
            onFailure { wechatLoginData.setFailureMessage(it) }
            onException { wechatLoginData.setException(it) }
        }
    }

    /**
     *
     * @param phone 手机号
     * @param type 短信类型
     */
    fun sendPhoneCode(phone: String, type: String) {
        // Same body shape as sendVerifyCode, except that smsType comes from the caller.
        val jsonBody = JSONObject()
        jsonBody.put("mobile", phone)
        jsonBody.put("smsType", type)
        val body: RequestBody =
            RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),
                jsonBody.toString())
        // No handlers are set, so the default actuator posts the success, failure or exception
        // result to sendCodeData.
        sendCodeData.superLaunch {
            request { repository.sendSms(body) }
        }
    }

    fun bindAccount(context: Context, bindAccount: BindAccountRequest) {
        // The media type string is read from a string resource, not from the literal used by the
        // other methods. The body is the Gson serialization of the whole BindAccountRequest, so
        // its JSON keys follow that class's Gson mapping.
        val body: RequestBody =
            RequestBody.create(MediaType.parse(context.resources.getString(R.string.default_jsonrequest)),
                GsonUtils.toJson(bindAccount))
        bindAccountData.superLaunch {
            request { repository.bindAccount(body) }
            onSuccess { bindAccountData.value = it }
            onFailure { bindAccountData.setFailureMessage(it) }
            onException { bindAccountData.setException(it) }
        }
    }

    @Throws(JSONException::class)
    fun initPassword(code: String, passWord: String, phone: String) {
        // The body fields match setPassword exactly. The two methods differ only in the repository
        // call they make and the live data they post to.
        val jsonBody = JSONObject()
        jsonBody.put("code", code)
        jsonBody.put("newPassword", passWord)
        jsonBody.put("phone", phone)
        val body: RequestBody = RequestBody.create(
            MediaType.parse("application/json;charset=UTF-8"),
            jsonBody.toString())
        initPasswordData.superLaunch {
            request { repository.initPassword(body) }
            onSuccess { initPasswordData.value = it }
            onFailure { initPasswordData.setFailureMessage(it) }
            onException { initPasswordData.setException(it) }
        }
    }

    fun setPassword(code: String, passWord: String, phone: String) {
        val jsonBody = JSONObject()
        jsonBody.put("code", code)
        jsonBody.put("newPassword", passWord)
        jsonBody.put("phone", phone)
        val body: RequestBody = RequestBody.create(
            MediaType.parse("application/json;charset=UTF-8"),
            jsonBody.toString())
        setPasswordData.superLaunch {
            // The outcome goes to setPasswordData, so screens observing initPasswordData are not
            // notified by this call.
            request { repository.setPassword(body) }
            onSuccess { setPasswordData.value = it }
            onFailure { setPasswordData.setFailureMessage(it) }
            onException { setPasswordData.setException(it) }
        }

    }

}
