/*
 * Builds a login prompt without a title on the shared two-button layout. The Builder collects
 * optional left and right listeners. create attaches a click handler only for the listeners set at
 * that moment and hands each one the dialog, so the listener can dismiss it.
 */
package com.jallaza.glinx.widget

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.jallaza.glinx.R

/**
 * 未登录时发布、编辑动态的提示：左键取消，右键去登录。按钮不会自行关闭对话框，由监听里 dismiss。
 */
class PostingLoginDialog(context: Context) : Dialog(context) {

    init {
        initView()
    }

    fun initView() {
        setContentView(R.layout.dialog_my_car_custom)
    }

    class Builder(val context: Context) {

        private var onLeftClickListener: OnLeftClickListener? = null

        private var onRightClickListener: OnRightClickListener? = null

        // 回传给监听的结果，本对话框没有输入，始终为 null
        private var result: String? = null

        fun setOnLeftClickListener(listener: OnLeftClickListener): Builder {
            this.onLeftClickListener = listener
            return this
        }

        fun setOnRightClickListener(listener: OnRightClickListener): Builder {
            this.onRightClickListener = listener
            return this
        }

        fun create(): PostingLoginDialog {
            val dialog = PostingLoginDialog(context)
            dialog.window?.setBackgroundDrawable(context.resources.getDrawable(R.drawable.bg_dialog_rc_white))
            // Outside taps are ignored; the back key still cancels, as in any Dialog.
            dialog.setCanceledOnTouchOutside(false)
            // GONE frees the title row, so the message sits at the top.
            dialog.findViewById<TextView>(R.id.dialog_title).visibility = View.GONE
            dialog.findViewById<TextView>(R.id.dialog_content).text = "登录后才能发布动态，是否去登录？"
            dialog.findViewById<Button>(R.id.dialog_btn_left).text = "取消"
            dialog.findViewById<Button>(R.id.dialog_btn_right).text = "去登录"
            // A listener set after create is not attached by this Builder, and a side with no
            // listener leaves its button doing nothing when tapped.
            onLeftClickListener?.let { listener ->
                dialog.findViewById<Button>(R.id.dialog_btn_left).setOnClickListener {
                    listener.onClick(dialog, result)
                }
            }
            onRightClickListener?.let { listener ->
                dialog.findViewById<Button>(R.id.dialog_btn_right).setOnClickListener {
                    listener.onClick(dialog, result)
                }
            }
            return dialog
        }
    }

    /**
     * One fun interface per side lets Kotlin callers pass a separate lambda to each; both have the
     * same shape.
     */
    fun interface OnLeftClickListener {
        fun onClick(dialog: PostingLoginDialog, result: String?)
    }

    fun interface OnRightClickListener {
        fun onClick(dialog: PostingLoginDialog, result: String?)
    }
}
