/*
 * Builds a yes/no dialog from the shared two-button layout, with a message supplied by the caller
 * and no title. The listener lives on the dialog rather than on the Builder and is read at each
 * click, so it can be set or replaced after create.
 */
package com.jallaza.glinx.widget

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.jallaza.glinx.R

/**
 * 电子围栏的确认框（退出编辑、删除围栏）：点击按钮先关闭对话框，再回调 false（取消）或 true（确定）。
 */
class ElectronicFenceConfirmDialog(context: Context) : Dialog(context) {

    /**
     * With no listener set, both buttons only close the dialog.
     */
    private var onConfirmListener: ((Boolean) -> Unit)? = null

    init {
        initView()
    }

    fun initView() {
        setContentView(R.layout.dialog_my_car_custom)
    }

    fun setOnConfirmListener(listener: (Boolean) -> Unit) {
        this.onConfirmListener = listener
    }

    class Builder(val context: Context) {

        /**
         * A Builder whose text is never set shows an empty message.
         */
        private var text: String? = null

        fun text(text: String): Builder {
            this.text = text
            return this
        }

        fun create(): ElectronicFenceConfirmDialog {
            val dialog = ElectronicFenceConfirmDialog(context)
            dialog.window?.setBackgroundDrawable(context.resources.getDrawable(R.drawable.bg_dialog_rc_white))
            dialog.setCanceledOnTouchOutside(false)
            // GONE frees the title row, so the message moves to the top instead of leaving a blank
            // line.
            dialog.findViewById<TextView>(R.id.dialog_title).visibility = View.GONE
            dialog.findViewById<TextView>(R.id.dialog_content).text = text ?: ""
            dialog.findViewById<Button>(R.id.dialog_btn_left).text = "取消"
            dialog.findViewById<Button>(R.id.dialog_btn_right).text = "确定"
            dialog.findViewById<Button>(R.id.dialog_btn_left).setOnClickListener {
                dialog.dismiss()
                dialog.onConfirmListener?.invoke(false)
            }
            dialog.findViewById<Button>(R.id.dialog_btn_right).setOnClickListener {
                dialog.dismiss()
                dialog.onConfirmListener?.invoke(true)
            }
            return dialog
        }
    }
}
