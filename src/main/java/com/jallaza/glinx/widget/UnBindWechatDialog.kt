/*
 * Shows an unbind confirmation with fixed title, message and button texts on the shared two-button
 * layout. The Builder keeps only the confirm action, and create wires both buttons. Outside taps
 * do not close it.
 */
package com.jallaza.glinx.widget

import android.app.Dialog
import android.content.Context
import android.widget.Button
import android.widget.TextView
import com.jallaza.glinx.R

/**
 * 解除微信绑定的确认：左键取消，右键解除绑定。点击任一按钮先关闭对话框，右键再回调。
 */
class UnBindWechatDialog(context: Context) : Dialog(context) {

    init {
        initView()
    }

    fun initView() {
        setContentView(R.layout.dialog_my_car_custom)
    }

    class Builder(val context: Context) {

        /**
         * Read when the right button is clicked, not in create, so setting it later on the same
         * Builder still takes effect. If it is unset, confirming only closes the dialog.
         */
        private var onRightClickListener: (() -> Unit)? = null

        fun setOnRightClickListener(listener: () -> Unit): Builder {
            this.onRightClickListener = listener
            return this
        }

        fun create(): UnBindWechatDialog {
            val dialog = UnBindWechatDialog(context)
            dialog.window?.setBackgroundDrawable(context.resources.getDrawable(R.drawable.bg_dialog_rc_white))
            dialog.setCanceledOnTouchOutside(false)
            dialog.findViewById<TextView>(R.id.dialog_title).text = "解除绑定"
            dialog.findViewById<TextView>(R.id.dialog_content).text = "解除后将无法使用微信登录，确定解除微信绑定吗？"
            dialog.findViewById<Button>(R.id.dialog_btn_left).text = "取消"
            dialog.findViewById<Button>(R.id.dialog_btn_right).text = "解除绑定"
            // Cancel has no callback at all.
            dialog.findViewById<Button>(R.id.dialog_btn_left).setOnClickListener {
                dialog.dismiss()
            }
            dialog.findViewById<Button>(R.id.dialog_btn_right).setOnClickListener {
                dialog.dismiss()
                onRightClickListener?.invoke()
            }
            return dialog
        }
    }
}
