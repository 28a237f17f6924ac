/*
 * Overlay that covers content with a centered spinner or a message. Loading shows only the
 * spinner, empty and error states show text through showText, and the ok state hides the whole
 * view. It starts hidden because init ends in triggerOk. The empty and error texts come from
 * string resources and can be replaced before the next trigger.
 */
package com.cx.mvvm.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.cx.mvvm.R

/**
 * 占位视图：加载中显示进度，空、错误时显示对应文字，正常时隐藏自己
 */
class PlaceHolderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs), PlaceHolder {

    private val progressBar = ProgressBar(context)
    private val textView = TextView(context)
    private var emptyText: String = context.getString(R.string.place_holder_empty)
    private var errorText: String = context.getString(R.string.place_holder_error)
    private var netErrorText: String = context.getString(R.string.place_holder_net_error)

    init {
        addView(progressBar, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        addView(textView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        triggerOk()
    }

    fun setEmptyText(text: String) {
        emptyText = text
    }

    fun setErrorText(text: String) {
        errorText = text
    }

    /**
     * Hides the spinner so text and progress never show together; callers pass an already resolved
     * string.
     */
    private fun showText(text: String) {
        visibility = View.VISIBLE
        progressBar.visibility = View.GONE
        textView.visibility = View.VISIBLE
        textView.text = text
    }

    override fun triggerNetError() = showText(netErrorText)

    override fun triggerOk() {
        visibility = View.GONE
    }

    /**
     * Lets a loaded list choose its state: true hides the view, false shows the empty text.
     */
    override fun triggerOkOrEmpty(isOk: Boolean) = if (isOk) triggerOk() else triggerEmpty()

    override fun triggerEmpty() = showText(emptyText)

    override fun triggerLoading() {
        visibility = View.VISIBLE
        progressBar.visibility = View.VISIBLE
        textView.visibility = View.GONE
    }

    override fun triggerError(strRes: Int) = showText(context.getString(strRes))

    override fun triggerError(str: String) = showText(str)
}
