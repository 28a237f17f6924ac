/*
 * Shows the PIN and fingerprint settings screen and keeps two fields that mirror stored
 * preferences: pinCode from the "PIN" key and touchId from the "touchEnable" key. onStart reloads
 * the PIN each time the screen becomes visible, so the label and the click branches reflect a PIN
 * stored while another screen was in front. Tapping the PIN row opens the setup flow when no PIN
 * exists and otherwise the phone-code check. The fingerprint switch writes its preference only
 * after the biometric prompt succeeds or the close dialog is confirmed, and then redraws through
 * setTouchId.
 */
package com.jallaza.glinx.user.ui

import android.content.Intent
import android.graphics.Color
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.view.WindowInsetsControllerCompat

import com.blankj.utilcode.util.SPUtils
import com.cx.mvvm.base.BaseBackActivity
import com.cx.mvvm.base.IActivity
import com.jallaza.glinx.R
import com.jallaza.glinx.common.view.popout.ShowMessageDialog
import com.jallaza.glinx.utils.BiometricUtils
import com.jallaza.glinx.utils.MyToasts
import com.jallaza.glinx.vehicle.ui.CheckPhoneCodeActivity
import com.jallaza.glinx.vehicle.ui.CheckPinActivity
import com.zhan.ktwing.utils.IntentUtils

class PinSettingActivity : BaseBackActivity(), IActivity {
    /**
     * Mirrors the fingerprint switch. The click handler reads it to choose between enabling and
     * disabling, and only setTouchId changes it.
     */
    private var touchId = false
    /**
     * Read once when the activity is constructed. An empty value means no PIN is set, and onStart
     * overwrites it through setPinCode.
     */
    private var pinCode = SPUtils.getInstance().getString("PIN")

    /**
     * Updates the status label and the cached field together so the two stay in step. An empty
     * string shows the not-set text.
     */
    private fun setPinCode(pinCodeStr: String) {
        if (pinCodeStr.isEmpty()) {
            findViewById<TextView>(R.id.pin_setting).text = getString(R.string.not_setting)
        } else
            findViewById<TextView>(R.id.pin_setting).text = getString(R.string.setted)
        pinCode = pinCodeStr
    }

    /**
     * Redraws the switch image and updates the field but does not persist anything, so callers
     * that change the setting write touchEnable themselves.
     */
    private fun setTouchId(enable: Boolean) {
        findViewById<ImageView>(R.id.btn_fingerprint).setBackgroundResource(if (enable) R.mipmap.account_swithch_on else R.mipmap.account_swithch_off)
        touchId = enable
    }

    override fun initView() {
        initGestureDector()
        // onStart calls setPinCode right after this, and that call also covers the empty case.
        if (pinCode.isNotEmpty()) {
            findViewById<TextView>(R.id.pin_setting).text = getString(R.string.setted)
        }
        window?.attributes?.dimAmount = 0f
        WindowInsetsControllerCompat(window!!, window!!.decorView).isAppearanceLightStatusBars = true
        // An alpha of 0 makes the status bar fully transparent, so the colour channels have no
        // visible effect.
        window?.statusBarColor = Color.argb(0, 0, 20, 0)
        setTouchId(SPUtils.getInstance().getBoolean("touchEnable", false))
        findViewById<LinearLayout>(R.id.set_pin_view).setOnClickListener {
            if (pinCode.isEmpty()) {
                val intent = Intent(this, CheckPinActivity::class.java)
                // The pinType extra selects the SetPin flow in CheckPinActivity.
                IntentUtils.fillIntentArguments(intent, arrayOf("pinType" to CheckPinActivity.PinType.SetPin))
                startActivity(intent)
            } else {
                startActivity(Intent(this, CheckPhoneCodeActivity::class.java))
            }
        }
        // Fingerprint toggle: requires a PIN first, then enables via biometric prompt or disables after confirmation
        findViewById<ImageView>(R.id.btn_fingerprint).setOnClickListener {
            if (pinCode.isEmpty()) {
                withoutSetPin {
                    val intent = Intent(this, CheckPinActivity::class.java)
                    IntentUtils.fillIntentArguments(intent, arrayOf("pinType" to CheckPinActivity.PinType.SetPin))
                    startActivity(intent)
                }

            } else if (!touchId) {
                val biometricUtils = BiometricUtils(this)
                val cancelText = resources.getString(R.string.cancel)
                biometricUtils.biometric(cancelText, object : BiometricUtils.FingerprintCallback {
                    // Cancelling leaves both the switch and the stored preference unchanged.
                    override fun onCancel() {
                    }

                    override fun onSuccess() {
                        SPUtils.getInstance().put("touchEnable", true)
                        setTouchId(true)
                        MyToasts.show(resources.getString(R.string.touch_id_enable))
                    }

                    override fun onFailed() {
                        // touchId is already false in this branch, so this only redraws the
                        // switch, and nothing is written to preferences.
                        setTouchId(false)
                    }
                })
            } else {
                closeFinger {
                    SPUtils.getInstance().put("touchEnable", false)
                    setTouchId(false)
                    MyToasts.show(resources.getString(R.string.touch_id_disable))
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        setPinCode(SPUtils.getInstance().getString("PIN"))
    }

    /**
     * The dialog cannot be dismissed by tapping outside it. Only the right button runs success,
     * and it runs before the dialog is dismissed; the left button only dismisses.
     */
    private fun closeFinger(success: () -> Unit) {
        ShowMessageDialog(this).onLeftBtnClick { dialog ->
            dialog.dismiss()
        }.setRightBtnText("关闭")
            .onRightBtnClick { dialog ->
                success()
                dialog.dismiss()
            }
            .setContent(getString(R.string.close_finger))
            .setOutsideHide(false)
            .show()
    }

    private fun closeFaceId(success: () -> Unit) {
        ShowMessageDialog(this).onLeftBtnClick { dialog ->
            dialog.dismiss()
        }.setRightBtnText("关闭")
            .onRightBtnClick { success() }
            .setContent(getString(R.string.close_face_id))
            .show()
    }

    /**
     * Uses the same dialog shape as closeFinger: it asks the user to set a PIN first and runs
     * success only from the right button.
     */
    private fun withoutSetPin(success: () -> Unit) {
        ShowMessageDialog(this).onLeftBtnClick { dialog ->
            dialog.dismiss()
        }.setRightBtnText("去设置")
            .onRightBtnClick { dialog ->
                success()
                dialog.dismiss()
            }
            .setContent(getString(R.string.without_set_pin))
            .setOutsideHide(false)
            .show()
    }

    private fun withoutSetFace(success: () -> Unit) {
        ShowMessageDialog(this).onLeftBtnClick { dialog ->
            dialog.dismiss()
        }.setRightBtnText("去设置")
            .onRightBtnClick { success() }
            .setContent(getString(R.string.without_face_id))
            .show()
    }

    private fun withoutFace(success: () -> Unit) {
        ShowMessageDialog(this).onLeftBtnClick { dialog ->
            dialog.dismiss()
        }.setRightBtnText("去设置")
            .onRightBtnClick { success() }
            .setContent(getString(R.string.without_face))
            .show()
    }

    /**
     * Every findViewById lookup in this class relies on view ids defined in this layout.
     */
    override fun getLayoutId() = R.layout.activity_pin_setting
}
