/*
 * Requests fine and coarse location, then initialises the charging SDK. If that succeeds, it sends
 * the logged-in user's stored details either to authorization or, when a scanned code is given, to
 * decoding. A denied permission only shows a toast, and SDK errors from either step are shown as
 * toasts with the SDK's message.
 */
package com.jallaza.glinx.utils

import android.Manifest
import android.content.Context
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.SPUtils
import com.sdk.charge.external.ChargeSDK
import com.sdk.charge.external.ReqContent
import com.sdk.charge.storage.SdkConfig

/**
 * 进入充电 SDK：先取定位权限，再初始化 SDK，带上当前登录用户的信息去授权；
 * result 不为空时是扫到的充电桩码，交给 SDK 解码
 */
object StartChargeSDK {

    fun checkPermissionAndStartChargeSDK(context: Context, result: String) {
        PermissionUtils.permission(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
            .callback(object : PermissionUtils.SimpleCallback {
                override fun onGranted() {
                    startChargeSDK(context, result)
                }

                override fun onDenied() {
                    MyToasts.show("需要定位权限才能使用充电服务")
                }
            })
            .request()
    }

    private fun startChargeSDK(context: Context, result: String) {
        // Set only inside the init callback. The steps below run only if that callback has
        // reported code 0 before initSdk returns.
        var ready = false
        ChargeSDK.getInstance().initSdk(context, "", true) { code, msg ->
            if (code != 0) MyToasts.show(msg) else ready = true
        }
        // SDK 在 initSdk 的成功回调之前已记为已初始化，授权/解码放在 initSdk 之后
        if (!ready) return
        val content = ReqContent().apply {
            clientKey = SdkConfig.sourceTag
            chargeClientKey = SdkConfig.appKey
            clientSecret = SdkConfig.appSecret
            clientSign = SdkConfig.signSalt
            // The user fields are read from the default SPUtils file under userUUID, nickName and
            // mobile.
            uuid = SPUtils.getInstance().getString("userUUID")
            customerName = SPUtils.getInstance().getString("nickName")
            phoneNumber = SPUtils.getInstance().getString("mobile")
            // Uses the city of the last fix held in MapUtils, or an empty string when no fix has
            // arrived yet.
            city = MapUtils.mapLocation.value?.city ?: ""
            carDetailsList = ArrayList()
        }
        val callback = { resultCode: Int, message: String? -> if (resultCode != 0) MyToasts.show(message) }
        if (result.isEmpty()) {
            ChargeSDK.getInstance().toAuthorize(context, content, callback)
        } else {
            ChargeSDK.getInstance().decodeQuery(result, content, callback)
        }
    }
}
