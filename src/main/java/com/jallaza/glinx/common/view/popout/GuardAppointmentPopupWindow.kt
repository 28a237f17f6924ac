/*
 * A full-screen, bottom-anchored popup for picking a guard appointment. Three wheels (hour,
 * minute, AM/PM) write their selections into one shared hutool DateTime. A stepper label either
 * walks through a list of preset values or counts an integer string up and down. The nested
 * builder creates the window and passes itself in, and the window's click handlers read the
 * builder's listener fields only when a click happens. Callers therefore use init, then the
 * setters, then build and show, and listeners set after build still take effect.
 */
package com.jallaza.glinx.common.view.popout

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import cn.hutool.core.date.DateField
import cn.hutool.core.date.DateTime

import com.contrarywind.view.WheelView
import com.jallaza.glinx.R
import com.jallaza.glinx.vehicle.adapter.ArrayWheelAdapter

/**
 * `time` chooses the stepper mode: a List steps through its entries by index, and a String is
 * treated as an integer counter. Any other value, such as the default Int 0, keeps the layout's
 * label text and makes the add and lessen buttons do nothing.
 */
class GuardAppointmentPopupWindow(
    context: Context,
    builder: GuardAppointmentPopupWindowBuilder? = null,
    time: Any? = 0,
    airConditionerState: Boolean? = false,
    temperatureSection: List<Int> = listOf(17, 32),
    defaultValue: OpenTime? = null
) :
    PopupWindow() {

    /**
     * Inside the init block, `time` and `airConditionerState` refer to the constructor parameters
     * of the same name, so every handler captures those parameters and not these properties.
     */
    private var time: Any? = time
    private var airConditionerState: Boolean? = airConditionerState
    /**
     * Starts as the construction moment. The wheels overwrite only hour, minute and AM_PM, so the
     * date and seconds stay those of construction.
     */
    private var select = DateTime()
    private var mBuilder: GuardAppointmentPopupWindowBuilder? = builder

    init {
        // The view is inflated with no parent, so the layout's root params are dropped; the size
        // is set to MATCH_PARENT on the next lines instead.
        contentView =
            LayoutInflater.from(context).inflate(R.layout.guard_appointment_popup_window, null)
        width = WindowManager.LayoutParams.MATCH_PARENT
        height = WindowManager.LayoutParams.MATCH_PARENT
        isOutsideTouchable = true
        isTouchable = true
        // Clipping is off so the window can extend under system bars; show() compensates with
        // bottom padding.
        isClippingEnabled = false

        // The stepper starts at index 0 or at the initial count, so decrementing is hidden until
        // add is pressed once.
        contentView.findViewById<ImageView>(R.id.lessenTimeBtn).visibility = View.INVISIBLE

        //小时
        val hourView = contentView.findViewById<WheelView>(R.id.wheelHourView)
        // The entries are "0".."11", so an index equals its value. DateField.HOUR is the 12-hour
        // field and combines with AM_PM: for example, item 3 with PM gives 15 o'clock.
        hourView.run {
            setDividerColor(0)
            val data = mutableListOf<String>()
            for (i in 0..11) {
                data.add(i.toString())
            }

            adapter = ArrayWheelAdapter(data)
            setOnItemSelectedListener {
                select.setField(DateField.HOUR, data[it].toInt())
            }
            // Seeds `select` from the wheel's starting position so that confirming without
            // scrolling matches what is shown.
            select.setField(DateField.HOUR, data[currentItem].toInt())
        }

        //分钟
        val minView = contentView.findViewById<WheelView>(R.id.wheelMinView)
        minView.run {
            setDividerColor(0)
            val data = mutableListOf<String>()
            for (i in 0..58) {
                data.add(i.toString())
            }

            adapter = ArrayWheelAdapter(data)
            setOnItemSelectedListener {
                select.setField(DateField.MINUTE, data[it].toInt())
            }
            // Presets the minute wheel to index 24, which is value 24, before seeding, so an
            // untouched minute wheel yields 24.
            currentItem = 24
            select.setField(DateField.MINUTE, data[currentItem].toInt())
        }



        //选择上午下午
        val apView = contentView.findViewById<WheelView>(R.id.wheelAPView)
        apView.run {
            // Non-cyclic, so the two-entry list does not wrap around.
            isCyclic = false
            setDividerColor(0)
            val data = mutableListOf<String>()
            data.add(AMorPM.AM.name)
            data.add(AMorPM.PM.name)
            adapter = ArrayWheelAdapter(data)
            setOnItemSelectedListener {
                // Maps the label back to the Calendar AM_PM value, 0 for AM and 1 for PM; unknown
                // labels fall back to AM.
                select.setField(DateField.AM_PM, when (data[it]) {
                    AMorPM.AM.name -> 0
                    AMorPM.PM.name -> 1
                    else->0
                })
            }
            select.setField(DateField.AM_PM, if (data[currentItem] == AMorPM.PM.name) 1 else 0)
        }





        // The initial label is set before the TextWatcher below is attached, so it does not fire
        // the change-time callback.
        when (time) {
            is List<*> -> {
                contentView.findViewById<TextView>(R.id.timeTv).apply {
                    text = (time as List<*>)[0].toString()
                }
            }
            is String -> {
                contentView.findViewById<TextView>(R.id.timeTv).apply {
                    text = (time as String)
                }
            }
        }
        // A null state counts as off.
        if (airConditionerState == true) {
            startAirConditioner()
        } else {
            closeAirConditioner()
        }

        setAnimationStyle(R.style.Base_Animation_AppCompat_Dialog)
        // A local captured by the add, lessen and confirm handlers, so all three share one index
        // into the List.
        var timeIndex = 0
        contentView.findViewById<ImageView>(R.id.cancelBtn).setOnClickListener {
            dismiss()
            builder?.mCancelListener?.invoke()
        }
        // Dismisses, then reads timeIndex and `select` at click time, so the listener receives the
        // latest stepper and wheel positions.
        contentView.findViewById<Button>(R.id.closeAirConditionerBtn).setOnClickListener {
            dismiss()
            // Sends the entry at timeIndex for a List time, otherwise the label text, with the
            // DateTime assembled from the three wheels.
            val timeText = if (time is List<*>) (time as List<*>)[timeIndex].toString()
            else contentView.findViewById<TextView>(R.id.timeTv).text.toString()
            builder?.mStartGuardListener?.invoke(timeText,select)
        }
        contentView.findViewById<TextView>(R.id.switch_guard)
            .setOnClickListener {
                dismiss()
                builder?.mSwitchListener?.invoke()
            }
        // The full-screen backdrop. A tap acts like cancel, but only while outside touches are
        // enabled.
        contentView.findViewById<ImageView>(R.id.shade).setOnClickListener {
            if (isOutsideTouchable) {
                dismiss()
                builder?.mCancelListener?.invoke()
            }
        }
        // In List mode the handler advances and hides add at the last entry. With 3 entries, index
        // 0→1 keeps add visible and 1→2 hides it. If the index passes lastIndex it steps back:
        // with 1 entry, 0→1 is reverted to 0. In String mode, "5" becomes "6", and non-numeric
        // text makes toInt throw NumberFormatException.
        contentView.findViewById<ImageView>(R.id.addTimeBtn).setOnClickListener {
            when (time) {
                is List<*> -> {
                    contentView.findViewById<ImageView>(R.id.lessenTimeBtn).visibility =
                        View.VISIBLE
                    timeIndex++
                    contentView.findViewById<ImageView>(R.id.addTimeBtn).visibility =
                        if (timeIndex >= (time as List<*>).lastIndex) {
                            if (timeIndex != (time as List<*>).lastIndex) {
                                timeIndex--
                            }
                            View.INVISIBLE
                        } else {
                            View.VISIBLE
                        }
                    contentView.findViewById<TextView>(R.id.timeTv).apply {
                        text = (time as List<*>)[timeIndex].toString()
                    }
                }
                is String -> {
                    contentView.findViewById<TextView>(R.id.timeTv).apply {
                        text =
                            ((text.toString().toInt() + 1).toString())
                    }
                }
            }
        }
        // Mirrors add: reaching index 0 hides lessen, and a step below 0 is undone. In String mode
        // the count never goes below 0; at 0 the click returns without changing the text.
        contentView.findViewById<ImageView>(R.id.lessenTimeBtn).setOnClickListener {
            when (time) {
                is List<*> -> {
                    contentView.findViewById<ImageView>(R.id.addTimeBtn).visibility =
                        View.VISIBLE
                    timeIndex--
                    contentView.findViewById<ImageView>(R.id.lessenTimeBtn).visibility =
                        if (timeIndex <= 0) {
                            if (timeIndex != 0) {
                                timeIndex++
                            }
                            View.INVISIBLE
                        } else {
                            View.VISIBLE
                        }
                    contentView.findViewById<TextView>(R.id.timeTv).apply {
                        text = (time as List<*>)[timeIndex].toString()
                    }
                }
                is String -> {
                    contentView.findViewById<TextView>(R.id.timeTv).also {
                        if (it.text.toString().toInt() <= 0) {
                            return@setOnClickListener

                        }
                        it.text = (it.text.toString().toInt() - 1).toString()
                    }
                }
            }
        }
        // Fires on every label change, including those from add, lessen and setTimeValue. It
        // parses the text as Int, so List entries must be numeric strings or toInt throws.
        contentView.findViewById<TextView>(R.id.timeTv)
            .addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    builder?.mChangeTimeListener?.invoke(
                        s.toString().toInt()
                    )
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                }

            })

    }

    fun show() {
        // Pads the dialog body by the navigation bar height so that its content sits above the
        // bar, because the window fills the screen unclipped.
        contentView.findViewById<ConstraintLayout>(R.id.dialog_view).setPadding(0, 0, 0, getNavBarHeight())
        showAtLocation(contentView, Gravity.BOTTOM, 0, 0)
    }

    fun hide() {
        dismiss()
    }

    /**
     * Changing the label triggers the TextWatcher, so this also calls mChangeTimeListener with n.
     */
    fun setTimeValue(n: Int) {
        contentView.findViewById<TextView>(R.id.timeTv).text = n.toString()
    }

    fun setTemperatureValue(n: Int) {
        contentView.findViewById<TextView>(R.id.temperatureTv).text = n.toString()
    }

    /**
     * Parses the label, so it throws if the label holds non-numeric text, such as a non-numeric
     * List entry.
     */
    fun getTimeValue(): Int {
        return contentView.findViewById<TextView>(R.id.timeTv).text.toString().toInt()
    }

    fun getTemperatureValue(): Int {
        return contentView.findViewById<TextView>(R.id.temperatureTv).text.toString().toInt()
    }

    /**
     * Looks up the system dimen by name. If it is missing, getIdentifier returns 0 and
     * getDimensionPixelSize throws, which is caught here and yields 0.
     */
    private fun getNavBarHeight(): Int {
        return try {
            val resourceId: Int = contentView.context.resources
                .getIdentifier("navigation_bar_height", "dimen", "android")
            contentView.context.resources.getDimensionPixelSize(resourceId)
        } catch (e: Exception) {
            0
        }
    }

    fun closeAirConditioner() {
    }

    fun startAirConditioner() {
    }

    /**
     * Constructing the builder immediately constructs the window through the field below, so there
     * is exactly one window per builder.
     */
    class GuardAppointmentPopupWindowBuilder(
        val context: Context,
        time: Any? = 0,
        temperature: Int? = 0,
        airConditionerState: Boolean? = false,
        temperatureSection: List<Int> = listOf(17, 32)
    ) {


        private val time: Any? = time


        /**
         * The listener fields declared further down are not yet initialized while the window's
         * init runs, so that init must not invoke any builder callback. It only registers handlers
         * that read the fields later.
         */
        private val window =
            GuardAppointmentPopupWindow(context, this, this.time, airConditionerState)


        companion object {
            fun init(
                context: Context,
                time: Any? = 0,
                temperature: Int? = 0,
                airConditionerState: Boolean? = false,
                temperatureSection: List<Int> = listOf(17, 32)
            ) =
                GuardAppointmentPopupWindowBuilder(
                    context,
                    time,
                    temperature,
                    airConditionerState,
                    temperatureSection
                )
        }

        /**
         * Returns the same window on every call; it does not create a new one.
         */
        fun build(): GuardAppointmentPopupWindow {
            return window
        }

        /**
         * All callbacks default to no-ops, so unset listeners are safe to invoke.
         */
        var mCancelListener: () -> Unit = {}

        var mSwitchListener: () -> Unit = {}

        var mChangeTemperatureListener: (Int) -> Unit = {}

        var mChangeTimeListener: (Int) -> Unit = {}

        var mStartGuardListener: (String,DateTime) -> Unit = { _, _ ->}

        var mCloseAirConditionerListener: () -> Unit = {}

        var mStartAirConditionerListener: () -> Unit = {}

        /**
         * Each setter stores its callback and returns this for chaining. Because the window reads
         * the fields at click time, a setter call made after build still applies.
         */
        fun setCancelListener(callback: () -> Unit): GuardAppointmentPopupWindowBuilder {
            mCancelListener = callback
            return this
        }

        fun setSwitchListener(callback: () -> Unit): GuardAppointmentPopupWindowBuilder {
            mSwitchListener = callback
            return this
        }

        fun setChangeTemperatureListener(callback: (Int) -> Unit): GuardAppointmentPopupWindowBuilder {
            mChangeTemperatureListener = callback
            return this
        }

        fun setStartGuardListener(callback: (String,DateTime) -> Unit): GuardAppointmentPopupWindowBuilder {
            mStartGuardListener = callback
            return this
        }

        fun setChangeTimeListener(callback: (Int) -> Unit): GuardAppointmentPopupWindowBuilder {
            mChangeTimeListener = callback
            return this
        }

        fun setCloseAirConditionerListener(callback: () -> Unit): GuardAppointmentPopupWindowBuilder {
            mCloseAirConditionerListener = callback
            return this
        }

        fun setStartAirConditionerListener(callback: () -> Unit): GuardAppointmentPopupWindowBuilder {
            mStartAirConditionerListener = callback
            return this
        }

    }

    /**
     * The enum names serve as the AM/PM wheel labels and are compared back by name when an item is
     * selected.
     */
    enum class AMorPM{
        AM,
        PM
    }
    /**
     * Holds an hour, a minute and an AM/PM choice, defaulting to 0, 0 and AM.
     */
    class OpenTime(var hour:Int = 0,var min:Int = 0,var amOrPm:AMorPM = AMorPM.AM){

    }


}
