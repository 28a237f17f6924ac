/*
 * Shows a short toast with the caller's context, on the calling thread.
 */
package com.jallaza.glinx.utils

import android.content.Context
import android.widget.Toast

/**
 * 用调用方的 context 显示短提示
 */
object ToastUtil {

    fun show(context: Context, msg: String) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
    }
}
