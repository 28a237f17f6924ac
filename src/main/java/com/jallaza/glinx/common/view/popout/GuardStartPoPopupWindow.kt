/*
 * Shows a full-screen popup anchored to the bottom of the screen that lets the user step through a
 * time value, then start, switch or cancel, and reports each action to callbacks held by the
 * nested builder. The builder creates the window in its own initializer and passes itself in. The
 * window reads the builder's listener fields only when a click or text change happens, so
 * listeners set after construction still fire. The time is either a list of choices walked by a
 * shared index or a numeric string that is incremented and decremented. The time text view is the
 * state that the getters, setters and text watcher all share.
 */
package com.jallaza.glinx.common.view.popout

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.jallaza.glinx.R

class GuardStartPoPopupWindow(
    context: Context, builder: GuardStartPoPopupWindowBuilder? = null,
    private val time: Any? = 0,
    private var airConditionerState: Boolean? = false,
    temperatureSection: List<Int> = listOf(17, 32)
) : PopupWindow() {
    /**
     * This is the same object as builder and is read only by the start button.
     */
    private val mBuilder = builder

    init {
        // The click lambdas capture mTimeIndex, and it starts at 0 so the first list entry is
        // shown first.
        var mTimeIndex = 0
        contentView = LayoutInflater.from(context).inflate(R.layout.guard_start_popup_window, null)
        this.width = ViewGroup.LayoutParams.MATCH_PARENT
        this.height = ViewGroup.LayoutParams.MATCH_PARENT
        this.isOutsideTouchable = true
        this.isTouchable = true
        this.isClippingEnabled = false
        // The decrease button starts hidden because the index starts at the first entry, and the
        // increase handler shows it again.
        contentView.findViewById<ImageView>(R.id.lessenTimeBtn).visibility = View.INVISIBLE
        if (time is List<*>) {
            // time[0] requires a non-empty list.
            contentView.findViewById<TextView>(R.id.timeTv).apply { text = time[0].toString() }
        } else if (time is String) {
            contentView.findViewById<TextView>(R.id.timeTv).apply { text = time.toString() }
        }
        // Both calls only record the flag, and null counts as off.
        if (airConditionerState == true) {
            startAirConditioner()
        } else {
            closeAirConditioner()
        }
        this.animationStyle = R.style.Base_Animation_AppCompat_Dialog
        contentView.findViewById<ImageView>(R.id.cancelBtn).setOnClickListener {
            this.dismiss()
            builder?.mCancelListener?.invoke()

        }
        contentView.findViewById<TextView>(R.id.switch_guard).setOnClickListener {
            this.dismiss()
            builder?.mSwitchListener?.invoke()

        }
        contentView.findViewById<ImageView>(R.id.shade).setOnClickListener {
            // isOutsideTouchable is set true above, so a shade tap dismisses and reports a cancel
            // unless the flag is changed after construction.
            if (isOutsideTouchable) {
                this.dismiss()
                builder?.mCancelListener?.invoke()

            }
        }
        contentView.findViewById<ImageView>(R.id.addTimeBtn).setOnClickListener {
            if (time is List<*>) {
                contentView.findViewById<ImageView>(R.id.lessenTimeBtn).visibility = View.VISIBLE
                mTimeIndex++
                // Hide the button at the last entry and keep the index inside the list
                contentView.findViewById<ImageView>(R.id.addTimeBtn).visibility =
                    if (mTimeIndex >= time.lastIndex) {
                        // With three entries (lastIndex 2), clicks move the index 0→1, which keeps
                        // the button visible, then 1→2, where 2 >= 2 hides it. With a single entry
                        // the index goes to 1, past lastIndex 0, so it is stepped back to 0 before
                        // it is read.
                        if (mTimeIndex != time.lastIndex) {
                            mTimeIndex--
                        }
                        View.INVISIBLE
                    } else View.VISIBLE
                contentView.findViewById<TextView>(R.id.timeTv)
                    .apply { text = time[mTimeIndex].toString() }
            } else if (time is String) {
                // In string mode the current text must parse as an Int, and there is no upper
                // bound.
                contentView.findViewById<TextView>(R.id.timeTv)
                    .apply { text = (text.toString().toInt() + 1).toString() }
            }
        }
        contentView.findViewById<ImageView>(R.id.lessenTimeBtn).setOnClickListener {
            if (time is List<*>) {
                mTimeIndex--
                contentView.findViewById<ImageView>(R.id.addTimeBtn).visibility = View.VISIBLE
                // Hide the button at the first entry and keep the index inside the list
                contentView.findViewById<ImageView>(R.id.lessenTimeBtn).visibility =
                    if (mTimeIndex <= 0) {
                        // This mirrors the increase handler: going from 1 to 0 hides the button,
                        // and with a single entry the index drops to -1 and is restored to 0.
                        if (mTimeIndex != 0) {
                            mTimeIndex++
                        }
                        View.INVISIBLE
                    } else View.VISIBLE
                contentView.findViewById<TextView>(R.id.timeTv)
                    .apply { text = time[mTimeIndex].toString() }
            } else if (time is String) {
                // Returning at 0 keeps the string value from going negative.
                if (contentView.findViewById<TextView>(R.id.timeTv).text.toString().toInt() <= 0) {
                    return@setOnClickListener
                }
                contentView.findViewById<TextView>(R.id.timeTv)
                    .apply { text = (text.toString().toInt() - 1).toString() }
            }
        }
        contentView.findViewById<TextView>(R.id.timeTv)
            .addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(s: Editable?) {
                    // This runs after every change to timeTv, including step clicks and
                    // setTimeValue. The new text must parse as an Int, or toInt throws
                    // NumberFormatException.
                    builder?.mChangeTimeListener?.invoke(s.toString().toInt())
                }
            })
        contentView.findViewById<Button>(R.id.closeAirConditionerBtn).setOnClickListener {
            this.dismiss()
            // Casts time to a list and passes the entry at the current index as text.
            mBuilder?.mStartGuardListener?.invoke((time as List<*>)[mTimeIndex].toString())
        }
    }

    fun show() {
        contentView.findViewById<ConstraintLayout>(R.id.dialog_view)
            .setPadding(0, 0, 0, getNavBarHeight())
        this.showAtLocation(this.contentView, Gravity.BOTTOM, 0, 0)
    }

    fun hide() {
        this.dismiss()
    }

    /**
     * Reads the displayed text, so in list mode it returns the current entry parsed as an Int.
     */
    fun getTimeValue(): Int {
        return contentView.findViewById<TextView>(R.id.timeTv).text.toString().toInt()
    }


    /**
     * Setting the text also fires the change-time listener through the text watcher.
     */
    fun setTimeValue(value: Int) {
        contentView.findViewById<TextView>(R.id.timeTv).text = "$value"
    }

    fun getTemperatureValue(): Int {
        return contentView.findViewById<TextView>(R.id.temperatureTv).text.toString().toInt()
    }

    fun setTemperatureValue(value: Int) {
        contentView.findViewById<TextView>(R.id.temperatureTv).text = "$value"
    }

    private fun getNavBarHeight(): Int {
        var result = 0
        try {
            // getIdentifier returns 0 when no such resource exists, and getDimensionPixelSize then
            // throws. The catch swallows that, so the height stays 0.
            val resourceId: Int = contentView.context.resources
                .getIdentifier("navigation_bar_height", "dimen", "android")
            result = contentView.context.resources.getDimensionPixelSize(resourceId)
        } catch (e: Exception) {
        }
        return result
    }

    /**
     * Holds the callbacks for the window and creates the window as soon as the builder itself is
     * constructed.
     */
    class GuardStartPoPopupWindowBuilder(
        val context: Context, time: Any? = 0,
        temperature: Int? = 0, airConditionerState: Boolean? = false,
        temperatureSection: List<Int> = listOf(17, 32)
    ) {
        companion object {
            /**
             * Takes the same arguments and defaults as the constructor and forwards them
             * unchanged.
             */
            fun init(
                context: Context,
                time: Any? = 0,
                temperature: Int? = 0,
                airConditionerState: Boolean? = false,
                temperatureSection: List<Int> = listOf(17, 32)
            ): GuardStartPoPopupWindowBuilder {
                return GuardStartPoPopupWindowBuilder(
                    context,
                    time,
                    temperature,
                    airConditionerState,
                    temperatureSection
                )
            }
        }

        private val time: Any? = time
        /**
         * Each listener defaults to a no-op lambda, so the window can invoke one that was never
         * set.
         */
        var mCancelListener: () -> Unit = {}
        var mSwitchListener: () -> Unit = {}
        var mChangeTemperatureListener: (Int) -> Unit = {}
        var mChangeTimeListener: (Int) -> Unit = {}
        var mCloseAirConditionerListener: () -> Unit = {}
        var mStartGuardListener: (String) -> Unit = {}

        /**
         * Passing this lets the window look up listener fields at event time, not at construction.
         */
        private val window =
            GuardStartPoPopupWindow(
                context,
                this,
                time,
                airConditionerState
            )

        /**
         * Each setter replaces the stored callback and returns this for chaining.
         */
        fun setCancelListener(callback: () -> Unit): GuardStartPoPopupWindowBuilder {
            mCancelListener = callback
            return this
        }

        fun setSwitchListener(callback: () -> Unit): GuardStartPoPopupWindowBuilder {
            mSwitchListener = callback
            return this
        }

        fun setChangeTemperatureListener(callback: (Int) -> Unit): GuardStartPoPopupWindowBuilder {
            mChangeTemperatureListener = callback
            return this
        }

        fun setChangeTimeListener(callback: (Int) -> Unit): GuardStartPoPopupWindowBuilder {
            mChangeTimeListener = callback
            return this
        }

        fun setCloseAirConditionerListener(callback: () -> Unit): GuardStartPoPopupWindowBuilder {
            mCloseAirConditionerListener = callback
            return this
        }

        fun setStartGuardListener(callback: (String) -> Unit): GuardStartPoPopupWindowBuilder {
            mStartGuardListener = callback
            return this
        }

        /**
         * Returns the same window on every call and never creates a new one.
         */
        fun build(): GuardStartPoPopupWindow {
            return window
        }
    }

    /**
     * Both methods only set airConditionerState and touch no views.
     */
    fun closeAirConditioner() {
        airConditionerState = false
    }

    fun startAirConditioner() {
        airConditionerState = true
    }
}
