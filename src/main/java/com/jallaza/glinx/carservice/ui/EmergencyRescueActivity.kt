/*
 * Rescue screen that reads a single string resource for both the displayed number and the dialer
 * intent, so changing that resource changes both.
 */
package com.jallaza.glinx.carservice.ui

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import com.cx.mvvm.base.BaseBackActivity
import com.cx.mvvm.base.IActivity
import com.jallaza.glinx.R

/**
 * 紧急救援：显示救援电话，点拨打按钮打开拨号界面并填好号码。
 */
class EmergencyRescueActivity : BaseBackActivity(), IActivity {

    override fun getLayoutId() = R.layout.activity_emergency_rescue

    override fun initView() {
        initGestureDector()
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        findViewById<TextView>(R.id.tv_rescue_phone).text = resources.getString(R.string.default_telphone)
    }

    override fun initListener() {
        findViewById<TextView>(R.id.tv_rescue_call).setOnClickListener {
            // ACTION_DIAL only opens the dialer with the number filled in, so no call permission
            // is needed and the user still confirms the call.
            val intent = Intent(Intent.ACTION_DIAL)
            intent.data = Uri.parse("tel:" + resources.getString(R.string.default_telphone))
            startActivity(intent)
        }
    }
}
