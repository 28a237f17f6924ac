/*
 * Draws each day cell of a month grid for the calendarview MonthView base class: a filled circle
 * behind the selected day, and the day number in bold, centred text. Cell width comes from the
 * screen width split into seven columns, not from the base class, and a fixed 30 dp downward
 * offset is added. Both draw calls share one Paint, so each sets its colour before drawing.
 */
package com.jallaza.glinx.common.view.calendarlist

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint

import androidx.core.content.ContextCompat

import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.jallaza.glinx.R
import com.haibin.calendarview.Calendar
import com.haibin.calendarview.MonthView

class MyMonthView(context: Context) : MonthView(context) {
    private val paint = Paint()
    private val textColor = ContextCompat.getColor(context, R.color.color_111111)
    private val selectTextColor = ContextCompat.getColor(context, R.color.color_004679)
    private val backColor = ContextCompat.getColor(context, R.color.color_e0e9ef)
    private val today = Calendar()
    private var itemWidth: Int = 0
    private var headerHeight: Int = 0
    init {
        paint.isFakeBoldText = true
        paint.textSize = SizeUtils.dp2px(16f).toFloat()
        paint.textAlign = Paint.Align.CENTER
        // Integer division: a 1080 px screen gives 154, so the circle centre is at x + 77 and its
        // radius is 62.
        itemWidth = ScreenUtils.getScreenWidth() / 7
        headerHeight = SizeUtils.dp2px(30f)
    }

    override fun onDrawSelected(
        canvas: Canvas?,
        calendar: Calendar?,
        x: Int,
        y: Int,
        hasScheme: Boolean
    ): Boolean {
        paint.color = backColor
        if (canvas != null) {
            canvas.drawCircle(x.toFloat() + itemWidth / 2, y.toFloat() + headerHeight, itemWidth / 2f - 15, paint)
        }
        return false
    }

    override fun onDrawScheme(canvas: Canvas?, calendar: Calendar?, x: Int, y: Int) {

    }

    override fun onDrawText(
        canvas: Canvas?,
        calendar: Calendar?,
        x: Int, y: Int,
        hasScheme: Boolean,
        isSelected: Boolean
    ) {
        // Today keeps the highlight colour even when it is not selected.
        paint.color = if (isSelected || calendar?.isCurrentDay == true) {
            selectTextColor
        } else {
            textColor
        }
        if (canvas != null) {
            // The text baseline sits 15 px below the centre of the circle drawn in onDrawSelected.
            canvas.drawText(
                calendar?.day.toString(),
                x.toFloat() + itemWidth / 2,
                y + 15f + headerHeight,
                paint
            )
        }

    }
}
