package com.jallaza.glinx.utils

import android.content.Context
import android.net.ConnectivityManager
import androidx.appcompat.app.AppCompatActivity

/**
 * 网络状态
 */
object FetchNetWorkState {

    /**
     * -1 when there is no connected network, otherwise the ConnectivityManager type of the active
     * one (e.g. TYPE_WIFI 1, TYPE_MOBILE 0).
     */
    @Suppress("DEPRECATION")
    fun getNetWorkInfo(activity: AppCompatActivity): Int {
        val manager = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val info = manager.activeNetworkInfo
        // A network that exists but is not yet connected counts as none and gives -1.
        return if (info != null && info.isConnected) info.type else -1
    }
}
