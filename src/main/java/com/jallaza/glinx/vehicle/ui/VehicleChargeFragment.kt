/*
 * Holds the token and vin read from shared preferences in initView, plus a type string from the
 * fragment arguments that is also written into the endurance_num text view; the listener and
 * observer hooks do nothing.
 */
package com.jallaza.glinx.vehicle.ui

import android.os.Bundle
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.blankj.utilcode.util.SPUtils
import com.cx.mvvm.mvvm.IMvmFragment
import com.jallaza.glinx.R

class VehicleChargeFragment : Fragment(),IMvmFragment {

    private val ARG_PARAM1 = "param1"


   private var token = ""
   private var vin = ""
    private var type = ""

    override fun initView() {
        token = SPUtils.getInstance().getString("token","")
        vin = SPUtils.getInstance().getString("vin","")

    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            // toString() turns a missing param1 into the text "null".
            type = requireArguments().getString(ARG_PARAM1).toString()
            requireView().findViewById<TextView>(R.id.endurance_num).text=type
        }
    }

    override fun onResume() {
        super.onResume()
    }
    override fun initListener() {
    }

    override fun getLayoutId(): Int = R.layout.activity_charge_vehicle


    override fun dataObserver() {
    }
}
