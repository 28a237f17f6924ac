/*
 * Shows the cancellation notice and blocks moving on until the agreement checkbox is ticked. Then
 * it opens `CancelAccountActivity` and finishes itself. `initAgreement` turns the bracketed title
 * in the agreement line into a blue, non-underlined link to the cancellation agreement web page.
 */
package com.jallaza.glinx.user.ui

import android.content.Intent
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import com.cx.mvvm.base.BaseBackActivity
import com.cx.mvvm.mvvm.IMvmActivity
import com.jallaza.glinx.R
import com.jallaza.glinx.account.ui.WebActivity
import com.jallaza.glinx.utils.MyToasts

class CancelNoticeActivity : BaseBackActivity(), IMvmActivity {
    override fun initView() {
        initGestureDector()
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        initAgreement()
        findViewById<Button>(R.id.btn_ok).setOnClickListener {
            // Without the tick, a toast is shown and nothing else happens.
            if(!findViewById<CheckBox>(R.id.cb_agreement).isChecked){
                MyToasts.show("请先阅读并同意协议")
                return@setOnClickListener
            }
            startActivity(Intent(this, CancelAccountActivity::class.java))
            // Finishing here drops the notice from the back stack, so pressing back on the form
            // skips it.
            finish()
        }
    }

    private fun initAgreement() {
        val content = "已阅读并同意《注销提醒》"
        val startOne = content.indexOf("《注销提醒》")
        // The bracketed title is 6 characters and follows 6 leading characters, so the span runs
        // from 6 to 12 and covers the whole title.
        val endOne = startOne + 6
        val spannableString = SpannableStringBuilder(content)
        spannableString.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                WebActivity.openWebView(
                    this@CancelNoticeActivity,
                    WebActivity.baseUrl + "login/cancellationAgreement",
                    false,
                    null,
                    false
                )
            }

            // Keeps the base link styling, then sets the colour and removes the underline.
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = Color.parseColor("#3175FF")
                ds.isUnderlineText = false
            }
        }, startOne, endOne, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // Without this movement method, taps on the `ClickableSpan` would not reach `onClick`.
        findViewById<TextView>(R.id.tv_agreement).movementMethod =
            LinkMovementMethod.getInstance()
        findViewById<TextView>(R.id.tv_agreement).text = spannableString
    }

    override fun getLayoutId(): Int = R.layout.activity_cancel_notice
}
