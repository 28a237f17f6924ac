/*
 * Displays the car service layout as a static screen, since initView attaches no views or
 * listeners.
 */
package com.jallaza.glinx.home.ui.fragment

import androidx.fragment.app.Fragment
import com.cx.mvvm.base.IFragment
import com.jallaza.glinx.R

class ServicesFragment : Fragment(), IFragment {
    override fun initView() {
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_car_service
    }
}
