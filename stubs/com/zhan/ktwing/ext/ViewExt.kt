// Stand-in for the com.zhan.ktwing helper library (not served by a registry): only the members this project calls.
package com.zhan.ktwing.ext

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.gone() {
    visibility = View.GONE
}

fun View.invisible() {
    visibility = View.INVISIBLE
}

fun View.hideKeyboard() {
    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
        .hideSoftInputFromWindow(windowToken, 0)
}

fun Activity.hideKeyboard() {
    (currentFocus ?: window.decorView).hideKeyboard()
}

@JvmName("hideActivityKeyboard")
fun hideKeyboard(activity: Activity) = activity.hideKeyboard()

fun View.showKeyboard() {
    requestFocus()
    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
        .showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
}
