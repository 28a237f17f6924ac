/*
 * Fingerprint callback for VehicleOverViewFragment. On success it stores the current time,
 * formatted by DateUtils, under "pinPass" and then runs block. On cancel it falls back to the
 * fragment's PIN check with from, and failures are ignored.
 */
package com.jallaza.glinx.vehicle.ui

import com.blankj.utilcode.util.SPUtils
import com.jallaza.glinx.utils.BiometricUtils
import com.jallaza.glinx.utils.DateUtils
import java.util.Date

class VehicleOverViewFragmentBiometricCallback(
    private val block: () -> Unit,
    private val fragment: VehicleOverViewFragment,
    private val from: String
) : BiometricUtils.FingerprintCallback {
    override fun onSuccess() {
        SPUtils.getInstance()
            .put("pinPass", DateUtils.date2String(Date()))
        block.invoke()

    }

    override fun onFailed() {
    }

    override fun onCancel() {
        fragment.startCheckPin(from)
    }

}
