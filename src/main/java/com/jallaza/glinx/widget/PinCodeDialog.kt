/*
 * Shows a modal dialog for entering a verification code. The Builder collects the title, content,
 * button text and a confirm listener, and create() builds the dialog, fills its views and wires
 * the handlers. The code view's callbacks store the latest entered text in the Builder's result
 * field. The confirm button passes that value to the listener, so the listener gets whatever was
 * typed when it was tapped, complete or not. setErrorMsg writes to the error label, and the code
 * view clears that label on every text change.
 */
package com.jallaza.glinx.widget

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.jallaza.glinx.R
import com.jyn.vcview.VerificationCodeView

class PinCodeDialog(context: Context) : Dialog(context) {

    init {
        // initView runs in init, so the layout and its views exist as soon as the constructor
        // returns; create() relies on this when it looks up views right after construction.
        initView()
    }

    fun initView() {
        setContentView(R.layout.dialog_pin_code)
    }

    fun setErrorMsg(text: String){
        this.findViewById<TextView>(R.id.tv_error).setText(text)
    }

    class Builder(val context: Context) {

        var title: String? = null

        var content: String? = null

        /**
         * Holds the last text reported by the code view; it starts null and stays null if nothing
         * is typed before confirm.
         */
        var result: String? = null

        var btnOkText: String? = null

        var onConfirmClickListener: OnConfirmClickListener? = null

        fun setTitle(title: String): Builder {
            this.title = title
            return this
        }

        fun setContent(content: String): Builder {
            this.content = content
            return this
        }

        fun setConfirmText(text: String): Builder {
            btnOkText = text
            return this
        }

        fun setOnConfirmClickListener(listener: OnConfirmClickListener): Builder {
            this.onConfirmClickListener = listener
            return this
        }

        fun create(): PinCodeDialog {
            val dialog = PinCodeDialog(context)
            val window = dialog.window
            window?.let {
                window.setBackgroundDrawable(context.resources.getDrawable(R.drawable.bg_dialog_rc_white))
            }
            dialog.setCanceledOnTouchOutside(false)
            dialog.findViewById<TextView>(R.id.dialog_title).text = title
            dialog.findViewById<TextView>(R.id.dialog_content).text = content
            dialog.findViewById<Button>(R.id.dialog_ok_btn).text = btnOkText

            val verify_view: VerificationCodeView = dialog.findViewById(R.id.verify_view)
            verify_view.setOnCodeFinishListener(object : VerificationCodeView.OnCodeFinishListener {
                override fun onTextChange(view: View?, content: String?) {
                    result = content
                    // Clear any previous error while the code is being edited
                    dialog.findViewById<TextView>(R.id.tv_error).setText("")
                }

                override fun onComplete(view: View?, content: String?) {
                    result = content
                }
            })
            // Without a listener the OK button gets no click handler, so tapping it does nothing,
            // and outside touches don't dismiss the dialog.
            if (onConfirmClickListener != null) {
                dialog.findViewById<Button>(R.id.dialog_ok_btn).setOnClickListener {
                    onConfirmClickListener!!.onClick(dialog, result)
                }
            }
            dialog.findViewById<ImageView>(R.id.iv_close).setOnClickListener { v ->
                dialog.dismiss()
            }
            return dialog
        }
    }

    interface OnConfirmClickListener {
        fun onClick(dialog: PinCodeDialog, result: String?)
    }
}
