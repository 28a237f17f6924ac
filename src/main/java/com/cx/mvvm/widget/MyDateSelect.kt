/*
 * Calendar view subclass adding only the standard code and XML inflation constructors.
 */
package com.cx.mvvm.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.CalendarView

class MyDateSelect : CalendarView{
    constructor(context: Context) : super(context)

    constructor(context: Context, attr: AttributeSet?) : super(context,attr)
}
