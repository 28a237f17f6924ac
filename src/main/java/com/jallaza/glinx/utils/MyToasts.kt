/*
 * Shows short toasts with the Application context, posting to the UI thread through ThreadUtils.
 * The resource overload resolves the string and then goes through the same empty check.
 */
package com.jallaza.glinx.utils

import android.widget.Toast
import androidx.annotation.StringRes
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.Utils

/**
 * 全局短提示，用 Application 显示，可在任意线程调用
 */
object MyToasts {

    /**
     * A null or empty message shows nothing.
     */
    fun show(msg: String?) {
        if (msg.isNullOrEmpty()) return
        ThreadUtils.runOnUiThread {
            Toast.makeText(Utils.getApp(), msg, Toast.LENGTH_SHORT).show()
        }
    }

    fun show(@StringRes resId: Int) {
        show(Utils.getApp().getString(resId))
    }
}
