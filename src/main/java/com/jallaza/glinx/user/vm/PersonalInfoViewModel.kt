/*
 * Loads a user's profile and sends single-field profile edits, keyed by the id stored under
 * "userUUID" in SPUtils preferences. Each public method reads that id afresh, and each update
 * method builds a JSON request body. Each method then passes superLaunch a request block plus
 * outcome blocks that write into the LiveData field that belongs to that operation. Observers
 * therefore watch one field per operation, and the methods need no particular call order.
 */
package com.jallaza.glinx.user.vm

import com.blankj.utilcode.util.SPUtils
import com.cx.mvvm.mvvm.BaseViewModel
import com.cx.mvvm.mvvm.livedata.CommonLiveData
import com.jallaza.glinx.user.data.UserRepository
import com.jallaza.glinx.user.data.response.UserInfoRsp
import okhttp3.MediaType
import okhttp3.RequestBody
import org.json.JSONObject

/**
 * Each CommonLiveData field below is the channel for one operation; on success its value is set,
 * and on failure its failureMessage is set.
 */
class PersonalInfoViewModel : BaseViewModel<UserRepository>() {
    val userInfoData: CommonLiveData<UserInfoRsp> = CommonLiveData()
    val updateAddressData: CommonLiveData<UserInfoRsp> = CommonLiveData()
    val updateBirthdayData: CommonLiveData<UserInfoRsp> = CommonLiveData()
    val updateGenderData: CommonLiveData<UserInfoRsp> = CommonLiveData()
    val updateLocalData: CommonLiveData<UserInfoRsp> = CommonLiveData()

    /**
     * Sends no body; the user id is the only argument passed to the repository.
     */
    fun getUserInfo() {
        superLaunch(userInfoData) {
            request {
                // The id is read when the request block runs, so a change to the stored id affects
                // the next call.
                repository.userInfo(SPUtils.getInstance().getString("userUUID"))
            }
            onSuccess {
                userInfoData.value = it
            }

            onFailure {
                userInfoData.failureMessage = it
            }

            onException {
                userInfoData.exception = Throwable()
            }
        }
    }

    fun updateAddress(address: String){
        // The body is built before superLaunch, so its content is fixed at call time; for example,
        // updateAddress("12 Elm") sends a JSON object with "address" set to "12 Elm" and "userId"
        // set to the stored id.
        val jsonObject = JSONObject()
        jsonObject.put("address", address)
        jsonObject.put("userId", SPUtils.getInstance().getString("userUUID"))
        // okhttp sends this string with the JSON content type and UTF-8 charset taken from the
        // media type.
        val paramBody = RequestBody.create(
            MediaType.parse("application/json;charset=UTF-8"),
            jsonObject.toString()
        )

        // The same LiveData is passed to superLaunch and written by the outcome blocks, keeping
        // one field per operation.
        superLaunch(updateAddressData) {
            request {
                repository.updateAddress(paramBody)
            }
            onSuccess {
                updateAddressData.value = it
            }

            onFailure {
                updateAddressData.failureMessage = it
            }

            onException {
                updateAddressData.exception = Throwable()
            }
        }
    }

    /**
     * Same body pattern as updateAddress, with the value under the "birthday" key.
     */
    fun updateBirthday(birthday: String){
        val jsonObject = JSONObject()
        jsonObject.put("birthday", birthday)
        jsonObject.put("userId", SPUtils.getInstance().getString("userUUID"))
        val paramBody = RequestBody.create(
            MediaType.parse("application/json;charset=UTF-8"),
            jsonObject.toString()
        )

        superLaunch(updateBirthdayData) {
            request {
                repository.updateBirthday(paramBody)
            }
            onSuccess {
                updateBirthdayData.value = it
            }

            onFailure {
                updateBirthdayData.failureMessage = it
            }

            onException {
                updateBirthdayData.exception = Throwable()
            }
        }
    }

    /**
     * Same pattern, with the value under the "gender" key.
     */
    fun updateGender(gender: String){
        val jsonObject = JSONObject()
        jsonObject.put("gender", gender)
        jsonObject.put("userId", SPUtils.getInstance().getString("userUUID"))
        val paramBody = RequestBody.create(
            MediaType.parse("application/json;charset=UTF-8"),
            jsonObject.toString()
        )

        superLaunch(updateGenderData) {
            request {
                repository.updateGender(paramBody)
            }
            onSuccess {
                updateGenderData.value = it
            }

            onFailure {
                updateGenderData.failureMessage = it
            }

            onException {
                updateGenderData.exception = Throwable()
            }
        }
    }

    fun updateLocal(local: String){
        val jsonObject = JSONObject()
        // The server key is "locality", not the parameter name; updateLocal("Lyon") sends
        // "locality" set to "Lyon".
        jsonObject.put("locality", local)
        jsonObject.put("userId", SPUtils.getInstance().getString("userUUID"))
        val paramBody = RequestBody.create(
            MediaType.parse("application/json;charset=UTF-8"),
            jsonObject.toString()
        )

        superLaunch(updateLocalData) {
            request {
                repository.updateLocal(paramBody)
            }

            onException {
                updateLocalData.exception = Throwable()
            }
        }
    }
}
