/*
 * Shows a full-screen popup anchored to the bottom of the screen that lets the user pick a date
 * range in one of two calendar views, then hands the chosen start and end strings back through
 * callbacks. CalendarPickerPopupWindowBuilder creates the window in its own constructor and passes
 * itself in, and the window reads the builder's listeners only when a button is clicked. Each
 * calendar selection goes through dataSelect, which stores the range and enables OK only for a
 * complete range of at most 30 days. OK, Cancel and the shade all dismiss the window, and only OK
 * with both days set reports the range.
 */
package com.jallaza.glinx.common.view.popout

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import cn.hutool.core.date.DateTime
import com.blankj.utilcode.util.SPUtils
import com.jallaza.glinx.R
import com.jallaza.glinx.common.view.calendarlist.CalendarList
import com.jallaza.glinx.common.view.calendarlist.CalendarListLong
import com.jallaza.glinx.utils.DateUtils
import com.jallaza.glinx.utils.MyToasts
import java.sql.Timestamp
import java.text.SimpleDateFormat
import java.util.Calendar

/**
 * showAll decides which of the two calendar views is shown and listened to, and
 * airConditionerState decides which of the two air-conditioner methods init calls.
 */
class CalendarPickerPopupWindow(
    context: Context,
    builder: CalendarPickerPopupWindowBuilder? = null,
    time: Any? = 0,// 预约空调倒计时的时间或者下次保养的时间或者常温的时间
    private var airConditionerState: Boolean? = false,// 预约空调状态 开，关
    temperatureSection: List<Int> = listOf(17, 32),// 预约空调 温度区间
    showAll: Boolean = false,//是否显示所有出行记录
) : PopupWindow() {

    private var time: Any? = time
    /**
     * startDay and endDay hold the last accepted selection. An empty string means not chosen, and
     * dataSelect resets both to empty when a range is longer than 30 days.
     */
    private var startDay: String = ""
    private var endDay: String = ""
    private var mBuilder: CalendarPickerPopupWindowBuilder? = builder

    var calendarList : CalendarList? = null

    var calendarListLong : CalendarListLong? = null

    init {
        val mRootView =
            LayoutInflater.from(context).inflate(R.layout.calendar_picker_popup_window, null)
        contentView = mRootView

        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT

        isOutsideTouchable = true//设置PopupWindow外部可触摸
        isTouchable = true
        // With clipping off, the window may extend over the system bars, which is why show() pads
        // the dialog by the navigation bar height.
        isClippingEnabled = false

        // OK starts disabled, so nothing can be reported until dataSelect accepts a full range.
        contentView.findViewById<TextView>(R.id.okBtn).isEnabled = false

        calendarList = contentView.findViewById<CalendarList>(R.id.calendarList)
        calendarListLong = contentView.findViewById<CalendarListLong>(R.id.calendarListLong)

        // Only one calendar is made visible and wired. With showAll false, calendarListLong keeps
        // the visibility the layout gives it and its selections are not listened to.
        if(showAll){
            calendarList?.visibility = View.GONE
            calendarListLong?.visibility = View.VISIBLE
            calendarListLong?.setOnDateSelected { startDate , endDate ->
                dataSelect(startDate, endDate)
            }
        }else{
            calendarList?.setOnDateSelected { startDate , endDate ->
                dataSelect(startDate, endDate)
            }
        }



        if (this.airConditionerState == true) {
            this.startAirConditioner()
        } else {
            this.closeAirConditioner()
        }

        this.animationStyle = R.style.Base_Animation_AppCompat_Dialog

        contentView.findViewById<TextView>(R.id.cancelBtn).setOnClickListener {
            this@CalendarPickerPopupWindow.dismiss()
            builder?.mCancelListener?.invoke()
        }
        val dateTimeFormatter = SimpleDateFormat("yyyy-MM-dd")

        val datelist = ArrayList<String>()
        datelist.add(dateTimeFormatter.format(this.getDay(-1)))
        datelist.add(dateTimeFormatter.format(DateTime()))

        contentView.findViewById<TextView>(R.id.okBtn).setOnClickListener {
            this@CalendarPickerPopupWindow.dismiss()
            // A half-chosen range closes the window without calling mChangeTimeListener.
            if (this.startDay != "" && this.endDay != "") {

              val  startDate = this.startDay
              val  endDate = this.endDay
                builder?.mChangeTimeListener?.invoke(startDate, endDate!!)
            }
            if ((this.startDay != "" && this.endDay == "") || (this.startDay == "" && this.endDay != "")) {
            }
        }

        // isOutsideTouchable is set to true above, so a tap on the shade acts like Cancel unless a
        // caller turns it off.
        contentView.findViewById<ImageView>(R.id.shade).setOnClickListener {
            if (isOutsideTouchable) {
                this@CalendarPickerPopupWindow.dismiss()
                builder?.mCancelListener?.invoke()
            }
        }
    }

    /**
     * Either calendar calls this on each selection change. The span in days is the millisecond
     * difference divided by 86,400,000 with integer division, so ends 31 days apart give 31 and
     * are rejected, while 30 days apart passes. If the end string does not parse, the span counts
     * as 0, and a parsed end requires startDate to parse too.
     */
    private fun dataSelect(startDate : String, endDate : String){
        val endTime = DateUtils.string2Date2(endDate)?.time
        val startTime = DateUtils.string2Date2(startDate)?.time
        var  dif = if (endTime != null) (endTime - startTime!!) / (1000*3600*24) else 0L
        // Over the limit, a warning toast is shown, the stored range is cleared and the OK button
        // is disabled.
        if(dif > 30){
            MyToasts.show("查询起止时间需在30天内")
            startDay = ""
            endDay = ""
            contentView.findViewById<TextView>(R.id.okBtn).isEnabled = false
            contentView.findViewById<TextView>(R.id.okBtn)
                .setTextColor(contentView.resources.getColor(R.color.color_999999))
            return
        }
        startDay = startDate
        endDay = endDate
        // An empty end means only a start has been picked, so OK stays disabled until an end date
        // arrives.
        if (endDate != "") {
            contentView.findViewById<TextView>(R.id.okBtn).isEnabled = true
            contentView.findViewById<TextView>(R.id.okBtn)
                .setTextColor(contentView.resources.getColor(R.color.blue_main))
        } else {
            contentView.findViewById<TextView>(R.id.okBtn).isEnabled = false
            contentView.findViewById<TextView>(R.id.okBtn)
                .setTextColor(contentView.resources.getColor(R.color.color_999999))
        }
    }


    fun show() {
        // The calendarClear preference flag is used up once. When it is set, both calendars drop
        // their selection and the flag is written back as false, so later calls to show() keep the
        // selection.
        if (SPUtils.getInstance().getBoolean("calendarClear", false)) {
            calendarList?.clearSelect()
            calendarListLong?.clearSelect()
            SPUtils.getInstance().put("calendarClear", false)
        }
        // Bottom padding keeps the dialog content above the navigation bar, since the window is
        // not clipped to the screen.
        contentView.findViewById<ConstraintLayout>(R.id.dialog_view)
            .setPadding(0, 0, 0, getNavBarHeight())
        showAtLocation(contentView, Gravity.BOTTOM, 0, 0)
    }

    fun hide() {
        dismiss()
    }

    fun closeAirConditioner() {
    }

    fun startAirConditioner() {
    }

    /**
     * getIdentifier returns 0 when the system dimen is missing, and getDimensionPixelSize then
     * throws. The catch turns any such failure into a height of 0, so no padding is added.
     */
    private fun getNavBarHeight(): Int {
        var result = 0
        try {
            val resourceId: Int = contentView.context.resources.getIdentifier(
                "navigation_bar_height",
                "dimen",
                "android"
            )
            result = contentView.context.resources.getDimensionPixelSize(resourceId)
        } catch (e: Exception) {

        }
        return result
    }

    /**
     * Moves the current instant by num calendar days and keeps the time of day, so -1 gives the
     * same moment one day earlier.
     */
    private fun getDay(num: Int): Timestamp {
        val cl = Calendar.getInstance()
        cl.add(Calendar.DATE, num)
        return Timestamp(cl.timeInMillis)
    }

    /**
     * The window is created once, when the builder is constructed, so build() returns the same
     * instance on every call.
     */
    class CalendarPickerPopupWindowBuilder(
        val context: Context,
        time: Any? = 0,// 预约空调倒计时的时间或者下次保养的时间或者常温的时间
        temperature: Int? = 0,// 预约空调温度
        airConditionerState: Boolean? = false,// 预约空调状态 开，关
        temperatureSection: List<Int> = listOf(17, 32),// 预约空调 温度区间
        showAll: Boolean = false,//是否显示所有出行记录
    ) {

        private var time: Any? = time

        var mCancelListener: () -> Unit = {}
        var mStartGuardListener: () -> Unit = {}
        var mCloseAirConditionerListener: () -> Unit = {}
        var mStartAirConditionerListener: () -> Unit = {}
        /**
         * Every listener defaults to a no-op, so the window can call them without checking whether
         * a caller set one.
         */
        var mChangeTimeListener: (String, String) -> Unit = { startDate: String, endDate: String ->

        }

        private val window = CalendarPickerPopupWindow(
            context,
            this,
            this.time,
            airConditionerState,
            showAll = showAll
        )

        fun build() = window

        companion object {
            /**
             * init has no showAll parameter, so windows made through it always use the default
             * calendarList view.
             */
            fun init(
                context: Context,
                time: Any? = 0,// 预约空调倒计时的时间或者下次保养的时间或者常温的时间
                temperature: Int? = 0,// 预约空调温度
                airConditionerState: Boolean? = false,// 预约空调状态 开，关
                temperatureSection: List<Int> = listOf(17, 32),// 预约空调 温度区间
            ) = CalendarPickerPopupWindowBuilder(
                context,
                time,
                temperature,
                airConditionerState,
                temperatureSection
            )
        }

        /**
         * Each setter returns the builder for chaining. Because the window keeps a reference to
         * this builder and reads the listener on each click, a listener set after build() still
         * takes effect.
         */
        fun setCancelListener(callback: () -> Unit): CalendarPickerPopupWindowBuilder {
            mCancelListener = callback
            return this
        }

        fun setStartGuardListener(callback: () -> Unit): CalendarPickerPopupWindowBuilder {
            mStartGuardListener = callback
            return this
        }

        fun setCloseAirConditionerListener(callback: () -> Unit): CalendarPickerPopupWindowBuilder {
            mCloseAirConditionerListener = callback
            return this
        }

        fun setStartAirConditionerListener(callback: () -> Unit): CalendarPickerPopupWindowBuilder {
            mStartAirConditionerListener = callback
            return this
        }

        fun setChangeDateListener(callback: (String, String) -> Unit): CalendarPickerPopupWindowBuilder {
            mChangeTimeListener = callback
            return this
        }
    }
}
