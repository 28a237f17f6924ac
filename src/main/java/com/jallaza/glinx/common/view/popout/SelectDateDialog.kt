/*
 * Bottom-sheet date picker limited to a window of months ending today, six by default or as set
 * with setSelectScope. An intercept listener refuses days outside the window with a toast, arrows
 * page between months and hide at the window's ends, and confirm passes year, month and day to the
 * setOnClick callback. The setters return the dialog so they can be chained before show().
 */
package com.jallaza.glinx.common.view.popout

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import cn.hutool.core.date.DateTime
import com.jallaza.glinx.R
import com.jallaza.glinx.utils.MyToasts
import com.haibin.calendarview.Calendar
import com.haibin.calendarview.CalendarView
import kotlinx.android.synthetic.main.dialog_select_date.*

class SelectDateDialog(context: Context) : Dialog(context) {

    // Gets year, 1-based month and day; the default does nothing, so confirming without setOnClick
    // just closes the dialog.
    private var onConfirm: ((Int, Int, Int) -> Unit) = { _, _, _ -> }

    // hutool's month() is zero-based, so every comparison with the calendar's month adds 1 to it.
    private val today = DateTime()
    // Read at each check rather than copied, so setSelectScope still takes effect after initView
    // has installed the listeners.
    private var selectNumber = 6

    init {
        // Must come before initView, whose synthetic view properties look their views up in this
        // layout.
        setContentView(R.layout.dialog_select_date)
        window?.setLayout(context.resources.displayMetrics.widthPixels, WindowManager.LayoutParams.WRAP_CONTENT)
        window?.setGravity(Gravity.BOTTOM)
        window?.setBackgroundDrawableResource(R.drawable.bg_bottom_dialog)
        initView()
    }

    private fun initView() {
        dialog_date.setOnCalendarInterceptListener(object : CalendarView.OnCalendarInterceptListener {
            override fun onCalendarIntercept(calendar: Calendar?): Boolean {
                // Returning true blocks the day. Months are matched by number: in today's month,
                // days after today are refused. In the earliest month, days before today's day of
                // month are refused; on the 15th with scope 6, that is days 1 to 14 of that month.
                if (calendar!!.month == (today.month() + 1)
                    && calendar.day > today.dayOfMonth()
                ) {
                    MyToasts.show(context.resources.getString(R.string.select_before_date_pls))
                    return true
                } else if (calendar.month == getMonth(today.month() + 1)
                    && calendar.day < today.dayOfMonth()
                ) {
                    MyToasts.show(
                        context.resources.getString(
                            R.string.select_after_date_pls,
                            selectNumber,
                        )
                    )
                    return true
                }
                return false
            }

            override fun onCalendarInterceptClick(calendar: Calendar?, isClick: Boolean) {
            }
        })
        select_date_right.visibility = View.INVISIBLE
        select_date_month.text = context.resources.getString(
            R.string.date_format_zh,
            dialog_date.curYear,
            dialog_date.curMonth,
        )
        dialog_date.setOnMonthChangeListener { year, month ->
            select_date_month.text = context.resources.getString(R.string.date_format_zh, year, month)
            // No forward arrow in today's month, no back arrow in the earliest month, and both in
            // between.
            if (month == (today.month() + 1)) {
                select_date_right.visibility = View.INVISIBLE
                select_date_left.visibility = View.VISIBLE
            } else if (month == getMonth(today.month() + 1)) {
                select_date_left.visibility = View.INVISIBLE
                select_date_right.visibility = View.VISIBLE
            } else {
                select_date_right.visibility = View.VISIBLE
                select_date_left.visibility = View.VISIBLE
            }
        }
        // With swiping off, the arrows are the only way to change month.
        dialog_date.setMonthViewScrollable(false)
        initListener()
    }

    // Steps back selectNumber months and wraps once past January: month 3 with selectNumber 6
    // gives -3, then 9.
    private fun getMonth(month: Int): Int {
        val current = month - selectNumber
        return if (current < 1) {
            current + 12
        } else {
            current
        }
    }

    fun setSelectScope(len: Int): SelectDateDialog {
        selectNumber = len
        return this
    }

    private fun initListener() {
        select_date_left.setOnClickListener {
            dialog_date.scrollToPre(true)
        }
        select_date_right.setOnClickListener {
            dialog_date.scrollToNext(true)
        }
        select_date_cancel.setOnClickListener {
            dismiss()
        }
        select_date_confirm.setOnClickListener {
            onConfirm(
                dialog_date.selectedCalendar.year,
                dialog_date.selectedCalendar.month,
                dialog_date.selectedCalendar.day
            )
            dismiss()
        }
    }

    // Applies the same arrow rules as the month-change listener. It converts hutool's zero-based
    // month to 1-based before scrolling.
    fun setSelectDate(date: DateTime): SelectDateDialog {
        val curMonth = date.month() + 1
        if (curMonth == (today.month() + 1)) {
            select_date_right.visibility = View.INVISIBLE
            select_date_left.visibility = View.VISIBLE
        } else if (curMonth == getMonth(today.month() + 1)) {
            select_date_left.visibility = View.INVISIBLE
            select_date_right.visibility = View.VISIBLE
        } else {
            select_date_right.visibility = View.VISIBLE
            select_date_left.visibility = View.VISIBLE
        }
        dialog_date.scrollToCalendar(date.year(), date.month() + 1, date.dayOfMonth())
        return this
    }

    fun setOnClick(block: (Int, Int, Int) -> Unit): SelectDateDialog {
        onConfirm = block
        return this
    }

}
