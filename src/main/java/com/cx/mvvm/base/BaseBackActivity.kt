/*
 * Turns a fast left-to-right fling anywhere on screen into a back press. initGestureDector creates
 * the detector. dispatchTouchEvent then feeds each touch to the detector before the views; until
 * the detector exists, touches pass straight through.
 */
package com.cx.mvvm.base

import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import androidx.annotation.IdRes
import androidx.appcompat.app.AppCompatActivity
import kotlin.math.abs

/**
 * 可右滑返回的 Activity：子类在 initView 中调用 initGestureDector 开启；布局由子类自己决定
 */
abstract class BaseBackActivity : AppCompatActivity() {

    private var gestureDetector: GestureDetector? = null

    fun initGestureDector() {
        gestureDetector = GestureDetector(this, object : GestureDetector.SimpleOnGestureListener() {
            override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
                if (e1 == null) return false
                val dx = e2.rawX - e1.rawX
                // 从左向右、以水平为主的快速滑动视为返回
                if (dx > SWIPE_DISTANCE && abs(dx) > abs(e2.rawY - e1.rawY) && velocityX > SWIPE_VELOCITY) {
                    onBackPressed()
                    return true
                }
                return false
            }
        })
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Only the event that completes a qualifying fling returns true, and that event never
        // reaches the child views.
        if (gestureDetector?.onTouchEvent(ev) == true) return true
        return super.dispatchTouchEvent(ev)
    }

    fun <T : View> bind(@IdRes id: Int): T = findViewById(id)

    companion object {
        private const val SWIPE_DISTANCE = 200
        private const val SWIPE_VELOCITY = 500
    }
}
