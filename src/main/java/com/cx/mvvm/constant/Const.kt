/*
 * Shared preference-style string keys, a default size of 10, a fallback error message and two
 * status codes held as strings.
 */
package com.cx.mvvm.constant

object Const {
    const val HASBINDWECHAT = "has_bind_wechat"
    const val TOKEN = "token"
    const val MOBILE = "mobile"
    const val UUID = "userUUID"
    const val UTOKEN = "umengtoken"
    const val NICK_NAME = "nickName"
    const val ENT_AUTH_INFO = "entAuthInfo"

    const val DEFATULT_SIZE = 10

    const val UNKNOWN_ERROR = "unknown error"

    /**
     * Both codes are strings, so they only match status values compared as text.
     */
    const val NET_REQUEST_SUCCESS = "200"
    const val NET_TOKEN_INVALID = "401"
}
