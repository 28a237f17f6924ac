/*
 * Shows a fixed-text confirmation dialog whose tip and both button labels come from string
 * resources; only the two click listeners can be set through the Builder. create() builds the
 * dialog, fills the texts, sets the rounded background, blocks dismissal by outside touch and
 * attaches a handler to each button that has a listener. Each listener receives the dialog and the
 * Builder's result value, which starts null.
 */
package com.jallaza.glinx.widget

import android.app.Dialog
import android.content.Context
import android.widget.Button
import android.widget.TextView
import com.jallaza.glinx.R

class PostingBackDialog(context: Context) : Dialog(context) {

    init {
        // The layout is set during construction, which is why create() can look up views right
        // after the constructor returns.
        initView()
    }

    fun initView() {
        setContentView(R.layout.dialog_posts_back)
    }

    class Builder(val context: Context) {

        var onLeftClickListener: OnLeftClickListener? = null

        var onRightClickListener: OnRightClickListener? = null

        var result: String? = null

        fun setOnLeftClickListener(listener: OnLeftClickListener): Builder {
            this.onLeftClickListener = listener
            return this
        }

        fun setOnRightClickListener(listener: OnRightClickListener): Builder {
            this.onRightClickListener = listener
            return this
        }

        fun create(): PostingBackDialog {
            val dialog = PostingBackDialog(context)
            dialog.findViewById<TextView>(R.id.tv_tips).setText(context.resources.getString(R.string.posts_back_tips))
            dialog.findViewById<Button>(R.id.dialog_btn_left).setText(context.resources.getString(R.string.posts_back))
            dialog.findViewById<Button>(R.id.dialog_btn_right).setText(context.resources.getString(R.string.posts_back_cancel))
            val window = dialog.window
            window?.let {
                window.setBackgroundDrawable(context.resources.getDrawable(R.drawable.bg_dialog_rc_white))
            }
            dialog.setCanceledOnTouchOutside(false)


            // An unset listener leaves its button without a handler, and neither button dismisses
            // the dialog on its own.
            if (onLeftClickListener != null) {
                dialog.findViewById<Button>(R.id.dialog_btn_left).setOnClickListener {
                    onLeftClickListener!!.onClick(dialog, result)
                }
            }
            if (onRightClickListener != null) {
                dialog.findViewById<Button>(R.id.dialog_btn_right).setOnClickListener {
                    onRightClickListener!!.onClick(dialog, result)
                }
            }
            return dialog
        }
    }

    interface OnLeftClickListener {
        fun onClick(dialog: PostingBackDialog, result: String?)
    }

    interface OnRightClickListener {
        fun onClick(dialog: PostingBackDialog, result: String?)
    }
}
