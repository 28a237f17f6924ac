package com.jallaza.glinx.utils

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings
import java.util.UUID

/**
 * 设备标识
 */
object MacSignature {

    /**
     * A UUID derived from the device's ANDROID_ID, so the same device and signing key always give
     * the same id.
     */
    @SuppressLint("HardwareIds")
    fun getDeviceId(context: Context): String {
        // A null ANDROID_ID is hashed as an empty string, so all such devices share one id.
        val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
        return UUID.nameUUIDFromBytes(androidId.toByteArray()).toString()
    }
}
