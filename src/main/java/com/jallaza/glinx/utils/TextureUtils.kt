/*
 * Gives a view a rounded-rectangle outline of the given radius, recomputed from the view's current
 * width and height on each call.
 */
package com.jallaza.glinx.utils

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

/**
 * 圆角轮廓，配合 clipToOutline 给视频画面裁出圆角
 */
class TextureUtils(private val radius: Float) : ViewOutlineProvider() {

    override fun getOutline(view: View, outline: Outline) {
        outline.setRoundRect(0, 0, view.width, view.height, radius)
    }
}
