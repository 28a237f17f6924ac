/*
 * Builds a bottom sheet from its own layout and bottom style. create docks the window at the
 * bottom at full width with wrapped height. It then attaches click handlers to the three text
 * items, but only where a listener was set on the Builder beforehand. Each handler passes the
 * dialog and the item's displayed text, read at click time.
 */
package com.jallaza.glinx.widget

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import com.jallaza.glinx.R

/**
 * 底部分享面板：左为微信好友，右为朋友圈，下方取消。点击不会自行关闭面板，由监听里 dismiss；
 * 监听收到所点项的文字。
 */
class ShareFriendDialog(context: Context) : Dialog(context, R.style.dialog_bottom) {

    init {
        initView()
    }

    fun initView() {
        setContentView(R.layout.dialog_share_friend)
    }

    class Builder(val context: Context) {

        private var onLeftClickListener: OnLeftClickListener? = null

        private var onRightClickListener: OnRightClickListener? = null

        private var onCancelClickListener: OnCancelClickListener? = null

        fun setOnLeftClickListener(listener: OnLeftClickListener): Builder {
            this.onLeftClickListener = listener
            return this
        }

        fun setOnRightClickListener(listener: OnRightClickListener): Builder {
            this.onRightClickListener = listener
            return this
        }

        fun setOnCancelClickListener(listener: OnCancelClickListener): Builder {
            this.onCancelClickListener = listener
            return this
        }

        fun create(): ShareFriendDialog {
            val dialog = ShareFriendDialog(context)
            // Window placement and animation are applied in create, before the caller shows the
            // dialog, so the sheet opens already docked at the bottom.
            dialog.window?.let {
                it.setGravity(Gravity.BOTTOM)
                it.setWindowAnimations(R.style.Animation_Design_BottomSheetDialog)
                it.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
            val friend = dialog.findViewById<TextView>(R.id.tv_share_wechat)
            val circle = dialog.findViewById<TextView>(R.id.tv_share_circle)
            val cancel = dialog.findViewById<TextView>(R.id.tv_share_cancel)
            onLeftClickListener?.let { listener ->
                friend.setOnClickListener { listener.onClick(dialog, friend.text.toString()) }
            }
            onRightClickListener?.let { listener ->
                circle.setOnClickListener { listener.onClick(dialog, circle.text.toString()) }
            }
            // Without a cancel listener, tapping the cancel item does nothing.
            onCancelClickListener?.let { listener ->
                cancel.setOnClickListener { listener.onClick(dialog, cancel.text.toString()) }
            }
            return dialog
        }
    }

    /**
     * Three same-shaped interfaces let each item get its own lambda; a listener set after create
     * is not attached.
     */
    fun interface OnLeftClickListener {
        fun onClick(dialog: ShareFriendDialog, result: String?)
    }

    fun interface OnRightClickListener {
        fun onClick(dialog: ShareFriendDialog, result: String?)
    }

    fun interface OnCancelClickListener {
        fun onClick(dialog: ShareFriendDialog, result: String?)
    }
}
