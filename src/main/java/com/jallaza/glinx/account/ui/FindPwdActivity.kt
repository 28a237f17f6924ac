/*
 * Password-reset screen: the user enters a phone number, requests an SMS code through
 * PhoneCodeViewModel, then submits the code and a new password through LoginViewModel. A confirmed
 * code send starts a 60-second CountDownTimer whose ticks decrement timeCount, and that property's
 * setter keeps the get-code button's label and color in step. The next button validates inputs
 * locally and shows the first error in find_tips. Server results arrive through the observers in
 * dataObserver, which toast, show tips or finish the screen.
 */
package com.jallaza.glinx.account.ui

import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.cx.mvvm.annotation.BindViewModel
import com.cx.mvvm.base.BaseBackActivity
import com.cx.mvvm.mvvm.IMvmActivity
import com.jallaza.glinx.R
import com.jallaza.glinx.account.vm.LoginViewModel
import com.jallaza.glinx.common.unit.StringUtils
import com.jallaza.glinx.common.view.vm.PhoneCodeViewModel
import com.jallaza.glinx.utils.MyToasts
import com.jallaza.glinx.utils.TextUtils
import com.zhan.ktwing.ext.Toasts
import kotlinx.android.synthetic.main.activity_find_pwd.*

class FindPwdActivity :BaseBackActivity(), IMvmActivity{
    @BindViewModel
    lateinit var viewModel: PhoneCodeViewModel

    @BindViewModel
    lateinit var loginViewModel: LoginViewModel
    // Seconds left before another code may be requested, with 0 meaning idle. The initializer
    // writes the backing field, so the setter only runs on later assignments. For example, 60 from
    // timerStart shows the resend label with 60, each tick shows one less, and 0 restores the blue
    // get-code label and cancels the timer.
    private  var timeCount = 0
        set(value) {
            if(value == 0){
                find_get_code.text =  resources.getString(R.string.get_verifyCode)
                find_get_code.setTextColor(ContextCompat.getColor(this, R.color.blue_3175FF))
                timer.cancel()
            }else{
                find_get_code.text =  resources.getString(R.string.resend_code_number,value)
            }
            field = value
        }

    override fun getLayoutId(): Int {
        return R.layout.activity_find_pwd
    }

    override fun initView() {
        super<IMvmActivity>.initView()
        initGestureDector()
        // Asks for dark status-bar icons, suited to a light background.
        WindowInsetsControllerCompat(window!!, window!!.decorView).isAppearanceLightStatusBars = true
    }

    override fun initListener() {
        find_phone.addTextChangedListener(object :TextWatcher{
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            // Turns the button blue only at exactly 11 characters, the same length the click
            // handler requires.
            override fun afterTextChanged(p0: Editable?) {
                if(p0.toString().length==11){
                    find_get_code.setTextColor(ContextCompat.getColor(this@FindPwdActivity, R.color.blue_3175FF))
                }else{
                    find_get_code.setTextColor(ContextCompat.getColor(this@FindPwdActivity, R.color.color_999999))
                }
            }
        })

        find_get_code.setOnClickListener {
            // Ignores taps while a countdown runs or the number isn't 11 characters long.
            if(find_phone.text.toString().length==11&&timeCount==0){
                viewModel.sendPhoneCode(find_phone.text.toString(), "SMS_RESET_PASS")
            }
        }
        find_next.setOnClickListener {
            val password = find_password.text.toString()

            // Phone validity is checked first and returns early. The checks below stop at the
            // first failure, so only one message shows: an empty code, for example, hides a
            // password mismatch.
            if (!StringUtils.isPhoneNumber(find_phone.text.toString())){
                val error = resources.getString(R.string.input_true_phone)
                showTips(error)
                return@setOnClickListener
            }
            var message = ""
            var validate = true
            if (find_code.text.toString().isEmpty()) {
                message = resources.getString(R.string.password_code_empty_tip)
                validate = false
            } else if (password.isEmpty()) {
                message = resources.getString(R.string.password_empty_tip)
                validate = false
            } else if (find_password.text.isEmpty()) {
                message = resources.getString(R.string.password_code_empty_tip)
                validate = false
            } else if (password != find_confirm_password.text.toString()) {
                message = resources.getString(R.string.confirm_password_error_message)
                validate = false
            } else if (!TextUtils.checkPasswordFormat(password)) {
                message = resources.getString(R.string.password_patten_error)
                validate = false
            }
            if(validate){
                loginViewModel.setPassword(find_code.text.toString(),password,find_phone.text.toString())
            }else{
                showTips(message)
            }

        }
    }
    fun showTips(msg:String){
        find_tips.visibility = View.VISIBLE
        find_tips.text = msg
    }

    override fun dataObserver() {
        viewModel.run {
            quickObserve(pinPhoneCodeResult){
                it.onSuccess {
                    Toasts.show(resources.getString(R.string.get_verifyCode_success))
                    // The countdown starts only after the server confirms, so a failed request
                    // leaves the button usable at once.
                    timerStart()
                }
                it.onFailure {
                    Toasts.show(it.toString())
                }
            }
        }
        loginViewModel.run {
            // On success the screen closes. On failure the error text goes to the inline tip
            // rather than a toast.
            quickObserve(setPasswordData){
                it.onSuccess {
                    MyToasts.show( resources.getString(R.string.update_password_success))
                    finish()
                }
                it.onFailure {
                    showTips(it.toString())
                }
            }
        }
    }

    fun timerStart(){
        timeCount = 60
        find_get_code.setTextColor(ContextCompat.getColor(this, R.color.color_999999))
        timer.start()
    }

    // Created once per activity. onDestroy cancels it so no tick touches views after destruction.
    private val timer = getTimer()
    private fun getTimer(): CountDownTimer {
        // Runs 60000 ms in 1000 ms ticks, matching the 60 set in timerStart. onFinish sets
        // timeCount to 0, which resets the button through the setter however many ticks fired.
        val mTimer =  object : CountDownTimer((1000 * 60).toLong(), 1000) {
            override fun onFinish() {
                timeCount = 0

            }

            override fun onTick(millisUntilFinished: Long) {
                timeCount--
            }
        }
        return mTimer
    }

    override fun onDestroy() {
        timer.cancel()
        super.onDestroy()
    }
}
