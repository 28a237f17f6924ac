/*
 * Builds a consent prompt with fixed texts on the shared two-button layout. The Builder stores two
 * optional no-argument actions. The click handlers read them from the Builder's fields at click
 * time, so actions set after create still apply.
 */
package com.jallaza.glinx.widget

import android.app.Dialog
import android.content.Context
import android.widget.Button
import android.widget.TextView
import com.jallaza.glinx.R

/**
 * 进入第三方充电服务前的告知：左键不同意，右键同意。点击任一按钮先关闭对话框，再回调。
 */
class QRcodeDialogDialog(context: Context) : Dialog(context) {

    init {
        initView()
    }

    fun initView() {
        setContentView(R.layout.dialog_my_car_custom)
    }

    class Builder(val context: Context) {

        /**
         * Either action may stay null; its button then only closes the dialog.
         */
        private var onLeftClickListener: (() -> Unit)? = null

        private var onRightClickListener: (() -> Unit)? = null

        fun setOnLeftClickListener(listener: () -> Unit): Builder {
            this.onLeftClickListener = listener
            return this
        }

        fun setOnRightClickListener(listener: () -> Unit): Builder {
            this.onRightClickListener = listener
            return this
        }

        fun create(): QRcodeDialogDialog {
            val dialog = QRcodeDialogDialog(context)
            dialog.window?.setBackgroundDrawable(context.resources.getDrawable(R.drawable.bg_dialog_rc_white))
            // Outside taps are ignored, so the user answers with one of the buttons or the back
            // key.
            dialog.setCanceledOnTouchOutside(false)
            dialog.findViewById<TextView>(R.id.dialog_title).text = "温馨提示"
            dialog.findViewById<TextView>(R.id.dialog_content).text =
                "扫码充电服务由第三方充电平台提供，继续使用将进入第三方服务页面，是否同意？"
            dialog.findViewById<Button>(R.id.dialog_btn_left).text = "不同意"
            dialog.findViewById<Button>(R.id.dialog_btn_right).text = "同意"
            dialog.findViewById<Button>(R.id.dialog_btn_left).setOnClickListener {
                // Dismissed before the action runs, so an action that opens another page starts
                // with the dialog already closed.
                dialog.dismiss()
                onLeftClickListener?.invoke()
            }
            dialog.findViewById<Button>(R.id.dialog_btn_right).setOnClickListener {
                dialog.dismiss()
                onRightClickListener?.invoke()
            }
            return dialog
        }
    }
}
