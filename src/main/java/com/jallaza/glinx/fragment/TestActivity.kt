package com.jallaza.glinx.fragment

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.cx.mvvm.base.IActivity
import com.jallaza.glinx.R

class TestActivity : AppCompatActivity(), IActivity {
    override fun getLayoutId(): Int = R.layout.activity_test

    override fun initView() {
        super.initView()
        // Adds a TestFragment only when the container holds none, so a recreated activity keeps
        // the restored one.
        if (supportFragmentManager.findFragmentById(R.id.mContainer) == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.mContainer, TestFragment())
                .commit()
        }
    }
}
