/*
 * Default auth page config: configAuthPage does nothing, and init returns a new instance that
 * keeps the release inherited from AuthPageConfig to close the page.
 */
package com.jallaza.glinx.utils

import android.app.Activity
import com.umeng.umverify.UMVerifyHelper

/**
 * 默认的一键登录授权页：页面由一键登录 SDK 自己绘制，这里不另加设置
 */
class BaseUIConfig(activity: Activity, authHelper: UMVerifyHelper?) : AuthPageConfig(activity, authHelper) {

    override fun configAuthPage() {}

    companion object {
        fun init(activity: Activity, authHelper: UMVerifyHelper?): AuthPageConfig {
            return BaseUIConfig(activity, authHelper)
        }
    }
}
