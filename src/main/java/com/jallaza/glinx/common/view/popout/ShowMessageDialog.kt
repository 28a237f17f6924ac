/*
 * Builds a centered message dialog, 4/5 of the screen wide, set up through chained setters that
 * each return the dialog. The text setters hide their view when given empty text, and the resId
 * overloads resolve the text through the context first. The button-click setters fill in a default
 * label when none is set. They never dismiss, so the block gets the dialog to dismiss it itself.
 */
package com.jallaza.glinx.common.view.popout

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.jallaza.glinx.R
import com.jallaza.glinx.common.unit.StringUtils

class ShowMessageDialog(private val content: Context) : Dialog(content) {

    init {
        setContentView(R.layout.dialog_show_message)
        window?.setBackgroundDrawableResource(R.drawable.bg_dialog_inset)
        window?.setGravity(Gravity.CENTER)
        setCanceledOnTouchOutside(true)
        // The width is 4/5 of the screen, e.g. 864px on a 1080px screen.
        window?.setLayout(content.resources.displayMetrics.widthPixels * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT)
    }


    fun setTitleText(text: String): ShowMessageDialog {
        findViewById<TextView>(R.id.dialog_message_title).visibility = if (StringUtils.isEmpty(text)) View.GONE else View.VISIBLE
        findViewById<TextView>(R.id.dialog_message_title).text = text
        return this
    }

    fun setTitleText(resId: Int): ShowMessageDialog {
        return setTitleText(getText(resId))
    }

    fun setContent(text: String): ShowMessageDialog {
        findViewById<TextView>(R.id.dialog_message_content).visibility = if (StringUtils.isEmpty(text)) View.GONE else View.VISIBLE
        findViewById<TextView>(R.id.dialog_message_content).text = text
        return this
    }

    fun setContent(resId: Int): ShowMessageDialog {
        return setContent(getText(resId))
    }

    fun setLeftBtnText(text: String): ShowMessageDialog {
        findViewById<TextView>(R.id.dialog_message_left).visibility = if (StringUtils.isEmpty(text)) View.GONE else View.VISIBLE
        findViewById<TextView>(R.id.dialog_message_left).text = text
        return this
    }

    fun setLeftBtnText(resId: Int): ShowMessageDialog {
        return setLeftBtnText(getText(resId))
    }

    fun setRightBtnText(text: String): ShowMessageDialog {
        findViewById<TextView>(R.id.dialog_message_right).visibility = if (StringUtils.isEmpty(text)) View.GONE else View.VISIBLE
        findViewById<TextView>(R.id.dialog_message_right).text = text
        return this
    }

    fun setRightBtnText(resId: Int): ShowMessageDialog {
        return setRightBtnText(getText(resId))
    }

    /**
     * If the label is still empty, a built-in default label is set and the button is shown. This
     * also re-shows a button hidden by setLeftBtnText(""), so set a custom label before or after
     * this call.
     */
    fun onLeftBtnClick(block: (dialog: ShowMessageDialog) -> Unit): ShowMessageDialog {
        if (StringUtils.isEmpty(findViewById<TextView>(R.id.dialog_message_left).text.toString())) {
            findViewById<TextView>(R.id.dialog_message_left).text = "取消"
            findViewById<TextView>(R.id.dialog_message_left).visibility = View.VISIBLE
        }
        findViewById<TextView>(R.id.dialog_message_left).setOnClickListener {
            block(this)
        }
        return this
    }

    /**
     * Same rule as the left button: an empty label is replaced by a built-in default and the
     * button is made visible.
     */
    fun onRightBtnClick(block: (dialog: ShowMessageDialog) -> Unit): ShowMessageDialog {
        if (StringUtils.isEmpty(findViewById<TextView>(R.id.dialog_message_right).text.toString())) {
            findViewById<TextView>(R.id.dialog_message_right).text = "确认"
            findViewById<TextView>(R.id.dialog_message_right).visibility = View.VISIBLE
        }
        findViewById<TextView>(R.id.dialog_message_right).setOnClickListener {
            block(this)
        }
        return this
    }

    fun setDrawableResource(resId: Int): ShowMessageDialog {
        // A resId of 0 means no resource, so the current background is kept.
        if (resId != 0) {
            window?.setBackgroundDrawableResource(resId)
        }
        return this
    }

    fun setGravity(gravity: Int): ShowMessageDialog {
        window?.setGravity(gravity)
        return this
    }

    fun onTouchOutside(cancel: Boolean): ShowMessageDialog {
        setCanceledOnTouchOutside(cancel)
        return this
    }

    /**
     * Each call appends another view to the container, so repeated calls stack their views.
     */
    fun setCustomView(view: View): ShowMessageDialog {
        findViewById<TextView>(R.id.dialog_message_content).visibility = View.GONE
        findViewById<LinearLayout>(R.id.dialog_message_content_view).addView(view)
        return this
    }

    /**
     * Both arguments are fractions of the screen width, e.g. setLayout(0.8f, 0.5f) on a 1000px
     * wide screen gives 800×500.
     */
    fun setLayout(width: Float, height: Float): ShowMessageDialog {
        window?.setLayout(getDimension(width).toInt(), getDimension(height).toInt())
        return this
    }

    /**
     * Does the same as onTouchOutside.
     */
    fun setOutsideHide(enable: Boolean): ShowMessageDialog {
        setCanceledOnTouchOutside(enable)
        return this
    }

    private fun getText(resId: Int): String {
        return content.getString(resId)
    }

    /**
     * Scales only by the screen width, even when the value is used as a height.
     */
    private fun getDimension(percent: Float): Float {
        return content.resources.displayMetrics.widthPixels * percent
    }
}
