/*
 * Shows a full-screen popup from the bottom of the screen with a non-cyclic wheel that offers two
 * days, yesterday and today. Tapping OK reports the chosen day as a yyyy-MM-dd string through the
 * builder's change-date callback. Tapping cancel or the shade dismisses the popup and calls the
 * builder's cancel callback. The nested builder creates the window in its own init and passes
 * itself in, and the click lambdas read the builder's listener fields only when tapped. So
 * listeners set through the setters after build() still take effect. show() pads the dialog by the
 * navigation bar height before showing it at the bottom.
 */
package com.jallaza.glinx.common.view.popout

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import cn.hutool.core.date.DateTime
import com.contrarywind.view.WheelView
import com.jallaza.glinx.R
import com.jallaza.glinx.vehicle.adapter.ArrayWheelAdapter
import java.sql.Timestamp
import java.text.SimpleDateFormat
import java.util.Calendar

class DatePickerPopupWindow(
    context: Context,
    builder: DatePickerPopupWindowBuilder? = null,
    private var time: Any? = 0,
    private var airConditionerState: Boolean? = false,
    temperatureSection: List<Int> = listOf(17, 32),
) : PopupWindow() {
    private var mBuilder: DatePickerPopupWindowBuilder? = null

    init {
        mBuilder = builder
        contentView = LayoutInflater.from(context)
            .inflate(R.layout.date_picker_popup_window, null)
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT
        isOutsideTouchable = true
        isTouchable = true
        // With clipping disabled the popup may extend past the screen bounds, so the shade can
        // cover the area behind the system bars.
        isClippingEnabled = false
        this.contentView.findViewById<WheelView>(R.id.wheelDayView)
            .apply {
                setDividerColor(Color.TRANSPARENT)
                // The wheel shows month/day labels, while the list built below holds full
                // yyyy-MM-dd strings for the same two days.
                val sdf = SimpleDateFormat("MM月dd日")

                val dateList = arrayListOf<String>()
                // Index 0 is yesterday and index 1 is today; the OK handler relies on this order
                // matching the second list.
                dateList.add(sdf.format(getDay(-1)))
                dateList.add(sdf.format(DateTime()))
                setCyclic(false)
                adapter = ArrayWheelAdapter(dateList)
                setOnItemSelectedListener {
                }
                // This runs inside apply on the wheel, but both calls resolve to this window's own
                // methods, chosen by the constructor's state flag.
                if (airConditionerState == true) startAirConditioner() else closeAirConditioner()
            }
        animationStyle = R.style.Base_Animation_AppCompat_Dialog
        this.contentView.findViewById<TextView>(R.id.cancelBtn).apply {
            setOnClickListener {
                dismiss()
                builder?.mCancelListener?.invoke()
            }
        }

        val sdf = SimpleDateFormat("yyyy-MM-dd")
        // This is built in the same order as the wheel labels, so the wheel's currentItem indexes
        // straight into it; item 1 yields today's yyyy-MM-dd string.
        val list = arrayListOf<String>()
        list.add(sdf.format(getDay(-1)))
        list.add(sdf.format(DateTime()))

        this.contentView.findViewById<TextView>(R.id.okBtn)
            .apply {
                setOnClickListener {
                    dismiss()
                    // The wheel's currentItem is read at tap time, so the reported string is
                    // whatever item is selected when OK is pressed.
                    builder?.mChangeTimeListener?.invoke(list[this@DatePickerPopupWindow.contentView.findViewById<WheelView>(
                        R.id.wheelDayView
                    ).currentItem])
                }
            }
        this.contentView.findViewById<ImageView>(R.id.shade)
            .apply {
                setOnClickListener {
                    // isOutsideTouchable is set true in init, so a shade tap dismisses unless that
                    // flag is turned off later.
                    if (isOutsideTouchable) {
                        dismiss()
                        builder?.mCancelListener?.invoke()
                    }
                }
            }
    }

    class DatePickerPopupWindowBuilder(
        val context: Context,
        private var time: Any? = 0,
        temperature: Int? = 0, // set temperature
        airConditionerState: Boolean? = false, // air conditioner on/off state
        temperatureSection: List<Int> = listOf(17, 32), // air conditioner temperature range
    ) {
        /**
         * Assigned once in the init block below; every build() call returns this same instance.
         */
        private val window: DatePickerPopupWindow

        var mCancelListener: () -> Unit = {}

        var mStartGuardListener: () -> Unit = {}

        var mCloseAirConditionerListener: () -> Unit = {}

        var mStartAirConditionerListener: () -> Unit = {}

        var mChangeTimeListener: (String) -> Unit = {}
        fun build(): DatePickerPopupWindow = window

        fun setCancelListener(callback: () -> Unit): DatePickerPopupWindowBuilder {
            mCancelListener = callback
            return this
        }

        fun setStartGuardListener(callback: () -> Unit): DatePickerPopupWindowBuilder {
            mStartGuardListener = callback
            return this
        }

        fun setCloseAirConditionerListener(callback: () -> Unit): DatePickerPopupWindowBuilder {
            mCloseAirConditionerListener = callback
            return this
        }

        fun setStartAirConditionerListener(callback: () -> Unit): DatePickerPopupWindowBuilder {
            mStartAirConditionerListener = callback
            return this
        }

        fun setChangeDateListener(callback: (String) -> Unit): DatePickerPopupWindowBuilder {
            mChangeTimeListener = callback
            return this
        }

        companion object {
            fun init(
                context: Context,
                time: Any? = 0,
                temperature: Int? = 0, // set temperature
                airConditionerState: Boolean? = false, // air conditioner on/off state
                temperatureSection: List<Int> = listOf(17, 32), // air conditioner temperature range
            ): DatePickerPopupWindowBuilder {
                return DatePickerPopupWindowBuilder(
                    context,
                    time, temperature, airConditionerState, temperatureSection
                )
            }
        }

        /**
         * Passing the builder itself lets the window read listener fields that are assigned after
         * construction.
         */
        init {
            window = DatePickerPopupWindow(
                context, this@DatePickerPopupWindowBuilder, time, airConditionerState
            )
        }
    }

    fun show() {
        this.contentView.findViewById<ConstraintLayout>(R.id.dialog_view).apply {
            setPadding(
                0,
                0,
                0,
                getNavBarHeight()
            )
        }
        // Padding is applied first so the bottom of the content clears the navigation bar once
        // shown.
        showAtLocation(this.contentView, Gravity.BOTTOM, 0, 0)
    }

    fun hide() {
        dismiss()
    }

    /**
     * Calendar rolls across month and year borders, so an offset of -1 on the first day of a month
     * gives the last day of the previous month.
     */
    private fun getDay(i: Int): Timestamp {
        val mCalendar = Calendar.getInstance()
        mCalendar.add(Calendar.DAY_OF_MONTH, i)
        return Timestamp(mCalendar.timeInMillis)
    }

    fun closeAirConditioner() {
    }

    fun startAirConditioner() {
    }

    /**
     * Looks up the system navigation bar height dimension. getIdentifier returns 0 when the name
     * is missing, which makes getDimensionPixelSize throw. The catch turns that into 0, so there
     * is no padding.
     */
    private fun getNavBarHeight(): Int {
        var result = 0
        try {
            val resourceId =
                contentView.context.resources.getIdentifier(
                    "navigation_bar_height",
                    "dimen",
                    "android"
                )
            result = contentView.context.resources.getDimensionPixelSize(resourceId)
        } catch (e: Exception) {
            result = 0
        }

        return result
    }
}
