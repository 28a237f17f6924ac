/*
 * Central constants for cache sizes, network timeouts, a success code and fallback messages, plus
 * an optional server override.
 */
package com.cx.mvvm.config

object Setting {
    const val ACTIVITY_CACHE_SIZE = 100
    const val FRAGMENT_CACHE_SIZE = 100

    const val CONNECT_TIME_OUT = 60L
    const val READ_TIME_OUT = 60L
    const val WRITE_TIME_OUT = 60L

    const val SUCCESS = 0
    /**
     * These are fallback texts for when the data or the message is missing.
     */
    const val DATA_EMPTY = "data is null"
    const val MESSAGE_EMPTY = "message is null"

    const val UNKNOWN_ERROR = "未知异常"

    /**
     * 设置后（系统属性 glinx.server 或环境变量 GLINX_SERVER，如 http://127.0.0.1:8090）所有接口都发往这台服务器
     */
    val server: String?
        get() = System.getProperty("glinx.server") ?: System.getenv("GLINX_SERVER")
}
