// Stand-in for the com.zhan.ktwing helper library (not served by a registry): only the members this project calls.
package com.zhan.ktwing.ext

import android.util.Log

fun logd(msg: String, tag: String = "ktwing") {
    Log.d(tag, msg)
}

fun showLog(msg: String) = logd(msg)

@JvmName("showLogOf")
fun String.showLog() = logd(this)
