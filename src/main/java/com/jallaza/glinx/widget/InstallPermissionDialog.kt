/*
 * Builds a fixed-text prompt on the shared two-button layout. Its right button opens the system
 * screen where this package may be allowed to install unknown apps. That screen is addressed by a
 * "package:" URI built from the context's package name.
 */
package com.jallaza.glinx.widget

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.widget.Button
import android.widget.TextView
import com.jallaza.glinx.R

/**
 * 安装包已下载但不允许安装未知应用时的提示：去设置打开本应用的“安装未知应用”页面。
 */
class InstallPermissionDialog(context: Context) : Dialog(context) {

    init {
        initView()
    }

    fun initView() {
        setContentView(R.layout.dialog_my_car_custom)
    }

    class Builder(val context: Context) {

        fun create(): InstallPermissionDialog {
            val dialog = InstallPermissionDialog(context)
            dialog.window?.setBackgroundDrawable(context.resources.getDrawable(R.drawable.bg_dialog_rc_white))
            // Outside taps are ignored; only the buttons or the back key close it.
            dialog.setCanceledOnTouchOutside(false)
            dialog.findViewById<TextView>(R.id.dialog_title).text = "安装权限"
            dialog.findViewById<TextView>(R.id.dialog_content).text = "安装新版本需要允许本应用安装未知应用，请在设置中开启"
            dialog.findViewById<Button>(R.id.dialog_btn_left).text = "取消"
            dialog.findViewById<Button>(R.id.dialog_btn_right).text = "去设置"
            dialog.findViewById<Button>(R.id.dialog_btn_left).setOnClickListener {
                // Cancel only closes the dialog; the Builder offers no callback for it.
                dialog.dismiss()
            }
            dialog.findViewById<Button>(R.id.dialog_btn_right).setOnClickListener {
                context.startActivity(
                    Intent(
                        Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                        Uri.parse("package:" + context.packageName)
                    )
                )
                // Dismissed after the settings screen is launched, so the dialog is already gone
                // when the user comes back.
                dialog.dismiss()
            }
            return dialog
        }
    }
}
