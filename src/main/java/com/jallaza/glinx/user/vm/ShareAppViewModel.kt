/*
 * Requests the share URL for the stored user uuid and delivers the ShareRsp result through
 * userShareUrl.
 */
package com.jallaza.glinx.user.vm

import com.cx.mvvm.mvvm.BaseViewModel
import com.cx.mvvm.mvvm.livedata.CommonLiveData
import com.jallaza.glinx.user.data.UserRepository
import com.jallaza.glinx.user.data.response.ShareRsp
import com.blankj.utilcode.util.SPUtils
import okhttp3.MediaType
import okhttp3.RequestBody
import org.json.JSONObject

class ShareAppViewModel : BaseViewModel<UserRepository>() {
    var userShareUrl: CommonLiveData<ShareRsp> = CommonLiveData()
    /**
     * On the JVM this method is named requestUserShareUrl instead of getUserShareUrl.
     */
    @JvmName("requestUserShareUrl")
    fun getUserShareUrl(){
        val jsonObject = JSONObject()
        // If no userUUID is stored, getString's default value is sent as the uuid.
        jsonObject.put("uuid", SPUtils.getInstance().getString("userUUID",""))
        // The body is built before superLaunch, so the request block only passes it to the
        // repository.
        var paramBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonObject.toString())
        superLaunch(userShareUrl, {
            request {
                repository.getShareUrl(paramBody)
            }
        })
    }
}
