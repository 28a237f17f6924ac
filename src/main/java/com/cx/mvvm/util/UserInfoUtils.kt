/*
 * Tracks login state in preferences through SPUtils. A user counts as logged in while the stored
 * token is non-empty, and clearing overwrites the user keys with empty or false values.
 */
package com.cx.mvvm.util

import com.blankj.utilcode.util.SPUtils

class UserInfoUtils {

    companion object {

        fun isLogined(): Boolean {
            val token = SPUtils.getInstance().getString("token")
            // A missing key and an empty string both count as logged out.
            return token.isNullOrEmpty().not()
        }

        /**
         * 清除用户信息
         */
        fun clearUserInfo() {
            SPUtils.getInstance().put("token", "")
            SPUtils.getInstance().put("userUUID", "")
            SPUtils.getInstance().put("mobile", "")
            SPUtils.getInstance().put("has_bind_wechat", false)
            SPUtils.getInstance().put("entAuthInfo", "")
        }
    }

}
