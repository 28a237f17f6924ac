package com.jallaza.glinx.fragment

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.cx.mvvm.base.IActivity
import com.jallaza.glinx.R

class TestActivity : AppCompatActivity(), IActivity {
    override fun getLayoutId(): Int = R.layout.activity_test

    override fun initView() {
        super.initView()
        // Adds a new TestFragment each time initView runs; nothing here checks for one already in
        // the container.
        supportFragmentManager.beginTransaction()
            .add(R.id.mContainer, TestFragment())
            .commit()
    }
}
