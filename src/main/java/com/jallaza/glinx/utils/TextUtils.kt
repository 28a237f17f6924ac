/*
 * Example: "abc12345" passes; "12345678" has no letter and "abc_1234" has a symbol, so both fail.
 */
package com.jallaza.glinx.utils

/**
 * 文本工具
 */
object TextUtils {

    /**
     * 密码需为 8-16 位字母和数字组合，两者都要有
     */
    fun checkPasswordFormat(password: String): Boolean {
        return Regex("^(?=.*[0-9])(?=.*[A-Za-z])[0-9A-Za-z]{8,16}$").matches(password)
    }

    /**
     * null 显示为空串
     */
    fun getTextWithoutNull(text: String?): String {
        return text ?: ""
    }
}
