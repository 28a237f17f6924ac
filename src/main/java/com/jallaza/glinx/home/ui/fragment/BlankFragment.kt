/*
 * A fragment that supplies only its layout id through IFragment; initView sets up nothing.
 */
package com.jallaza.glinx.home.ui.fragment

import androidx.fragment.app.Fragment
import com.cx.mvvm.base.IFragment
import com.jallaza.glinx.R

/**
 * A simple [Fragment] subclass.
 */
class BlankFragment : Fragment(), IFragment {
    override fun getLayoutId(): Int = R.layout.fragment_one

    override fun initView() {
    }
}
