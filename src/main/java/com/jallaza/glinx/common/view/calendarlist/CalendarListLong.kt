/*
 * The same range picker listing twelve months; only the monthCount getter changes, which the
 * parent reads during construction.
 */
package com.jallaza.glinx.common.view.calendarlist

import android.content.Context
import android.util.AttributeSet

/**
 * 列出最近 12 个月的 CalendarList，用于查看全部出行记录
 */
class CalendarListLong @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : CalendarList(context, attrs) {

    override val monthCount: Int
        get() = 12
}
