/*
 * A fragment that supplies its layout and runs only the interface's inherited initView setup.
 */
package com.jallaza.glinx.fragment

import androidx.fragment.app.Fragment
import com.cx.mvvm.mvvm.IMvmFragment
import com.jallaza.glinx.R

class TestFragment : Fragment(), IMvmFragment {
    override fun getLayoutId(): Int = R.layout.fragment_test

    override fun initView() {
        super.initView()

    }
}
