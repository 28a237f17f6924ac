/*
 * Verifies the user with an SMS code sent to the stored mobile number before moving on to a PIN or
 * password change. initArgs reads the "type" extra, which picks both the SMS code type and the
 * next screen. initView sends the first code and passes the six-digit entry to the check call.
 * Observers start a 60-second resend countdown when a send succeeds, and on each check result
 * either open the next screen or count down the remaining attempts, logging out at zero.
 */
package com.jallaza.glinx.vehicle.ui

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.WindowInsetsControllerCompat
import com.blankj.utilcode.util.SPUtils
import com.cx.mvvm.annotation.BindViewModel
import com.cx.mvvm.base.BaseBackActivity
import com.cx.mvvm.mvvm.IMvmActivity
import com.cx.mvvm.util.UserInfoUtils
import com.jallaza.glinx.R
import com.jallaza.glinx.common.view.vm.PhoneCodeViewModel
import com.jallaza.glinx.account.ui.SetPwdActivity
import com.jallaza.glinx.home.ui.HomeActivity
import com.jallaza.glinx.user.vm.SettingViewModel
import com.jallaza.glinx.utils.MyToasts
import com.jeremyliao.liveeventbus.LiveEventBus
import com.zhan.ktwing.utils.IntentUtils
import kotlinx.android.synthetic.main.activity_check_phone_code.*

class CheckPhoneCodeActivity :BaseBackActivity(), IMvmActivity{

    // Read once when the activity is constructed. The tips text at initView takes characters 7 to
    // 10, so the value needs at least 11 characters.
    private val phoneNumber = SPUtils.getInstance().getString("mobile", "10000000000")
    // The initializer skips the setter, so the error label stays hidden until the first wrong
    // code. Each later assignment shows it with the attempts left.
    private var passwordTimes = 5
        set(value) {
            findViewById<TextView>(R.id.phone_code_error).visibility = View.VISIBLE
            findViewById<TextView>(R.id.phone_code_error).text = getString(R.string.phone_code_error, value)
            field = value
        }

    // One timer is built with the activity, and every successful send restarts that same instance.
    private val timer = getTimer()
    private var timeCount = 60
        set(value) {
            // Reaching 0 stops the ticks and swaps the countdown row for the resend link.
            if (value == 0) {
                timer.cancel()
                showTimerCount = false
            }
            findViewById<TextView>(R.id.time_count).text = getString(R.string.notice_title_count, value)
            field = value
        }
    internal var gotoActivity = "pin"
    // Kept so the password flow can pass the verified code on to SetPwdActivity.
    internal var code = ""

    @BindViewModel
    lateinit var viewModel:PhoneCodeViewModel

    @BindViewModel
    lateinit var logoutViewModel:SettingViewModel

    // The setter keeps exactly one of the countdown row and the resend row visible.
    private var showTimerCount = false
        set(value) {
            if (!value) {
                findViewById<LinearLayout>(R.id.time_count_view).visibility = View.GONE
                findViewById<LinearLayout>(R.id.resend_code_view).visibility = View.VISIBLE
            } else {
                findViewById<LinearLayout>(R.id.time_count_view).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.resend_code_view).visibility = View.GONE
            }
            field = value
        }
    private var codeType:String = "SMS_REGANDLOGIN"

    override fun getLayoutId() = R.layout.activity_check_phone_code


    override fun initView() {
        initGestureDector()
        window?.attributes?.dimAmount = 0F
        WindowInsetsControllerCompat(window!!, window!!.decorView).isAppearanceLightStatusBars = true
        window?.statusBarColor = Color.argb(0,0,20,0)

        password_input_view.setPasswordLen(6)
        password_input_view.setShowPassword(true)
        // Runs once all six digits are entered, and sends them with the same phone number and code
        // type used for sending.
        password_input_view.onFinish {
            this.code = it
            viewModel.checkPinPhoneCode(phoneNumber, it, codeType)
        }

        // Any type other than "password" gets the same label as "pin". The number shows only its
        // last four digits, e.g. "10000000000" gives "0000".
        send_phone_code_tips.text = getString(R.string.identity_check_tips, if(gotoActivity == "pin") "安全码" else if(gotoActivity == "password") "密码" else "安全码", phoneNumber.substring(7,11) )

        // A code is requested as soon as the screen opens. The countdown starts only when the send
        // observer reports success, not here.
        viewModel.sendPhoneCode(phoneNumber, codeType)
        resend_code.setOnClickListener {
            viewModel.sendPhoneCode(phoneNumber, codeType)
        }
    }

    override fun dataObserver() {

        quickObserve(viewModel.pinPhoneCodeResult){
            onSuccess{
                startTimeCount()
            }
        }

        quickObserve(viewModel.pinPhoneCheckResult){
            onSuccess{
                // The result is compared as text, so only a value that prints as "true" counts as
                // a match.
                if(it.toString() == "true") {
                    // An unrecognised type opens no screen but still finishes below.
                    when (gotoActivity) {
                        "pin" -> {
                            val intent = Intent(this@CheckPhoneCodeActivity, CheckPinActivity::class.java)
                            IntentUtils.fillIntentArguments(intent, arrayOf("pinType" to CheckPinActivity.PinType.UpdatePin))
                            startActivity(intent)
                        }
                        "password" -> {
                            val intent = Intent(this@CheckPhoneCodeActivity, SetPwdActivity::class.java)
                            IntentUtils.fillIntentArguments(intent, arrayOf("code" to code, "first" to false))
                            startActivity(intent)
                        }
                    }
                    finish()
                }else{
                    // Clears the boxes so the next attempt starts empty.
                    password_input_view.clearPassword()

                    // Starting from 5, the fifth wrong code brings this to 0.
                    passwordTimes -= 1

                    // Out of attempts: log the user out
                    if (passwordTimes == 0){
                        loginOut()
                        MyToasts.show(getString(R.string.identity_check_fail))
                    }
                }
            }
        }

        super.dataObserver()
    }

    private fun getTimer():CountDownTimer{
        // 61 s with 1 s ticks: the first tick fires at once and takes timeCount from 60 to 59, so
        // about 60 ticks reach 0, and the setter cancels the timer there. A skipped tick leaves
        // the count above 0, so onFinish sets it to 0.
        return object :CountDownTimer(61 * 1000, 1 * 1000){
            override fun onTick(millisUntilFinished: Long) {
                timeCount -= 1
            }

            override fun onFinish() {
                timeCount = 0
            }

        }
    }

    override fun initArgs(extras: Bundle?): Boolean {
        // A missing bundle or a missing "type" both fall back to "pin".
        gotoActivity = extras?.getString("type")?:"pin"
        codeType = when(gotoActivity){
            "pin" -> "SMS_REGANDLOGIN"
            "password" -> "SMS_RESET_PASS"
            else -> "SMS_REGANDLOGIN"
        }

        return super.initArgs(extras)
    }

    internal fun startTimeCount(){
        // Resetting to 60 before start lets a resend restart a full count, and the setter redraws
        // the label at once.
        timeCount = 60
        showTimerCount = true
        timer.start()
    }

    private fun stopTimeCount(){
        timer.cancel()
        timeCount = 0
        showTimerCount = false
    }

    internal fun loginOut(){
        logoutViewModel.run {
            // The observer is attached before requestLogout, so the reply is handled here. It
            // clears user data, flags the Mine tab, posts the logout event, opens HomeActivity and
            // closes this screen.
            logoutData.observe(this@CheckPhoneCodeActivity) {
                UserInfoUtils.clearUserInfo()
                val intent = Intent(this@CheckPhoneCodeActivity, HomeActivity::class.java)
                SPUtils.getInstance().put("goToMine", true)
                LiveEventBus.get<String>("logout_success").post("logout_success")
                startActivity(intent)
                finish()
            }
            requestLogout()
        }
    }
}
