package com.jallaza.glinx.utils

import android.app.Activity
import com.umeng.umverify.UMVerifyHelper

/**
 * 一键登录授权页的配置：configAuthPage 在拉起授权页前设置界面，release 在取得结果后解除
 */
abstract class AuthPageConfig(
    protected val activity: Activity,
    protected val authHelper: UMVerifyHelper?
) {

    /**
     * This runs before the authorisation page opens.
     */
    abstract fun configAuthPage()

    /**
     * Closes the authorisation page once a result has arrived.
     */
    open fun release() {
        // Nothing happens when authHelper is null.
        authHelper?.quitLoginPage()
    }
}
