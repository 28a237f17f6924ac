/*
 * Shows a screen that holds EnterpriseCertificationFragment in the ent_auth_view container.
 * initView styles the status bar with dark icons and a fixed colour, then adds the fragment unless
 * one is already there.
 */
package com.jallaza.glinx.user.ui

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.cx.mvvm.base.IActivity
import com.jallaza.glinx.R

// 企业认证
class EnterpriseCertificationActivity : AppCompatActivity(), IActivity {

    /**
     * Created only when first read, which happens only when the container is empty.
     */
    private val fragment: EnterpriseCertificationFragment by lazy {
        EnterpriseCertificationFragment()
    }

    override fun initView() {
        val wic = WindowInsetsControllerCompat(window!!, window!!.decorView)
        wic.isAppearanceLightStatusBars = true
        window?.statusBarColor = ContextCompat.getColor(this, R.color.status_bar)
        // The fragment is added only when the container holds none, so a recreated activity
        // keeps the restored one.
        if (supportFragmentManager.findFragmentById(R.id.ent_auth_view) == null) {
            supportFragmentManager.beginTransaction().apply {
                add(R.id.ent_auth_view, fragment)
            }.commit()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_enterprise_certification
    }
}
