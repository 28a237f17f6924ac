/*
 * Binds a social account, identified by the unionid from the launching intent, to a phone account.
 * The user first logs in by SMS code or password, and the returned token is then used to bind.
 * Button clicks check the form, show the loading dialog and call LoginViewModel. Results arrive
 * through the observers set up in dataObserver: a login result starts bindAccount, and only a
 * successful bind reaches setSuccess. isLoginByPass decides which phone and secret fields are
 * read.
 */
package com.jallaza.glinx.account.ui

import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProviders
import com.blankj.utilcode.util.SPUtils
import com.cx.mvvm.widget.FilterEditext
import com.cx.mvvm.widget.LoadingDialog
import com.jallaza.glinx.BaseApplication
import com.jallaza.glinx.R
import com.jallaza.glinx.account.data.BindAccountRequest
import com.jallaza.glinx.account.vm.LoginViewModel
import com.jallaza.glinx.common.unit.StringUtils
import com.jallaza.glinx.databinding.ActivityBindingAccountBinding
import com.jallaza.glinx.extension.setOnClickWithTimeInterval
import com.jallaza.glinx.utils.MyToasts
import com.jallaza.glinx.utils.NoticeUtils
import com.gyf.immersionbar.ImmersionBar
import com.jeremyliao.liveeventbus.LiveEventBus
import com.zhan.ktwing.ext.Toasts
import com.zhan.ktwing.ext.hideKeyboard

class BindingAccountActivity : AppCompatActivity() {

    private var loginViewModel: LoginViewModel? = null
    /**
     * One dialog is shared by every request. It is shown on each click and hidden by whichever
     * observer handles the outcome.
     */
    private val mLoading: LoadingDialog = LoadingDialog.create(supportFragmentManager)
    private var activityBindingBinding: ActivityBindingAccountBinding? = null
    private var countDownTask: CountDownTimer? = null
    //true:验证码登录 false:密码登录
    private var isLoginByPass = true
    /**
     * This is in seconds; startCountDownSendCode multiplies it by 1000 to get the timer length in
     * milliseconds.
     */
    private val SEND_INTERVAL = 60 //60s
    /**
     * This goes into BindAccountRequest. It stays an empty string when the intent has no "unionid"
     * extra.
     */
    private var unionid = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityBindingBinding = DataBindingUtil.setContentView(this, R.layout.activity_binding_account)
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .init()
        loginViewModel = ViewModelProviders.of(this).get(LoginViewModel::class.java)
        // The observers need the view model, so it must be created before dataObserver runs.
        unionid = intent.getStringExtra("unionid") ?: ""
        initListener()
        dataObserver()
    }



    private fun initListener() {
        findViewById<TextView>(R.id.getCodeTv).setOnClickWithTimeInterval {
            hideKeyboard()
            hideTip()
            // The phone field checked here depends on the mode: pwdPhoneEt when isLoginByPass is
            // false, codePhoneEt otherwise.
            if (!StringUtils.isPhoneNumber(if (!isLoginByPass) findViewById<EditText>(R.id.pwdPhoneEt).text.toString()
                    else findViewById<EditText>(R.id.codePhoneEt).text.toString())
            ) {
                showTip(resources.getString(R.string.bind_account_number_error))
                return@setOnClickWithTimeInterval
            }
            mLoading.show()
            // The countdown starts as soon as the request is sent, not when it succeeds. A send
            // error shows a tip but leaves the timer running.
            startCountDownSendCode()
            loginViewModel?.sendVerifyCode(findViewById<EditText>(R.id.codePhoneEt).text.toString())
        }
        findViewById<TextView>(R.id.mBtnLogin).setOnClickWithTimeInterval {
            hideKeyboard()
            hideTip()
            if (!StringUtils.isPhoneNumber(if (!isLoginByPass) findViewById<EditText>(R.id.pwdPhoneEt).text.toString()
                    else findViewById<EditText>(R.id.codePhoneEt).text.toString())
            ) {
                showTip(resources.getString(R.string.bind_account_number_error))
                return@setOnClickWithTimeInterval
            }
            // Each mode requires its own secret field before any request is made. An empty field
            // shows the matching tip and stops here.
            if (!isLoginByPass) {
                if (StringUtils.isEmpty(findViewById<FilterEditext>(R.id.pwdEt).text.toString())) {
                    showTip(resources.getString(R.string.bind_account_number_empty))
                    return@setOnClickWithTimeInterval
                }
            } else {
                if (StringUtils.isEmpty(findViewById<EditText>(R.id.codeEt).text.toString())) {
                    showTip(resources.getString(R.string.bind_account_code_empty))
                    return@setOnClickWithTimeInterval
                }
            }
            if (!isLoginByPass) {
                loginViewModel?.login(
                    findViewById<EditText>(R.id.pwdPhoneEt).text.toString(),
                    findViewById<FilterEditext>(R.id.pwdEt).text.toString()
                )
            } else {
                loginViewModel?.smsLogin(
                    findViewById<EditText>(R.id.codePhoneEt).text.toString(),
                    findViewById<EditText>(R.id.codeEt).text.toString()
                )
            }
            // The dialog stays up after a successful login while bindAccount runs. Only the bind
            // observers or a login error hide it.
            mLoading.show()
        }
    }

    private fun startCountDownSendCode() {
        // A timer left running would keep overwriting the button text, so any previous timer is
        // cancelled before the new one starts.
        stopCountDown()
        countDownTask = object : CountDownTimer(SEND_INTERVAL * 1000L, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Integer division drops the fraction. For example, 59,400 ms left shows 59, and
                // the last tick can show 0 or 1 before onFinish.
                val second = (millisUntilFinished / 1000).toInt()
                findViewById<TextView>(R.id.getCodeTv).isEnabled = false
                findViewById<TextView>(R.id.getCodeTv).text =
                    String.format(resources.getString(R.string.bind_account_time), second)
            }

            // This re-enables the button and restores the obtain label when the full interval has
            // elapsed.
            override fun onFinish() {
                findViewById<TextView>(R.id.getCodeTv).isEnabled = true
                findViewById<TextView>(R.id.getCodeTv).text =
                    resources.getText(R.string.bind_account_obtain)
            }
        }
        countDownTask?.start()
    }

    /**
     * This runs once from onCreate and ties all three LiveData streams to this activity's
     * lifecycle.
     */
    fun dataObserver() {
        //发送验证码登录
        loginViewModel?.sendSmsData?.observe(this)
        {
            Toasts.toast(
                this,
                resources.getString(R.string.login_sms_success)
            )
            mLoading.hide()
        }
        // observerError takes two handlers. Both show a tip and hide the loading dialog, so no
        // failure path leaves it visible.
        loginViewModel?.sendSmsData?.observerError(
            this,
            {
                showTip(resources.getString(R.string.login_sms_error))
                mLoading.hide()
            }, {
                showTip(it.toString())
                mLoading.hide()
            })
        //登录
        loginViewModel?.loginData?.observe(this) {
            // The mobile number and token come from the login response. The account type is a
            // fixed string resource, and unionid comes from the intent.
            val request =
                BindAccountRequest(
                    it.driver?.mobile,
                    resources.getString(R.string.default_social_account_type),
                    it?.token,
                    unionid
                )
            loginViewModel?.bindAccount(this, request)
        }
        loginViewModel?.loginData?.observerError(
            this,
            {
                showTip("${it?.message}")
                mLoading.hide()
            }, {
                showTip(it.toString())
                mLoading.hide()
            })
        //绑定账号
        loginViewModel?.bindAccountData?.observerError(this,{mLoading.hide()},{
            if (it != null)
            MyToasts.show(it)
            mLoading.hide()
        })
        loginViewModel?.bindAccountData?.observe(this) {
            MyToasts.show(
                resources.getString(R.string.login_success)
            )
            mLoading.hide()

            // setSuccess reads the stored login response, not the bind result, so loginData must
            // still hold its value at this point.
            setSuccess()
        }
    }

    private fun setSuccess() {
        // This simply reads loginData's current value. If it is null, every stored field below is
        // put as null.
        val loginRsp = loginViewModel?.loginData?.run {
            loginViewModel?.loginData?.value
        }
        SPUtils.getInstance().put("userUUID", loginRsp?.driver?.userUUID)
        SPUtils.getInstance().put("accessToken", loginRsp?.accessToken)
        SPUtils.getInstance().put("token", loginRsp?.token)
        SPUtils.getInstance().put("mobile", loginRsp?.driver?.mobile)
        SPUtils.getInstance().put("userName", loginRsp?.driver?.userName)
        SPUtils.getInstance().put("nickName", loginRsp?.driver?.nickName)
        NoticeUtils.getUnReadNotice()
        // The event is posted on the "login_success" channel with the same string as payload, for
        // listeners elsewhere.
        LiveEventBus
            .get<String>("login_success")
            .post("login_success")
        BaseApplication.initUmeng()

        // The result must be set before finish() so the caller receives code 10006.
        setResult(10006)
        finish()
    }

    //关闭短信验证码计时器
    private fun stopCountDown() {
        // The check makes this a no-op when no timer is running, so calling it repeatedly is
        // harmless.
        if (countDownTask != null) {
            countDownTask?.cancel()
            countDownTask = null
            findViewById<TextView>(R.id.getCodeTv).isEnabled = true
            findViewById<TextView>(R.id.getCodeTv).text =
                resources.getText(R.string.bind_account_obtain)
        }
    }

    private fun showTip(text: String) {
        findViewById<TextView>(R.id.tv_error).text = text
        findViewById<TextView>(R.id.tv_error).visibility = View.VISIBLE
    }

    private fun hideTip() {
        findViewById<TextView>(R.id.tv_error).text = resources.getString(R.string.default_empty)
        // INVISIBLE rather than GONE keeps the tip's space in the layout, so the form does not
        // shift when a tip appears.
        findViewById<TextView>(R.id.tv_error).visibility = View.INVISIBLE
    }
}
