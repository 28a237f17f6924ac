/*
 * Builds a modal dialog from the dialog_common layout with a title, body text and two buttons.
 * Builder collects text and optional click listeners through chained setters, and create() makes a
 * new CommonDialog, fills its views and wires the listeners. The layout is inflated in the
 * dialog's init, so the views already exist when create() looks them up.
 */
package com.cx.mvvm.widget

import android.app.Dialog
import android.content.Context
import android.widget.Button
import android.widget.TextView
import com.cx.mvvm.R

class CommonDialog(context: Context) : Dialog(context) {

    /**
     * Must run before Builder.create(), whose findViewById lookups depend on the inflated layout.
     */
    init {
        initView()
    }

    fun initView() {
        setContentView(R.layout.dialog_common)
    }

    class Builder {

        val context: Context
        var height = 0
        var title: String? = null //标题
        var content: String? = null//内容
        var btnLeftText: String? = null//左边按钮文字
        var btnRightText:String? = null//右边按钮文字



        constructor(context: Context) {
            this.context = context
        }

        var onLeftClickListener: OnLeftClickListener? = null
        var onRightClickListener: OnRightClickListener? = null



        /**
         * Each call makes a fresh dialog from the builder's current values; a text left null shows
         * as empty.
         */
        fun create(): CommonDialog {
            val dialog = CommonDialog(context).apply {
                window?.setBackgroundDrawable(context.resources.getDrawable(R.drawable.bg_dialog_rc_white))
                findViewById<TextView>(R.id.dialog_title).text = title
                findViewById<TextView>(R.id.dialog_content).text = content
                findViewById<Button>(R.id.dialog_btn_left).text = btnLeftText
                findViewById<Button>(R.id.dialog_btn_right).text = btnRightText
            }

            // With no listener set, that button gets no click handler, so tapping it does nothing.
            if (onLeftClickListener != null) {
                // The lambda reads the builder's listener field at click time, so a listener set
                // after create() is the one that runs.
                dialog.findViewById<Button>(R.id.dialog_btn_left).setOnClickListener { onLeftClickListener!!.onClick(dialog) }
            }

            if (onRightClickListener != null) {
                dialog.findViewById<Button>(R.id.dialog_btn_right).setOnClickListener { onRightClickListener!!.onClick(dialog) }
            }
            return dialog
        }

        fun setTitle(title: String): Builder {
            this.title = title
            return this
        }

        fun setContent(content: String):Builder{
            this.content = content
            return this
        }


        fun setLeftText(text :String): Builder {
            this.btnLeftText = text
            return this
        }

        fun setRightText(text :String): Builder {
            this.btnRightText = text
            return this
        }

        fun setOnLeftClickListener(listener: OnLeftClickListener): Builder {
            onLeftClickListener = listener
            return this
        }

        fun setOnRightClickListener(listener: OnRightClickListener): Builder {
            onRightClickListener = listener
            return this
        }
    }

    /**
     * These are plain Kotlin interfaces, so callers pass an object expression rather than a
     * lambda.
     */
    interface OnLeftClickListener {
        fun onClick(dialog: Dialog)
    }

    interface OnRightClickListener {
        fun onClick(dialog: Dialog)
    }
}
