/*
 * Handles biometric prompt results for the vehicle overview fragment. On success it stores
 * touchEnable as true in SPUtils preferences and shows the touch_id_enable string as a toast.
 * Failure and cancel do nothing.
 */
package com.jallaza.glinx.vehicle.ui

import com.blankj.utilcode.util.SPUtils
import com.jallaza.glinx.R
import com.jallaza.glinx.utils.BiometricUtils
import com.jallaza.glinx.utils.MyToasts

class TouchIdCallback(private val fragment: VehicleOverViewFragment) : BiometricUtils.FingerprintCallback {
    override fun onSuccess() {
        SPUtils.getInstance().put("touchEnable", true)
        // Reading the fragment's resources needs an attached fragment, so success must arrive
        // before it detaches.
        MyToasts.show(fragment.resources.getString(R.string.touch_id_enable))
    }

    override fun onFailed() {

    }

    override fun onCancel() {

    }
}
