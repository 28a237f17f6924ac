/*
 * Wraps a server reply of data, code and msg, exposing them unchanged through the KResponse
 * properties kData, kCode and message.
 */
package com.jallaza.glinx.common.data

import com.cx.mvvm.bean.KResponse

/**
 * @description 统一的返回体，注意这实现了KResponse
 *
 */
data class BaseResponse<T>(
    var data: T,
    var code: String = "",
    var msg: String = ""
) : KResponse<T> {
    override val kCode: String
        get() = code

    override val kData: T
        get() = data

    override val message: String
        get() = msg
}
