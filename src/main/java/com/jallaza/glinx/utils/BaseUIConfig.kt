package com.jallaza.glinx.utils

import android.app.Activity
import com.jallaza.glinx.account.ui.WebActivity
import com.umeng.umverify.UMVerifyHelper
import com.umeng.umverify.view.UMAuthUIConfig

/**
 * 默认的一键登录授权页：附上与登录页相同的《用户协议》《隐私政策》，协议默认不勾选
 */
class BaseUIConfig(activity: Activity, authHelper: UMVerifyHelper?) : AuthPageConfig(activity, authHelper) {

    override fun configAuthPage() {
        authHelper?.setAuthUIConfig(
            UMAuthUIConfig.Builder()
                .setAppPrivacyOne("《用户协议》", WebActivity.getBaseUrl() + "login/userAgreement")
                .setAppPrivacyTwo("《隐私政策》", WebActivity.getBaseUrl() + "login/userPolicy")
                .setPrivacyState(false)
                .create()
        )
    }

    companion object {
        fun init(activity: Activity, authHelper: UMVerifyHelper?): AuthPageConfig {
            return BaseUIConfig(activity, authHelper)
        }
    }
}
