/*
 * Builds a scan screen in code: a title bar, then a dark area holding a prompt, a single-line text
 * field and a confirm button. Confirming passes the trimmed text to scanned. If the QRCODE_OTHER
 * preference is already true, scanned hands the text straight to the charging SDK; otherwise it
 * first shows a consent dialog. The activity finishes after the SDK call or after either dialog
 * button.
 */
package com.jallaza.glinx.home.ui

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.SizeUtils
import com.cx.mvvm.base.BaseBackActivity
import com.cx.mvvm.widget.BaseTitle
import com.jallaza.glinx.R
import com.jallaza.glinx.databinding.ActivityQrcodeBinding
import com.jallaza.glinx.utils.Const
import com.jallaza.glinx.utils.StartChargeSDK
import com.jallaza.glinx.widget.QRcodeDialogDialog

/**
 * 扫一扫：标题栏下是取景区（相机的替身：输入码的内容）；扫到的码交给充电 SDK（首次先征得同意）。
 * 布局 activity_qrcode 只有根布局，标题栏和取景区在这里加进去。
 */
class QRcodeActivity : BaseBackActivity() {

    private lateinit var dataBinding: ActivityQrcodeBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dataBinding = DataBindingUtil.setContentView(this, R.layout.activity_qrcode)
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        initGestureDector()

        val root = dataBinding.root as ViewGroup
        val title = BaseTitle(this)
        title.setTitleText("扫一扫")
        root.addView(title, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(44f)))

        // 这里没有相机（一台设备）：和充电 SDK 的扫码页一样，扫到的内容由用户输入，确定后如扫码一样交出
        val preview = LinearLayout(this)
        preview.orientation = LinearLayout.VERTICAL
        preview.gravity = Gravity.CENTER
        preview.setBackgroundColor(Color.parseColor("#333333"))
        // Zero height with weight 1 makes this area fill the space under the title.
        root.addView(preview, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))

        val tips = TextView(this)
        tips.text = "请输入二维码内容"
        tips.setTextColor(Color.WHITE)
        tips.textSize = 14f
        preview.addView(tips)
        val code = EditText(this)
        code.setSingleLine()
        code.setTextColor(Color.WHITE)
        // The field is a fixed 240dp wide, converted to pixels.
        preview.addView(code, LinearLayout.LayoutParams(SizeUtils.dp2px(240f), ViewGroup.LayoutParams.WRAP_CONTENT))
        val confirm = Button(this)
        confirm.text = "确定"
        confirm.setOnClickListener {
            val text = code.text.toString().trim()
            // Blank or whitespace-only input is ignored, so "  " trims to empty and the button
            // does nothing.
            if (text.isNotEmpty()) scanned(text)
        }
        preview.addView(confirm)
    }

    /** 扫码充电由第三方充电平台提供：同意过（qrcode_other）直接交给充电 SDK，否则先弹告知框 */
    private fun scanned(result: String) {
        if (SPUtils.getInstance().getBoolean(Const.QRCODE_OTHER)) {
            // finish is called right after the SDK call, and the early return skips the dialog.
            StartChargeSDK.checkPermissionAndStartChargeSDK(this, result)
            finish()
            return
        }
        QRcodeDialogDialog.Builder(this)
            .setOnLeftClickListener { finish() }
            .setOnRightClickListener {
                // Consent is stored before starting the SDK, so later scans skip the dialog.
                SPUtils.getInstance().put(Const.QRCODE_OTHER, true)
                StartChargeSDK.checkPermissionAndStartChargeSDK(this, result)
                finish()
            }.create().show()
    }
}
