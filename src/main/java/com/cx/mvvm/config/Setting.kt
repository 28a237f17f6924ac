package com.cx.mvvm.config

object Setting {
    const val ACTIVITY_CACHE_SIZE = 100
    const val FRAGMENT_CACHE_SIZE = 100

    /**
     * Timeouts are in seconds as plain Long values, so the unit is set by the caller.
     */
    const val CONNECT_TIME_OUT = 60L
    const val READ_TIME_OUT = 60L
    const val WRITE_TIME_OUT = 60L

    /**
     * Response code that counts as success.
     */
    const val SUCCESS = 0
    const val DATA_EMPTY = "data is null"
    const val MESSAGE_EMPTY = "message is null"

    const val UNKNOWN_ERROR = "未知异常"
}
