/*
 * Throttles clicks: each view stores its last click time in a tag, and the handler runs only after
 * a delay. The delay is one file-wide value, set by the latest call for every view.
 */
package com.jallaza.glinx.extension

import android.view.View
import com.jallaza.glinx.R

private var clickDelay: Long = 0// 两次点击间隔时间
private var View.clickDelayKey: Long
    get() = getTag(R.id.clickDelayKey) as Long? ?: -1L
    set(value) = setTag(R.id.clickDelayKey, value)

private var View.clickLastTime: Long
    get() = getTag(R.id.clickLastTimeKey) as Long? ?: 0L
    set(value) = setTag(R.id.clickLastTimeKey, value)

private fun View.clickEnable(): Boolean {
    val currentTime = System.currentTimeMillis()
    val flag = currentTime - clickLastTime >= clickDelay
    // Updated even for rejected clicks, so with 500 ms, taps at 0, 300 and 600 ms run only the
    // first.
    clickLastTime = currentTime
    return flag
}

/**
 * 带有点击间隔
 */
fun View.setOnClickWithTimeInterval(delay: Long = 500, block: (v: View) -> Unit) {
    clickDelay = delay
    setOnClickListener {
        if (clickEnable()) {
            block(this)
        }
    }
}
