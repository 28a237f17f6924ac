/*
 * Builds a name-entry dialog. The confirm button checks the text field and hands the result to a
 * listener that is stored on the dialog itself, and create's click handler reads that listener at
 * click time.
 */
package com.jallaza.glinx.widget

import android.app.Dialog
import android.content.Context
import android.widget.Button
import android.widget.EditText
import com.jallaza.glinx.R
import com.jallaza.glinx.utils.MyToasts

/**
 * 修改围栏名称：确定时把去掉首尾空白的新名称交给监听并关闭；名称为空时只提示。
 * 监听可在每次显示前重新设置，同一个对话框可在不同围栏间复用。
 */
class EditElectronicFenceNameDialog(context: Context) : Dialog(context) {

    private var onFenceNameEditListener: ((String) -> Unit)? = null

    init {
        initView()
    }

    fun initView() {
        setContentView(R.layout.dialog_edit_electronic_fence_name)
    }

    fun setOnFenceNameEditListener(listener: (String) -> Unit) {
        this.onFenceNameEditListener = listener
    }

    class Builder(val context: Context) {

        fun create(): EditElectronicFenceNameDialog {
            val dialog = EditElectronicFenceNameDialog(context)
            dialog.window?.setBackgroundDrawable(context.resources.getDrawable(R.drawable.bg_dialog_rc_white))
            // Outside taps are ignored, so the dialog closes only through its buttons or the back
            // key.
            dialog.setCanceledOnTouchOutside(false)
            // Looked up once in create; the confirm handler reads the current text on each click,
            // so "  Home  " becomes "Home".
            val nameView = dialog.findViewById<EditText>(R.id.et_fence_name)
            dialog.findViewById<Button>(R.id.dialog_btn_left).setOnClickListener {
                dialog.dismiss()
            }
            dialog.findViewById<Button>(R.id.dialog_btn_right).setOnClickListener {
                val name = nameView.text.toString().trim()
                if (name.isEmpty()) {
                    MyToasts.show("请输入围栏名称")
                    return@setOnClickListener
                }
                // The listener runs before dismiss; with no listener set, confirming only closes
                // the dialog.
                dialog.onFenceNameEditListener?.invoke(name)
                dialog.dismiss()
            }
            return dialog
        }
    }
}
