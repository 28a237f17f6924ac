/*
 * Shows a full-screen dialog of a seven-day sign-in strip that highlights the current day and
 * marks the days before it as signed. Construction inflates the layout and collects the seven day
 * cells in order. setSignDay must be called before show to style those cells, and it returns the
 * dialog so the calls can be chained.
 */
package com.jallaza.glinx.common.view.popout

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.jallaza.glinx.R

class SignSuccessDialog(context: Context) :
    Dialog(context) {

    private lateinit var dayList: List<LinearLayout>
    private var index = 0

    init {
        setContentView(R.layout.dialog_sign_success)
        window?.setLayout(
            context.resources.displayMetrics.widthPixels,
            context.resources.displayMetrics.heightPixels
        )
        window?.setBackgroundDrawableResource(R.color.dialog_back_color)
        window?.setGravity(Gravity.CENTER)
        findViewById<ImageView>(R.id.sign_dialog_close).setOnClickListener { dismiss() }

        // Position in this list is the zero-based day index that setSignDay compares against, so
        // sign_day_1 is index 0.
        dayList = listOf(
            findViewById(R.id.sign_day_1),
            findViewById(R.id.sign_day_2),
            findViewById(R.id.sign_day_3),
            findViewById(R.id.sign_day_4),
            findViewById(R.id.sign_day_5),
            findViewById(R.id.sign_day_6),
            findViewById(R.id.sign_day_7),
        )
    }

    fun setSignDay(index: Int): SignSuccessDialog {
        val addNumberView = findViewById<TextView>(R.id.sign_add_number)
        // The seventh day (index 6) awards 3 points, every other day 1
        addNumberView.text = context.resources.getString(R.string.integral_add, if (index == 6) 3 else 1)
        for ((i, layout) in dayList.withIndex()) {
            // Earlier days get the signed background and hide their second child text. For index
            // 2, cells 0 and 1 take this branch, cell 2 takes the next one, and cells 3 to 6 keep
            // the layout's styling.
            if (index > i) {
                layout.setBackgroundResource(R.mipmap.bg_sign_dialog_signed)
                (layout.getChildAt(1) as TextView).visibility = View.GONE
            } else if (index == i) {
                layout.setBackgroundResource(R.mipmap.bg_sign_dialog_sign)
                (layout.getChildAt(0) as TextView).setTextColor(Color.WHITE)
                (layout.getChildAt(1) as TextView).setTextColor(Color.WHITE)
            }
        }
        return this
    }

    override fun show() {
        super.show()
    }
}
