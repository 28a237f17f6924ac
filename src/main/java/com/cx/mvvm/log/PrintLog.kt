/*
 * Writes debug-level messages to Logcat under one fixed tag.
 */
package com.cx.mvvm.log

import android.util.Log

object PrintLog {

    private const val TAG = "GlBCar"

    fun log(msg: String) {
        Log.d(TAG, msg)
    }
}
