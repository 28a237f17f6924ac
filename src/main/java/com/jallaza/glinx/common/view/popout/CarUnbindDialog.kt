/*
 * Builds a two-button confirmation dialog. A nested Builder collects the title, body text, button
 * labels and callbacks, and create() applies them all in one pass. The dialog sets its layout in
 * its constructor, so create() can look up and fill the views right after constructing it. Click
 * callbacks receive the dialog itself, and closing it is left to them.
 */
package com.jallaza.glinx.common.view.popout

import android.app.Dialog
import android.content.Context
import android.text.Spanned
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.jallaza.glinx.R

class CarUnbindDialog(context: Context) : Dialog(context) {

    init {
        initView()
    }

    /**
     * Called from init before any Builder code runs; every view lookup in create() depends on this
     * layout already being set.
     */
    fun initView() {
        setContentView(R.layout.dialog_my_car_custom)
    }

    /**
     * Each setter stores one value and returns this for chaining; nothing reaches the views until
     * create() reads the fields.
     */
    class Builder(val context: Context) {
        var title: String? = null

        var content: String? = null

        var htmlContent: Spanned? = null

        var btnLeftText: String? = null

        var btnRightText: String? = null

        var onLeftClickListener: OnLeftClickListener? = null

        var onRightClickListener: OnRightClickListener? = null

        var onDismissListener: OnDismissListener? = null

        var height: Int = 0
        /**
         * Constructs a fresh dialog on every call, so one builder can produce several dialogs with
         * the same settings.
         */
        fun create(): CarUnbindDialog {
            val dialog = CarUnbindDialog(context)
            dialog.window?.setBackgroundDrawableResource(R.drawable.bg_dialog_inset)
            dialog.setCanceledOnTouchOutside(false)


            // A null title removes the title view from the layout (GONE) instead of leaving an
            // empty gap above the content.
            if (title == null) {
                dialog.findViewById<TextView>(R.id.dialog_title).visibility = View.GONE
            } else {
                dialog.findViewById<TextView>(R.id.dialog_title).visibility = View.VISIBLE
                dialog.findViewById<TextView>(R.id.dialog_title).text = title!!
            }


            // Plain content wins over HTML: with both set, only content is shown; with neither,
            // the text is cleared.
            if (content != null) {
                dialog.findViewById<TextView>(R.id.dialog_content).text = content!!

            } else if (htmlContent != null) {
                dialog.findViewById<TextView>(R.id.dialog_content).text = htmlContent
            } else {
                dialog.findViewById<TextView>(R.id.dialog_content).text = ""
            }



            // Labels are assigned without null checks, so an unset label leaves that button with
            // no text.
            dialog.findViewById<Button>(R.id.dialog_btn_left).text = btnLeftText
            dialog.findViewById<Button>(R.id.dialog_btn_right).text = btnRightText

            // Handlers are attached only when set before create(); without one, tapping that
            // button does nothing and the dialog stays open.
            if (onLeftClickListener!= null) {
                dialog.findViewById<Button>(R.id.dialog_btn_left)
                    .setOnClickListener { onLeftClickListener!!.onClick(dialog) }
            }
            if (onRightClickListener!= null) {
                dialog.findViewById<Button>(R.id.dialog_btn_right)
                    .setOnClickListener { onRightClickListener!!.onClick(dialog) }
            }

            // Always installed, but it forwards only when a dismiss listener was given.
            dialog.setOnDismissListener {
                onDismissListener?.onDismiss(dialog)
            }

            return dialog
        }

        fun setTitle_2(title: String?): Builder {
            this.title = title
            return this
        }

        fun setContent_2(content: String): Builder {
            this.content = content
            return this
        }

        fun setHTML(content: Spanned): Builder {
            this.htmlContent = content
            return this
        }

        fun setLeftText(text: String): Builder {
            this.btnLeftText = text
            return this
        }

        fun setRightText(text: String): Builder {
            this.btnRightText = text
            return this
        }

        fun setOnLeftClickListener_2(listener: OnLeftClickListener): Builder {
            this.onLeftClickListener = listener
            return this
        }

        fun setOnRightClickListener_2(listener: OnRightClickListener): Builder {
            this.onRightClickListener = listener
            return this
        }

        fun setOnDismissListener_2(listener: OnDismissListener): Builder {
            this.onDismissListener = listener
            return this
        }
    }

    /**
     * Declared as fun interfaces so callers can pass lambdas; OnDismissListener below is a plain
     * interface and needs an object expression.
     */
    fun interface OnLeftClickListener {
        fun onClick(dialog: Dialog)
    }

    fun interface OnRightClickListener {
        fun onClick(dialog: Dialog)
    }

    interface OnDismissListener {
        fun onDismiss(dialog: Dialog)
    }
}
