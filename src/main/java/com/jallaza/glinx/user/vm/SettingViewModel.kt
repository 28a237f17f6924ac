/*
 * Sends a logout request for the current user and reports the outcome through logoutData. A
 * success stores the response, a failure stores its message, and an exception records a failure.
 */
package com.jallaza.glinx.user.vm

import com.blankj.utilcode.util.SPUtils
import com.cx.mvvm.mvvm.BaseViewModel
import com.cx.mvvm.mvvm.livedata.CommonLiveData
import com.jallaza.glinx.user.data.UserRepository
import com.jallaza.glinx.utils.TokenUtils

class SettingViewModel : BaseViewModel<UserRepository>() {
    var userUUid : String?= null
    var token : String? = null
    var logoutData : CommonLiveData<Any> = CommonLiveData()
    fun requestLogout(){
        var map = HashMap<String,String>()
        // The token is added only when the field is set, so a null token leaves the map empty
        // until the request block runs.
        token?.let { map.put("token", it) }
        superLaunch(logoutData,{
            request {
                // the stored token replaces the one set above
                map.put("token", SPUtils.getInstance().getString("token",""))
                repository.logout(map)
            }
            onSuccess {
                logoutData.value = it
            }
            onFailure {
                logoutData.setFailureMessage(it)
            }
            onException{
                logoutData.setException(Throwable())
            }
            // Token refresh is handed to TokenUtils, and this handler sets no value on logoutData.
            onRefreshToken {
                TokenUtils.refreshToken()
            }
        })
    }
}
