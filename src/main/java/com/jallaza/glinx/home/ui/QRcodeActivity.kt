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
import com.blankj.utilcode.util.SizeUtils
import com.cx.mvvm.base.BaseBackActivity
import com.cx.mvvm.widget.BaseTitle
import com.jallaza.glinx.R
import com.jallaza.glinx.databinding.ActivityQrcodeBinding

/**
 * 扫一扫：标题栏下是取景区，中间是扫描框和提示。这里没有相机引擎，取景区只是一块底色。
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

        val preview = FrameLayout(this)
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
    }
}
