package com.jallaza.glinx.home.ui

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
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
import com.journeyapps.barcodescanner.DecoratedBarcodeView

/**
 * 扫一扫：标题栏下是相机取景区，中间是扫描框和提示；扫到的码交给充电 SDK（首次先征得同意）。
 * 布局 activity_qrcode 只有根布局，标题栏和取景区在这里加进去。
 */
class QRcodeActivity : BaseBackActivity() {

    private lateinit var dataBinding: ActivityQrcodeBinding
    private lateinit var preview: DecoratedBarcodeView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dataBinding = DataBindingUtil.setContentView(this, R.layout.activity_qrcode)
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        initGestureDector()

        val root = dataBinding.root as ViewGroup
        val title = BaseTitle(this)
        title.setTitleText("扫一扫")
        root.addView(title, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(44f)))

        preview = DecoratedBarcodeView(this)
        preview.setBackgroundColor(Color.parseColor("#333333"))
        root.addView(preview, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))

        val frame = View(this)
        frame.background = GradientDrawable().apply {
            setStroke(SizeUtils.dp2px(2f), Color.WHITE)
        }
        val frameSize = SizeUtils.dp2px(240f)
        preview.addView(frame, FrameLayout.LayoutParams(frameSize, frameSize, Gravity.CENTER))

        val tips = TextView(this)
        tips.text = "将二维码放入框内，即可自动扫描"
        tips.setTextColor(Color.WHITE)
        tips.textSize = 14f
        preview.addView(tips, FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER
        ).apply { topMargin = frameSize / 2 + SizeUtils.dp2px(32f) })
        preview.decodeSingle { scanned(it.text) }
    }

    override fun onResume() {
        super.onResume()
        preview.resume()
    }

    override fun onPause() {
        super.onPause()
        preview.pause()
    }

    /** 扫码充电由第三方充电平台提供：同意过（qrcode_other）直接交给充电 SDK，否则先弹告知框 */
    private fun scanned(result: String) {
        if (SPUtils.getInstance().getBoolean(Const.QRCODE_OTHER)) {
            StartChargeSDK.checkPermissionAndStartChargeSDK(this, result)
            finish()
            return
        }
        QRcodeDialogDialog.Builder(this)
            .setOnLeftClickListener { finish() }
            .setOnRightClickListener {
                SPUtils.getInstance().put(Const.QRCODE_OTHER, true)
                StartChargeSDK.checkPermissionAndStartChargeSDK(this, result)
                finish()
            }.create().show()
    }
}
