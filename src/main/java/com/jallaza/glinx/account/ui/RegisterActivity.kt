/*
 * Registration screen bound to RegisterViewModel, whose only wiring shows a fixed toast when
 * btnShowToast is tapped.
 */
package com.jallaza.glinx.account.ui

import android.widget.Button
import com.cx.mvvm.annotation.BindViewModel
import com.cx.mvvm.base.BaseBackActivity
import com.cx.mvvm.mvvm.IMvmActivity
import com.jallaza.glinx.R
import com.jallaza.glinx.account.vm.RegisterViewModel

class RegisterActivity: BaseBackActivity(), IMvmActivity {
    @BindViewModel
    lateinit var loginViewModel: RegisterViewModel
    override fun getLayoutId(): Int = R.layout.activity_register


    /**
     * Runs IMvmActivity's initData first, then enables the back gesture before wiring the button.
     */
    override fun initData() {
        super<IMvmActivity>.initData()
        initGestureDector()
        findViewById<Button>(R.id.btnShowToast).setOnClickListener {
            showToast("hello")
        }
    }


}
