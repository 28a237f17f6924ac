/*
 * Lets the user set a new password with an SMS code sent to the mobile number saved under "mobile"
 * in SPUtils. A tap on the code button asks LoginViewModel to send the code. A successful send
 * starts a 60-second countdown, and each change to timeCount redraws that button. The confirm
 * button checks the input on the screen, shows any problem in password_error, and then calls
 * setPassword. On success a dialog appears, and its button logs out through SettingViewModel; the
 * logout result then clears user info and opens HomeActivity.
 */
package com.jallaza.glinx.account.ui

import android.content.Intent
import android.graphics.Color
import android.os.CountDownTimer
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.blankj.utilcode.util.SPUtils
import com.cx.mvvm.annotation.BindViewModel
import com.cx.mvvm.base.BaseBackActivity
import com.cx.mvvm.mvvm.IMvmActivity
import com.cx.mvvm.util.UserInfoUtils
import com.jallaza.glinx.R
import com.jallaza.glinx.account.LoginIdlingResource
import com.jallaza.glinx.account.vm.LoginViewModel
import com.jallaza.glinx.common.view.popout.ShowMessageDialog
import com.jallaza.glinx.home.ui.HomeActivity
import com.jallaza.glinx.user.vm.SettingViewModel
import com.jallaza.glinx.utils.TextUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.zhan.ktwing.ext.hideKeyboard
import kotlinx.android.synthetic.main.activity_set_psw.*

class SetPwdActivity : BaseBackActivity(), IMvmActivity {


    @BindViewModel
    lateinit var viewModel: LoginViewModel

    @BindViewModel
    lateinit var logoutViewModel: SettingViewModel

    private val mIdlingResource by lazy { LoginIdlingResource() }

    private var first = true
    // Read once when the activity is built and used for the code request; the confirm click reads
    // "mobile" again on its own.
    private val phone = SPUtils.getInstance().getString("mobile", "")

    override fun getLayoutId(): Int {
        return R.layout.activity_set_psw
    }

    // The setter drives the code button: 0 restores the normal label and colour and cancels the
    // timer, any other value shows the seconds left, and 60 also greys the button. For example,
    // startTimeCount sets 60 (grey, 60 shown), ticks lower it to 59, 58 and so on, and onFinish
    // sets 0.
    private var timeCount: Int = 0
        set(value) {
            if (value == 0) {
                find_get_code.text = resources.getString(R.string.get_verifyCode)
                find_get_code.setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.color_004679
                    )
                )
                timer.cancel()
            } else {
                find_get_code.text = resources.getString(R.string.resend_code_number, value)
            }
            if (value == 60) {
                find_get_code.setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.color_999999
                    )
                )
            }
            field = value
        }
    // One timer is built with the activity and reused, so each successful send restarts the same
    // countdown.
    private val timer = getTimer()

   override fun initView() {
        initGestureDector()
        val windowInsetsControllerCompat =
            WindowInsetsControllerCompat(window, window.decorView)
        windowInsetsControllerCompat.isAppearanceLightStatusBars = true
        window?.statusBarColor = Color.argb(0, 0, 20, 0)

        password_confirm.text = resources.getString(R.string.complete)
    }

    override fun initListener() {
        // Checks run in order: empty password, empty code, mismatched confirmation, then format.
        // Only the first failure is shown, and nothing is sent to the view model.
        password_confirm.setOnClickListener {
            val pwd = password.text.toString()
            if (pwd.isEmpty()) {
                showTips(resources.getString(R.string.password_empty_tip))
                return@setOnClickListener
            }
            if (password_code.text.isEmpty()) {
                showTips(resources.getString(R.string.password_code_empty_tip))
                return@setOnClickListener
            }
            val pwdCheck = password_check.text.toString()
            if (pwd != pwdCheck) {
                showTips(resources.getString(R.string.confirm_password_error_message))
                return@setOnClickListener
            }
            if (!TextUtils.checkPasswordFormat(pwd)) {
                showTips(resources.getString(R.string.password_patten_error))
                return@setOnClickListener
            } else {
                val verifyCode = password_code.text.toString()
                val phone = SPUtils.getInstance().getString("mobile")
                viewModel.setPassword(verifyCode, pwd, phone)
            }
        }

        find_get_code.setOnClickListener {
            // Codes can only be requested while no countdown is running, so taps during the 60
            // seconds do nothing.
            if (timeCount == 0) {
                viewModel.sendPhoneCode(phone, "SMS_RESET_PASS")
            }
        }

        this.root_set_password.setOnClickListener {
            it.hideKeyboard()
        }
    }

    private fun showTips(msg: String) {
        password_error.text = msg
        password_error.visibility = View.VISIBLE
    }

    override fun showToast(msg: String) {
        super<IMvmActivity>.showToast(msg)
        mIdlingResource.isIdleState()
    }

   override fun dataObserver() {
        viewModel.setPasswordData.observe(
            this, {
                val title = resources.getString(R.string.set_password_success)
                showDialog(title, true)
            }
        )

        // Any failure of setPassword is shown as a wrong verification code.
        viewModel.setPasswordData.observerError(this, {}, {
            val errorMsg = resources.getString(R.string.verify_code_error)
            showTips(errorMsg)
        })

        // Runs after the logout request started from the success dialog. It sets the goToMine flag
        // and posts logout_success before it opens HomeActivity and closes this screen.
        logoutViewModel.logoutData.observe(this) {
            UserInfoUtils.clearUserInfo()
            // 跳转到首页
            val intent = Intent(this@SetPwdActivity, HomeActivity::class.java)
            SPUtils.getInstance().put("goToMine", true)
            LiveEventBus.get<String>("logout_success").post("logout_success")
            startActivity(intent)
            finish()
        }

        // Only a successful send starts the countdown, so a failed request leaves the button
        // usable.
        viewModel.sendCodeData.quickObserve {
            onSuccess {
                startTimeCount()
            }
        }


    }


    fun startTimeCount() {
        timeCount = 60
        timer.start()
    }

    private fun getTimer(): CountDownTimer {
        // This is a 60,000 ms countdown that ticks every 1,000 ms. Ticks lower timeCount by one
        // each time, and onFinish forces it to 0 even if fewer ticks fired.
        return object : CountDownTimer(1000 * 60, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                timeCount--
            }

            override fun onFinish() {
                timeCount = 0
            }
        }
    }

    /**
     * 显示dialog
     */
    private fun showDialog(title: String, logout: Boolean) {
        // When logout is true, the right-hand button starts the logout request, and its reply is
        // handled by the logoutData observer.
        ShowMessageDialog(this).setContent(title).onRightBtnClick {
            if (logout) {
                logoutViewModel.requestLogout()
            }
            it.dismiss()
        }.show()
    }

}
