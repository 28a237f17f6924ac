/*
 * Shows a strong-biometric prompt on an activity and maps its outcomes onto FingerprintCallback.
 * biometric() checks availability first, then authenticates through one BiometricPrompt that is
 * built lazily and cached on the instance, so the callback passed on the first call receives every
 * later result. The mismatch flag and counter are instance state kept across calls. Some error
 * codes show a toast or a settings dialog instead of calling back.
 */
package com.jallaza.glinx.utils

import android.os.Build
import android.provider.Settings
import androidx.annotation.RequiresApi
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.blankj.utilcode.util.SPUtils
import com.jallaza.glinx.R
import com.jallaza.glinx.common.view.popout.ShowMessageDialog

class BiometricUtils(val context: FragmentActivity) {

    interface FingerprintCallback {
        //成功
        fun onSuccess()

        //取消
        fun onCancel()

        //失败次数过多
        fun onFailed()
    }

    internal var biometricPrompt: BiometricPrompt? = null
    internal var touchFailed = false//是否触发了输错指纹
    internal var touchFailedTimes = 0//输错指纹次数

    fun biometric(buttonText: String, callback: FingerprintCallback) {
        // If the check fails, nothing is shown and no callback fires; with nothing enrolled, a
        // settings dialog appears instead.
        if (checkFingerprint(true)) {
            // On the manufacturer matched by checkIsHuaWei, the negative button shows
            // R.string.none rather than buttonText. The label must not be empty, since PromptInfo
            // build() rejects an empty negative text.
            getBiometricPrompt(callback).authenticate(
                getPromptInfo(
                    if (checkIsHuaWei()) context.resources.getString(R.string.none) else buttonText
                )
            )
        }
    }

    /**
     * 配置弹出框
     */
    private fun getPromptInfo(buttonText: String) = BiometricPrompt.PromptInfo.Builder()
        .setTitle("请验证指纹")
        .setNegativeButtonText(buttonText)
        .setSubtitle("")
        .setDescription("")
        .build()

    /**
     * 配置验证详细信息
     */
    private fun getBiometricPrompt(callback: FingerprintCallback): BiometricPrompt {
        if (biometricPrompt == null) {
            biometricPrompt = BiometricPrompt(
                context,
                ContextCompat.getMainExecutor(context),
                object : BiometricPrompt.AuthenticationCallback() {
                    override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                        callback.onSuccess()
                        super.onAuthenticationSucceeded(result)
                    }

                    override fun onAuthenticationError(
                        errorCode: Int,
                        errString: CharSequence
                    ) {
                        when (errorCode) {
                            BiometricPrompt.ERROR_CANCELED,//调用了 cancel()返回该错误
                            BiometricPrompt.ERROR_USER_CANCELED//用户取消
                            -> {
                                callback.onCancel()
                            }
                            // Permanent lockout only shows a toast; the caller gets no callback.
                            BiometricPrompt.ERROR_LOCKOUT_PERMANENT//超过最大尝试次数，需要用户操作才能解锁
                            -> {
                                val messages = context.resources.getString(R.string.try_error)
                                MyToasts.show(messages)
                            }
                            BiometricPrompt.ERROR_LOCKOUT//超过最大尝试次数，请过30秒后尝试
                            -> {
                                // touchFailed turns true after any mismatched finger on this
                                // instance, so a lockout after a mismatch reports onFailed, while
                                // a lockout met with no mismatch yet only shows a toast.
                                if (touchFailed){//摸指纹失败时触发
                                    callback.onFailed()
                                }else{
                                    val messages = context.resources.getString(R.string.try_error)
                                    MyToasts.show(messages)
                                }
                            }
                            BiometricPrompt.ERROR_NEGATIVE_BUTTON//用户按下负面按钮
                            -> {
                                callback.onCancel()
                            }
                            // This case and the next open the settings dialog and give the caller
                            // no callback.
                            BiometricPrompt.ERROR_NO_BIOMETRICS//没有录入指纹
                            -> {
                                showSetFingerprintDialog()
                            }
                            BiometricPrompt.ERROR_NO_DEVICE_CREDENTIAL//设备没有设置锁屏凭据
                            -> {
                                showSetFingerprintDialog()
                            }
                            else -> {
                                callback.onCancel()
                            }
                        }
                        super.onAuthenticationError(errorCode, errString)
                    }

                    override fun onAuthenticationFailed() {
                        // Counts only unrecognized fingers: failures one to four just count, and
                        // the fifth cancels the prompt and calls onFailed. The test is equality,
                        // so later failures on the same instance trigger nothing more.
                        touchFailed = true
                        touchFailedTimes++
                        if (touchFailedTimes==5){
                            biometricPrompt!!.cancelAuthentication()
                            callback.onFailed()
                        }
                        super.onAuthenticationFailed()
                    }

                })
        }
        return biometricPrompt!!
    }

    @RequiresApi(Build.VERSION_CODES.M)
    fun checkFingerprint(showDialog:Boolean): Boolean {
        // Returns false below API 23 at runtime, even though the annotation already asks callers
        // to guard the call.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return false
        // Only BIOMETRIC_SUCCESS gives true. A none-enrolled result also opens the settings dialog
        // when showDialog is set, and every other code, listed or not, gives false.
        return when (checkFingerprintCode()) {
            BiometricManager.BIOMETRIC_SUCCESS -> {
                true
            }
            BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE -> {
                false
            }
            BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE -> {
                false
            }
            BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED -> {
                if (showDialog)
                    showSetFingerprintDialog()
                false
            }
            else -> {false}
        }
    }

    /**
     * Reads the touchEnable flag from the default SPUtils store, giving false if it was never
     * written.
     */
    fun checkEnableTouchId()=SPUtils.getInstance().getBoolean("touchEnable",false)

    fun showSetFingerprintDialog() {
        ShowMessageDialog(context).setContent(R.string.set_fingerprint_tips)
            .onLeftBtnClick { i ->
                i.dismiss()
            }
            .setRightBtnText(R.string.to_set)
            .onRightBtnClick { i ->
                val intent = android.content.Intent(Settings.ACTION_SETTINGS)
                // Dismisses the dialog first, then opens the general system settings screen, not a
                // biometric-specific one.
                i.dismiss()
                context.startActivity(intent)
            }
            .setOutsideHide(false).show()
    }

    fun  checkIsHuaWei()=android.os.Build.MANUFACTURER=="HUAWEI"

    fun  checkIsMIUI()  =android.os.Build.MANUFACTURER=="Xiaomi"

    /**
     * Only strong-class biometrics count, so a device with only weaker ones never returns
     * BIOMETRIC_SUCCESS here.
     */
    fun checkFingerprintCode(): Int {
        return BiometricManager.from(context)
            .canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG)
    }
}
