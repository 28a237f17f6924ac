/*
 * Password field that strips whitespace from typed or pasted text, appending its input filter to
 * any filters already set.
 */
package com.cx.mvvm.widget

import android.content.Context
import android.text.InputFilter
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/**
 * 过滤空白字符的输入框（密码输入用）
 */
class FilterEditext @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatEditText(context, attrs) {

    init {
        filters = filters + InputFilter { source, start, end, _, _, _ ->
            val kept = source.subSequence(start, end).filterNot { it.isWhitespace() }
            // Returning null keeps the source as typed when nothing was removed.
            if (kept.length == end - start) null else kept
        }
    }
}
