/*
 * Builds a permission prompt on the shared two-button layout and picks its title and message from
 * the Builder's isCamera flag. create attaches the left and right click handlers only for
 * listeners that are already set. Each handler passes the dialog along, so the listener decides
 * when to close it.
 */
package com.jallaza.glinx.widget

import android.app.Dialog
import android.content.Context
import android.widget.Button
import android.widget.TextView
import com.jallaza.glinx.R

/**
 * 权限被拒后引导去系统设置的提示；isCamera 为 true 时说明相机权限，否则说明存储权限。
 * 左键取消，右键去设置，按钮不会自行关闭对话框，由监听里 dismiss。
 */
class PostingPermissionDialog(context: Context) : Dialog(context) {

    init {
        initView()
    }

    fun initView() {
        setContentView(R.layout.dialog_my_car_custom)
    }

    /**
     * Fixed when the Builder is made, so each Builder produces dialogs of one kind; switching
     * between camera and storage wording needs a new Builder.
     */
    class Builder(val context: Context, private val isCamera: Boolean) {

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

        /**
         * Only forwards to setOnLeftClickListener, so calling both keeps whichever ran last;
         * setOnRightClickListener_2 does the same for the right side.
         */
        fun setOnLeftClickListener_2(listener: OnLeftClickListener): Builder {
            return setOnLeftClickListener(listener)
        }

        fun setOnRightClickListener_2(listener: OnRightClickListener): Builder {
            return setOnRightClickListener(listener)
        }

        fun create(): PostingPermissionDialog {
            val dialog = PostingPermissionDialog(context)
            dialog.window?.setBackgroundDrawable(context.resources.getDrawable(R.drawable.bg_dialog_rc_white))
            dialog.setCanceledOnTouchOutside(false)
            dialog.findViewById<TextView>(R.id.dialog_title).text =
                if (isCamera) "相机权限未开启" else "存储权限未开启"
            dialog.findViewById<TextView>(R.id.dialog_content).text =
                if (isCamera) "拍照和录像需要相机权限，请在系统设置中开启"
                else "选择图片和视频需要存储权限，请在系统设置中开启"
            dialog.findViewById<Button>(R.id.dialog_btn_left).text = "取消"
            dialog.findViewById<Button>(R.id.dialog_btn_right).text = "去设置"
            // Listeners are read here at create: one set afterwards does not reach this dialog,
            // and an unset side leaves its button without a click handler.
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
     * Kept as fun interfaces so Kotlin callers can pass lambdas.
     */
    fun interface OnLeftClickListener {
        fun onClick(dialog: PostingPermissionDialog, result: String?)
    }

    fun interface OnRightClickListener {
        fun onClick(dialog: PostingPermissionDialog, result: String?)
    }
}
