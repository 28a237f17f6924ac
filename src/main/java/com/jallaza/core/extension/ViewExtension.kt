/*
 * Visibility shorthands, where hide keeps the view's layout space and gone frees it, plus
 * pixel-size lookup of dimension resources.
 */
package com.jallaza.core.extension

import android.content.Context
import android.view.View
import androidx.annotation.DimenRes

fun View.gone() {
    visibility = View.GONE
}

fun View.show() {
    visibility = View.VISIBLE
}

fun View.hide() {
    visibility = View.INVISIBLE
}

fun Context.getDimensionSize(@DimenRes id: Int): Int = resources.getDimensionPixelSize(id)

/**
 * Both functions would compile to the same static signature, so this one takes another JVM name.
 */
@JvmName("getDimensionSizeOf")
fun getDimensionSize(context: Context, @DimenRes id: Int): Int = context.getDimensionSize(id)
