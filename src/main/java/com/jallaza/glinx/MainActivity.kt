/*
 * Serves as a launcher panel in which each button in the activity_main layout opens another screen
 * through an explicit Intent, except btnCollect, which shows a toast. The layout comes from
 * getLayoutId and the listeners are attached in initView, so every button id used there must exist
 * in that layout, or the lookup returns null and setOnClickListener throws.
 */
package com.jallaza.glinx

import android.content.Intent
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import com.cx.mvvm.base.IActivity
import com.cx.mvvm.widget.LoadingDialog
import com.jallaza.glinx.account.ui.LoginActivity
import com.jallaza.glinx.carservice.ui.MapActivity
import com.jallaza.glinx.empty.EmptyActivity
import com.jallaza.glinx.fragment.TestActivity
import com.jallaza.glinx.home.ui.HomeActivity
import com.jallaza.glinx.superbar.SuperBarActivity
import com.jallaza.glinx.welcome.WelcomeActivity
import com.zhan.ktwing.ext.Toasts

/**
 * 首页面板
 */
class MainActivity : AppCompatActivity(), IActivity {
    /**
     * Supplies the layout whose views initView looks up by id.
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_main
    }

    /**
     * 初始化视图
     */
    override fun initView() {
        // Runs the inherited initView first, then wires the buttons.
        super.initView()

        findViewById<Button>(R.id.btnEmpty).setOnClickListener {
            startActivity(Intent(this, EmptyActivity::class.java))
        }
        findViewById<Button>(R.id.btnLogin).setOnClickListener {
            startActivity(Intent(this, LoginActivity::class.java))
        }
        //进入地图页面
        findViewById<Button>(R.id.btnRegister).setOnClickListener {
            startActivity(Intent(this, MapActivity::class.java))
        }
        // The returned value is not kept, so this activity holds no reference to what create
        // builds.
        LoadingDialog.create(supportFragmentManager)
        findViewById<Button>(R.id.btnItemView).setOnClickListener {
            startActivity(Intent(this, SuperBarActivity::class.java))
        }
        findViewById<Button>(R.id.btnHome).setOnClickListener {
            // Each tap starts a new HomeActivity on top of this screen and leaves this panel in
            // the back stack.
            startActivity(Intent(this, HomeActivity::class.java))


        }
        findViewById<Button>(R.id.btnCollect).setOnClickListener {
            // Uses this activity as the context and a fixed text, so no other screen is started
            // here.
            Toasts.toast(this, "Hello World")
        }
        findViewById<Button>(R.id.btnFragment).setOnClickListener {
            startActivity(Intent(this, TestActivity::class.java))
        }
        //加载viewpager引导页面
        findViewById<Button>(R.id.btnViewPageFragment).setOnClickListener {
            startActivity(Intent(this, WelcomeActivity::class.java))

        }
    }


}
