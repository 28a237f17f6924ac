/*
 * Sends SMS verification codes and checks them by building small JSON request bodies and passing
 * them to the repository inside superLaunch, which routes each outcome to request, success,
 * failure and exception handlers. sendSms and checkPhoneCode always use smsType SMS_REGANDLOGIN
 * and report back through caller callbacks as well as LiveData. sendPhoneCode and
 * checkPinPhoneCode take smsType from the caller and report only through the pin LiveData fields.
 * Sending and checking share the repository calls sendPhoneCode and checkPhoneCode, and this class
 * keeps no state linking a sent code to a later check.
 */
package com.jallaza.glinx.common.view.vm

import com.cx.mvvm.mvvm.BaseViewModel
import com.cx.mvvm.mvvm.livedata.CommonLiveData
import com.jallaza.glinx.common.view.data.PhoneCodeRepository
import okhttp3.MediaType
import okhttp3.RequestBody
import org.json.JSONObject

class PhoneCodeViewModel : BaseViewModel<PhoneCodeRepository>() {
    /**
     * Written by the handlers of both sendSms and checkPhoneCode, so observers see results from
     * either call here.
     */
    var phoneCodeResult = CommonLiveData<Any>()
    var phoneCheckResult = CommonLiveData<Any>()

    /**
     * Fed only by sendPhoneCode and checkPinPhoneCode, which take no callbacks, so callers must
     * observe these fields to learn the outcome.
     */
    var pinPhoneCodeResult = CommonLiveData<Any>()
    var pinPhoneCheckResult = CommonLiveData<Any>()
    /**
     * failure defaults to a no-op, and success runs only after phoneCodeResult.value has been set.
     */
    fun sendSms(phone: String, failure: () -> Unit = {}, success: () -> Unit) {
        val json = JSONObject()
        json.put("mobile", phone)
        json.put("smsType", "SMS_REGANDLOGIN")
        val jsonString: String = json.toString()
        // The body is a JSON object such as {"mobile":"<phone>","smsType":"SMS_REGANDLOGIN"}, sent
        // with a JSON UTF-8 media type.
        val requestBody: RequestBody =
            RequestBody.create(
                MediaType.parse("application/json;charset=UTF-8"),
                jsonString
            )
        superLaunch(phoneCodeResult) {
            request { repository.sendPhoneCode(requestBody) }
            onSuccess {
                phoneCodeResult.value = it
                success()
            }
            onFailure {
                phoneCodeResult.failureMessage = it
                failure()
            }
            onException {
                phoneCodeResult.exception = Throwable()
            }
        }
    }

    fun checkPhoneCode(
        phone: String,
        code: String,
        failure: () -> Unit = {},
        success: () -> Unit
    ) {
        val json = JSONObject()
        json.put("mobile", phone)
        json.put("smsType", "SMS_REGANDLOGIN")
        json.put("verificationCode", code)
        val jsonString: String = json.toString()
        val requestBody: RequestBody =
            RequestBody.create(
                MediaType.parse("application/json;charset=UTF-8"),
                jsonString
            )
        superLaunch(phoneCheckResult) {
            request { repository.checkPhoneCode(requestBody) }
            onSuccess {
                phoneCodeResult.value = it
                // The result is typed Any, so only a Boolean true counts as success; false, null
                // or any other value, such as the string "true", runs failure.
                if (it == true){
                    success()
                }else
                    failure()
            }
            onFailure {
                phoneCodeResult.failureMessage = it
                failure()
            }
            onException {
                phoneCodeResult.exception = Throwable()
            }
        }
    }
    
    
    /**
     * The caller's type becomes smsType, so this one repository call can send codes for purposes
     * other than SMS_REGANDLOGIN.
     */
    fun sendPhoneCode(phone: String,type:String) {
        val json = JSONObject()
        json.put("mobile", phone)
        json.put("smsType", type)
        val jsonString: String = json.toString()
        val requestBody: RequestBody =
            RequestBody.create(
                MediaType.parse("application/json;charset=UTF-8"),
                jsonString
            )
        superLaunch(pinPhoneCodeResult) {
            request { repository.sendPhoneCode(requestBody) }
            onSuccess {
                pinPhoneCodeResult.value = it
            }
            onFailure {
                pinPhoneCodeResult.failureMessage = it
            }
            onException {
                pinPhoneCodeResult.exception = Throwable()
            }
        }
    }

    fun checkPinPhoneCode(
        phone: String,
        code: String,
        type:String
    ) {
        val json = JSONObject()
        json.put("mobile", phone)
        json.put("smsType", type)
        json.put("verificationCode", code)
        val jsonString: String = json.toString()
        val requestBody: RequestBody =
            RequestBody.create(
                MediaType.parse("application/json;charset=UTF-8"),
                jsonString
            )
        superLaunch(pinPhoneCheckResult) {
            request { repository.checkPhoneCode(requestBody) }
            // The raw result is stored unchanged; unlike checkPhoneCode, it is not tested for true
            // here, so observers must interpret it.
            onSuccess {
                pinPhoneCheckResult.value = it
            }
            onFailure {
                pinPhoneCheckResult.failureMessage = it
            }
            onException {
                pinPhoneCheckResult.exception = Throwable()
            }
        }
    }
}
