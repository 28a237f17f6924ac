/*
 * Builds a JSON device registration from the push token, a fixed device type and the notice type,
 * and adds the stored user UUID only when the user is logged in. It then posts this body through
 * the shared API service, using the auth token stored under "token" as the first argument.
 */
package com.jallaza.glinx.utils

import com.blankj.utilcode.util.SPUtils
import com.cx.mvvm.util.UserInfoUtils
import com.jallaza.glinx.common.api.ServiceFactory
import com.jallaza.glinx.enum_.NoticeType
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import okhttp3.MediaType
import okhttp3.RequestBody
import org.json.JSONObject

public class PushUtils {

    companion object {

        /**
         * Registers this device's push token with the server. Runs detached in GlobalScope, so
         * callers get no result and no error; a failed request is printed and dropped.
         */
        fun initToken(deviceToken: String, noticeType: NoticeType) {
            GlobalScope.launch {
                val jsonObject = JSONObject()
                jsonObject.put("deviceNo", deviceToken)
                // The device type is sent as 0 on every call.
                jsonObject.put("deviceType", 0)
                jsonObject.put("type", noticeType.type)
                if(UserInfoUtils.isLogined()){
                    jsonObject.put("uuid", SPUtils.getInstance().getString("userUUID"))
                }
                val requestBody =
                    RequestBody.create(
                        MediaType.parse("application/json;charset=UTF-8"),
                        jsonObject.toString()
                    )
                val result = try {
                    // The first argument is the stored login token, not the deviceToken passed in;
                    // the returned kCode is kept in result but nothing reads it.
                    ServiceFactory.apiService.saveDevice(SPUtils.getInstance().getString("token"),requestBody).kCode
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }


    }
}
