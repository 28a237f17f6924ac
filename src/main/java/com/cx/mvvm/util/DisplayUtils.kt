/*
 * Converts between dp, sp and pixels using the context's display metrics, and reads screen size,
 * status bar height and keyboard state through system services. Each conversion multiplies or
 * divides by density or scaledDensity, then adds 0.5 before truncating. The width and height
 * lambdas re-query the full screen size on every call.
 */
package com.cx.mvvm.util

import android.app.Activity
import android.content.Context
import android.util.DisplayMetrics
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import kotlin.jvm.JvmStatic

/**
 * 屏幕相关辅助类
 */
object DisplayUtils {

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    @JvmStatic
    fun dp2px(context: Context, dpValue: Float): Int {
        val scale = context.resources.displayMetrics.density
        // Example: 10dp at density 2.75 gives 27.5 + 0.5 = 28.0, so 28px. Adding 0.5 before toInt
        // rounds positive values to the nearest integer.
        return (dpValue * scale + 0.5f).toInt()
    }

    /**
     * 根据手机的分辨率从 sp 的单位 转成为 px
     */
    @JvmStatic
    fun sp2px(context: Context, spValue: Float): Int {
        val fontScale = context.resources.displayMetrics.scaledDensity
        return (spValue * fontScale + 0.5f).toInt()
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    @JvmStatic
    fun px2dp(context: Context, pxValue: Float): Int {
        val scale = context.resources.displayMetrics.density
        // Example: 100px at density 3 gives 33.33 + 0.5, which truncates to 33dp.
        return (pxValue / scale + 0.5f).toInt()
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 sp
     */
    @JvmStatic
    fun px2sp(context: Context, pxValue: Float): Int {
        val fontScale = context.resources.displayMetrics.scaledDensity
        return (pxValue / fontScale + 0.5f).toInt()
    }

    /**
     * 隐藏键盘
     */
    @JvmStatic
    fun hideKeybord(context: Context) {
        val imm =
            context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        val activity = context as? Activity
        if (activity != null) {
            // With an activity, the keyboard is hidden for the window of its decor view. Flag 0
            // puts no condition on the hide.
            imm.hideSoftInputFromWindow(activity.window.decorView.windowToken, 0)
            return
        }
        // Without an activity there is no window token, so this toggles rather than hides, and
        // if the keyboard is already hidden it may be shown instead.
        imm.toggleSoftInput(
            0,
            InputMethodManager.HIDE_NOT_ALWAYS
        )
    }

    /**
     * 返回屏幕的尺寸
     */
    @JvmStatic
    fun getScreenSize(context: Context): IntArray {
        val manager =
            context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val outMetrics = DisplayMetrics()
        manager.defaultDisplay.getMetrics(outMetrics)
        // Index 0 holds the width and index 1 the height, both in pixels; the two lambdas below
        // read these indexes.
        return intArrayOf(outMetrics.widthPixels, outMetrics.heightPixels)
    }

    @JvmStatic
    val getScreenWidth = { context: Context ->
        getScreenSize(context)[0]
    }

    @JvmStatic
    val getScreenHeight = { context: Context ->
        getScreenSize(context)[1]
    }

    @JvmStatic
    fun getStatusBarHeight(mActivity: Activity): Int {
        val resources = mActivity.resources
        // Looks up the platform's own status_bar_height dimension by name and returns it in whole
        // pixels.
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        return resources.getDimensionPixelSize(resourceId)
    }
}
