/*
 * Scrollable list of month grids for picking a date range. The init block fills months from
 * monthCount, and MonthAdapter binds each entry to a MonthView that draws the grid on a canvas and
 * maps taps to a day. Each tap goes to onDayClick, which updates startDay and endDay, redraws all
 * the months and reports the range to the listener. Days travel as yyyyMMdd integers, so range
 * checks are plain number comparisons.
 */
package com.jallaza.glinx.common.view.calendarlist

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SizeUtils
import com.jallaza.glinx.R
import java.util.Calendar

/**
 * 按月纵向排列的日历，用来选一个日期区间：第一次点选开始日期，第二次点选结束日期，再点则重新开始。
 * 只列出最近 monthCount 个月（含本月），今天之后的日期不能选。
 * 每次点选都回调 (开始, 结束)，格式 yyyy-MM-dd；只选了开始时结束为空串。
 */
open class CalendarList @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RecyclerView(context, attrs) {

    /**
     * Months listed, the current one included. Subclasses override the getter only, since it is
     * read during construction.
     */
    protected open val monthCount: Int
        get() = 3

    private var onDateSelected: ((String, String) -> Unit)? = null

    // Days are kept as yyyyMMdd numbers, so they compare in date order; 0 means none.
    private var startDay = 0
    private var endDay = 0
    /**
     * Fixed at construction, so a view kept past midnight still treats the earlier day as today.
     */
    private val today: Int

    /** (year, month 1-12), oldest first */
    private val months = ArrayList<Pair<Int, Int>>()

    init {
        val cal = Calendar.getInstance()
        today = dayKey(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH))
        cal.set(Calendar.DAY_OF_MONTH, 1)
        // In month 1 with monthCount 3, this steps back to month 11 of the previous year, and the
        // loop then adds months 11, 12 and 1, with Calendar carrying the year.
        cal.add(Calendar.MONTH, -(monthCount - 1))
        repeat(monthCount) {
            months.add(cal.get(Calendar.YEAR) to cal.get(Calendar.MONTH) + 1)
            cal.add(Calendar.MONTH, 1)
        }
        layoutManager = LinearLayoutManager(context)
        adapter = MonthAdapter()
        // Opens on the current month, at the bottom.
        scrollToPosition(months.size - 1)
    }

    fun setOnDateSelected(listener: (startDate: String, endDate: String) -> Unit) {
        onDateSelected = listener
    }

    /**
     * 清除已选的区间，不回调
     */
    @SuppressLint("NotifyDataSetChanged")
    fun clearSelect() {
        startDay = 0
        endDay = 0
        adapter?.notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun onDayClick(day: Int) {
        // A future day causes no state change and no callback.
        if (day > today) return
        // A new range starts when none is open, when the range is already complete, or when the
        // tap falls before the start. Otherwise the tap closes the range, possibly on the start
        // day itself. Example: with the start on day 5, a tap on day 2 of that month restarts at
        // 2, and a later tap on day 10 ends the range there.
        if (startDay == 0 || endDay != 0 || day < startDay) {
            startDay = day
            endDay = 0
        } else {
            endDay = day
        }
        // Rebinds every month, since a range can span several MonthViews.
        adapter?.notifyDataSetChanged()
        onDateSelected?.invoke(format(startDay), if (endDay == 0) "" else format(endDay))
    }

    /**
     * Month and day take two digits each, so keys sort in date order; day 7 of month 3 adds 307 to
     * year times 10000.
     */
    private fun dayKey(year: Int, month: Int, day: Int) = year * 10000 + month * 100 + day

    /**
     * Reverses dayKey: a key ending in 0307 yields month 3 and day 7, printed zero-padded as 03
     * and 07.
     */
    private fun format(day: Int) = String.format("%04d-%02d-%02d", day / 10000, day / 100 % 100, day % 100)

    private inner class MonthAdapter : Adapter<ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = MonthView(parent.context)
            view.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            return object : ViewHolder(view) {}
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val (year, month) = months[position]
            (holder.itemView as MonthView).setMonth(year, month)
        }

        override fun getItemCount() = months.size
    }

    /**
     * 一个月：标题、星期行和日期格子，一行七天，周日在前
     */
    private inner class MonthView(context: Context) : View(context) {
        private val titleHeight = SizeUtils.dp2px(40f)
        private val weekHeight = SizeUtils.dp2px(30f)
        private val rowHeight = SizeUtils.dp2px(44f)
        private val textColor = ContextCompat.getColor(context, R.color.color_111111)
        private val accentColor = ContextCompat.getColor(context, R.color.color_004679)
        private val rangeColor = ContextCompat.getColor(context, R.color.color_e0e9ef)
        private val disabledColor = ContextCompat.getColor(context, R.color.color_999999)
        private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            textAlign = Paint.Align.CENTER
            textSize = SizeUtils.sp2px(15f).toFloat()
        }
        private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG)

        private var year = 0
        private var month = 0
        private var firstWeekday = 0 // 0 = Sunday
        private var daysInMonth = 0

        fun setMonth(year: Int, month: Int) {
            this.year = year
            this.month = month
            val cal = Calendar.getInstance()
            cal.clear()
            cal.set(year, month - 1, 1)
            // DAY_OF_WEEK runs from 1 for Sunday to 7, so subtracting 1 gives the Sunday-first
            // column of day 1.
            firstWeekday = cal.get(Calendar.DAY_OF_WEEK) - 1
            daysInMonth = cal.getActualMaximum(Calendar.DAY_OF_MONTH)
            // requestLayout is needed because a reused view may get a month with a different
            // number of rows, so its height changes.
            requestLayout()
            invalidate()
        }

        /**
         * Rows rounded up: a 31-day month whose first day falls in column 5 needs (5 + 31 + 6) / 7
         * = 6 rows.
         */
        private val rows get() = (firstWeekday + daysInMonth + 6) / 7

        override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
            setMeasuredDimension(
                MeasureSpec.getSize(widthMeasureSpec),
                titleHeight + weekHeight + rows * rowHeight
            )
        }

        override fun onDraw(canvas: Canvas) {
            val cellWidth = width / 7f
            textPaint.color = textColor
            textPaint.isFakeBoldText = true
            canvas.drawText("${year}年${month}月", width / 2f, baseline(0, titleHeight), textPaint)
            textPaint.isFakeBoldText = false
            textPaint.color = disabledColor
            val weekBase = baseline(titleHeight, weekHeight)
            WEEK.forEachIndexed { i, name -> canvas.drawText(name, cellWidth * (i + 0.5f), weekBase, textPaint) }

            for (d in 1..daysInMonth) {
                // Counts cells from the first grid cell; index % 7 is the column and index / 7 the
                // row. Example: day 10 with firstWeekday 3 is index 12, which is column 5, row 1.
                val index = firstWeekday + d - 1
                val cx = cellWidth * (index % 7 + 0.5f)
                val top = titleHeight + weekHeight + index / 7 * rowHeight
                val key = dayKey(year, month, d)
                val radius = minOf(cellWidth, rowHeight.toFloat()) / 2 - SizeUtils.dp2px(4f)
                val isEnd = key == startDay || key == endDay
                // The band is drawn only once an end is chosen, and before the circles, so both
                // ends show a full circle on top of it.
                if (endDay != 0 && key in startDay..endDay) {
                    fillPaint.color = rangeColor
                    canvas.drawRect(cx - cellWidth / 2, top + rowHeight / 2f - radius, cx + cellWidth / 2, top + rowHeight / 2f + radius, fillPaint)
                }
                if (isEnd) {
                    fillPaint.color = accentColor
                    canvas.drawCircle(cx, top + rowHeight / 2f, radius, fillPaint)
                }
                textPaint.color = when {
                    isEnd -> ContextCompat.getColor(context, R.color.white)
                    key > today -> disabledColor
                    key == today -> accentColor
                    else -> textColor
                }
                canvas.drawText(d.toString(), cx, baseline(top, rowHeight), textPaint)
            }
        }

        private fun baseline(top: Int, height: Int): Float {
            val fm = textPaint.fontMetrics
            // Shifts the baseline by the midpoint of ascent and descent, so the text sits
            // vertically centered between top and top + height.
            return top + height / 2f - (fm.ascent + fm.descent) / 2
        }

        @SuppressLint("ClickableViewAccessibility")
        override fun onTouchEvent(event: MotionEvent): Boolean {
            when (event.action) {
                // Claims the gesture on down so that the up event is delivered here.
                MotionEvent.ACTION_DOWN -> return true
                MotionEvent.ACTION_UP -> {
                    val y = event.y.toInt() - titleHeight - weekHeight
                    if (y < 0) return true
                    // Row times seven plus the clamped column gives the cell. Example: a tap in
                    // row 1, column 2 is index 9, and with firstWeekday 3 that is day 7. Blank
                    // cells fall outside 1..daysInMonth and are ignored.
                    val index = y / rowHeight * 7 + (event.x / (width / 7f)).toInt().coerceIn(0, 6)
                    val d = index - firstWeekday + 1
                    if (d in 1..daysInMonth) onDayClick(dayKey(year, month, d))
                    return true
                }
            }
            return super.onTouchEvent(event)
        }
    }

    private companion object {
        /**
         * Weekday labels in column order, Sunday first, matching firstWeekday.
         */
        val WEEK = arrayOf("日", "一", "二", "三", "四", "五", "六")
    }
}
