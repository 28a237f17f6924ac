/*
 * Shows a PIN screen in one of three modes taken from the launch bundle: checking the stored PIN,
 * or entering a new PIN twice to set or replace it. Each completed entry in the PasswordInputView
 * goes to checkPin or setPin. These compare it with the "PIN" value in SPUtils preferences and
 * update the "PIN", "pinPass", "carFrom" and "carDisable" keys. The activity fields hold the first
 * entry waiting for confirmation and the wrong attempts left, and every finish also writes
 * "ota_update".
 */
package com.jallaza.glinx.vehicle.ui

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.core.view.WindowInsetsControllerCompat
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.cx.mvvm.base.BaseBackActivity
import com.cx.mvvm.base.IActivity
import com.cx.mvvm.widget.BaseTitle
import com.cx.mvvm.widget.PasswordInputView
import com.jallaza.glinx.R
import com.jallaza.glinx.utils.DateUtils
import com.jallaza.glinx.utils.MyToasts
import java.util.Date

class CheckPinActivity : BaseBackActivity(), IActivity {
    private var pinType: PinType = PinType.CheckPin
    /**
     * In SetPin and UpdatePin modes, empty means the next entry is the first one, and non-empty
     * holds that first entry until the confirming entry arrives.
     */
    private var pinCode: String = ""
    /**
     * Goes down by one on each wrong check and is never reset, so this screen allows four wrong
     * attempts in all before it locks out.
     */
    private var inputTimes: Int = 4
    /**
     * Copied into "carFrom" only when the check succeeds.
     */
    private var from: String = ""
    enum class PinType {
        CheckPin,
        SetPin,
        UpdatePin
    }

    override fun initBefore() {
        super.initBefore()
    }

    override fun initData() {
        super.initData()
    }

    override fun initListener() {
        super.initListener()
    }

    override fun initArgs(bundle: Bundle?): Boolean {
        bundle?.let {
            // Without a bundle the CheckPin default stays; with a bundle, the cast throws if
            // "pinType" is missing or is not a PinType.
            pinType = bundle.get("pinType") as PinType
            from = bundle.getString("from") ?: ""
        }
        return super.initArgs(bundle)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_check_pin
    }

    override fun initWidows() {
        super.initWidows()
    }

    override fun initView() {

        initGestureDector()
        // A dim amount of zero stops the content behind the window from dimming, and the status
        // bar colour has zero alpha, so it is transparent.
        window?.attributes?.dimAmount = 0.0f
        val windowInsetsController =
            WindowInsetsControllerCompat(window!!,
                window!!.decorView
            )
        windowInsetsController.isAppearanceLightStatusBars = true
        window?.statusBarColor = Color.argb(0, 0, 20, 0)
        findViewById<BaseTitle>(R.id.base_title_view).setTitleText(
            when (pinType) {
                PinType.CheckPin -> {
                    getString(R.string.check_pin)
                }
                PinType.SetPin -> {
                    getString(R.string.set_pin)
                }
                PinType.UpdatePin -> {
                    getString(R.string.update_pin)
                }
            }
        )
        // Finishes this screen before opening CheckPhoneCodeActivity, which also writes
        // "ota_update".
        findViewById<TextView>(R.id.reset_pin_btn).setOnClickListener {
            finish()
            startActivity(Intent(this, CheckPhoneCodeActivity::class.java))
        }
        if (pinType == PinType.CheckPin){
            findViewById<TextView>(R.id.reset_pin_btn).visibility = View.VISIBLE
        }
        // SetPin uses the set_pin_tips text and the other modes use input_pin, and only CheckPin
        // passes a blank format argument.
        findViewById<TextView>(R.id.input_pin_tips).text = getString(if (pinType == PinType.SetPin) R.string.set_pin_tips else R.string.input_pin,
            if (pinType == PinType.CheckPin) "" else "4位数字")
        // SetPin and UpdatePin both go to setPin, so both modes use the same enter-twice flow.
        findViewById<PasswordInputView>(R.id.input_pin_view).onFinish {
            when (pinType) {
                PinType.CheckPin -> {
                    checkPin(it)
                }
                PinType.SetPin -> {
                    setPin(it)
                }
                PinType.UpdatePin -> {
                    setPin(it)
                }
            }
        }
    }

    private fun checkPin(code: String) {
        if (checkPinCode(code)) {
            hideTips()
            // Stores the current time and the origin so other code can tell when and from where
            // the check passed.
            SPUtils.getInstance().put("pinPass", DateUtils.date2String(Date()))
            SPUtils.getInstance().put("carFrom", from)
            finish()
        } else {
            findViewById<PasswordInputView>(R.id.input_pin_view).clearPassword()
            inputTimes -= 1
            if (inputTimes == 0) {
                // Out of attempts: remember when the car was locked
                SPUtils.getInstance().put("carDisable", DateUtils.date2String(Date()))
                finish()
                MyToasts.show(getString(R.string.input_times_much))
            } else {
                // After the first miss the count is 3 and a plain error shows. After the second it
                // is 2 and the error includes the count, and the fourth miss reaches 0.
                showTips(if (inputTimes == 3) getString(R.string.input_pin_error) else getString(R.string.input_pin_error_times, inputTimes))
            }
        }
    }

    private fun setPin(code: String) {
        // An empty value marks the first of the two entries.
        if (pinCode == "") {
            pinCode = code
            findViewById<PasswordInputView>(R.id.input_pin_view).clearPassword()
            hideTips()
            findViewById<TextView>(R.id.input_pin_tips).text = getString(R.string.input_pin_twice)
        } else {
            if (pinCode == code) {
                finish()
                // A matching second entry saves the PIN and clears both the lockout time and the
                // last pass time.
                SPUtils.getInstance().put("PIN", code)
                SPUtils.getInstance().put("carDisable", "")
                SPUtils.getInstance().put("pinPass", "")
                MyToasts.show(getString(R.string.set_pin_success))
            } else {
                findViewById<PasswordInputView>(R.id.input_pin_view).clearPassword()
                // A mismatch returns to the first-entry stage and shows the opening prompt again.
                pinCode = ""
                findViewById<TextView>(R.id.input_pin_tips).text = getString(if (pinType == PinType.SetPin) R.string.set_pin_tips else R.string.input_pin,
                    if (pinType == PinType.CheckPin) "" else "4位数字")
                showTips(getString(R.string.set_pin_error))
            }
        }
    }

    private fun checkPinCode(code: String): Boolean {
        return SPUtils.getInstance().getString("PIN") == code
    }

    /**
     * With null tips the error view only becomes visible and keeps its earlier text.
     */
    private fun showTips(tips: String? = null) {
        findViewById<TextView>(R.id.input_pin_error).visibility = View.VISIBLE
        tips?.let {
            findViewById<TextView>(R.id.input_pin_error).text = it
        }
    }

    private fun hideTips() {
        // INVISIBLE keeps the view's space in the layout, so the rest of the screen does not
        // shift.
        findViewById<TextView>(R.id.input_pin_error).visibility = View.INVISIBLE
    }

    /**
     * Runs on every exit, including success, lockout and the reset button.
     */
    override fun finish() {
        SPUtils.getInstance().put("ota_update", "ota_update")
        super.finish()
    }

    private fun showCenterDialog(msg: String) {
        ToastUtils.getDefaultMaker().setBgColor(Color.BLACK)
        ToastUtils.getDefaultMaker().setTextColor(Color.WHITE)
        ToastUtils.getDefaultMaker().setGravity(Gravity.CENTER, 0, 0)
        ToastUtils.showShort(msg)
    }
}
