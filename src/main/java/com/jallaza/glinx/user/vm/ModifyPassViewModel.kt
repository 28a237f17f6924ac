/*
 * Builds a JSON body from the user id and both passwords and sends it through
 * UserRepository.modifyPassword. The outcome lands in resultData as a value, a failure message or
 * an exception.
 */
package com.jallaza.glinx.user.vm

import com.cx.mvvm.mvvm.BaseViewModel
import com.cx.mvvm.mvvm.livedata.CommonLiveData
import com.jallaza.glinx.user.data.UserRepository
import okhttp3.MediaType
import okhttp3.RequestBody
import org.json.JSONObject

class ModifyPassViewModel : BaseViewModel<UserRepository>() {

    var resultData: CommonLiveData<Any> = CommonLiveData()

    fun requestModifyPassword(
        userId: String,
        oldPassword: String,
        password: String
    ) {
        // The keys id, password and oldPassword are filled with the arguments as given, so empty
        // or identical passwords are not caught here.
        val json = JSONObject()
        json.put("id", userId)
        json.put("password", password)
        json.put("oldPassword", oldPassword)
        // The media type declares JSON text in UTF-8, which is how json.toString() is sent.
        val paramBody: RequestBody =
            RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json.toString())
        superLaunch(resultData) {
            request {
                repository.modifyPassword(paramBody)
            }
            onSuccess {
                resultData.setValue(it)
            }
            onFailure {
                resultData.setFailureMessage(it)
            }
            onException {
                // A generic throwable is reported instead of the original exception
                resultData.setException(Throwable())
            }
        }
    }

}
