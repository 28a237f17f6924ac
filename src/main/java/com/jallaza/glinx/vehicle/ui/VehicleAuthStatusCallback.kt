/*
 * Receives the single-vehicle status lookup and stores its auth state and optional description on
 * the fragment. It also stores the vehicle response given at construction, then applies the auth
 * state on the scroll view's message queue.
 */
package com.jallaza.glinx.vehicle.ui

import android.widget.ScrollView
import com.jallaza.glinx.R
import com.jallaza.glinx.utils.RealUtils
import com.jallaza.glinx.vehicle.data.response.VehicleListRsp
import com.jallaza.glinx.vehicle.data.response.VehicleRsp

class VehicleAuthStatusCallback(
    private val fragment: VehicleOverViewFragment,
    private val rsp: VehicleRsp?
) : RealUtils.OnSingleCallBack {

    override fun callBack(vehicleListRsp: VehicleListRsp?) {
        fragment.authState = vehicleListRsp?.authStatus?.toInt()!!
        val description = vehicleListRsp?.description
        // A null or empty description keeps the previous authStateMsg.
        if (description != null && description != "") {
            fragment.authStateMsg = description
        }

        fragment.vehicleRsp = rsp!!

        val scrollView = fragment.requireView().findViewById<ScrollView>(R.id.overScrollView)
        // Posting defers hasAuthStatus until the UI thread handles the queued message, after the
        // fields above are set.
        scrollView.post {
            fragment.hasAuthStatus(fragment.authState)
        }
    }
}
