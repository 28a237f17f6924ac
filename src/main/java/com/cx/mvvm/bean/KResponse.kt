package com.cx.mvvm.bean

/**
 * 统一返回体需实现的接口；kCode 为 [com.cx.mvvm.constant.Const.NET_REQUEST_SUCCESS] 时请求成功
 */
interface KResponse<out T> {
    val kCode: String
    /**
     * Callers still null-check this, since a parsed response may leave it null.
     */
    val kData: T
    val message: String
}
