/*
 * Runs a login screen with four routes: the UMVerify one-tap flow, which starts as soon as the
 * screen is created, a form for SMS code or password, and WeChat authorization. On create, sdkInit
 * builds the token listener and helper, BaseUIConfig styles the auth page, and getLoginToken opens
 * it. Every route sends a request through LoginViewModel, and the LiveData observers in
 * initListener and dataObserver handle the result. A successful login goes to setSuccess, which
 * persists the session and finishes with result 10001. The shared mLoading dialog is shown before
 * each request and hidden by that request's callbacks.
 */
package com.jallaza.glinx.account.ui

import android.app.ProgressDialog
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.HideReturnsTransformationMethod
import android.text.method.LinkMovementMethod
import android.text.method.PasswordTransformationMethod
import android.text.style.ClickableSpan
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.cx.mvvm.annotation.BindViewModel
import com.cx.mvvm.base.BaseBackActivity
import com.cx.mvvm.mvvm.IMvmActivity
import com.cx.mvvm.widget.LoadingDialog
import com.jallaza.glinx.BaseApplication
import com.jallaza.glinx.R
import com.jallaza.glinx.account.LoginIdlingResource
import com.jallaza.glinx.account.data.response.LoginRsp
import com.jallaza.glinx.account.vm.LoginViewModel
import com.jallaza.glinx.common.unit.StringUtils
import com.jallaza.glinx.extension.setOnClickWithTimeInterval
import com.jallaza.glinx.home.vm.MineViewModel
import com.jallaza.glinx.home.vm.RecommendViewModel
import com.jallaza.glinx.utils.AuthPageConfig
import com.jallaza.glinx.utils.BaseUIConfig
import com.jallaza.glinx.utils.CommonUtils
import com.jallaza.glinx.utils.MyToasts
import com.jallaza.glinx.utils.NoticeUtils
import com.jallaza.glinx.utils.ShareUtils
import com.gyf.immersionbar.ImmersionBar
import com.jeremyliao.liveeventbus.LiveEventBus
import com.umeng.analytics.MobclickAgent
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareConfig
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.umverify.UMVerifyHelper
import com.umeng.umverify.listener.UMTokenResultListener
import com.umeng.umverify.model.UMTokenRet
import com.zhan.ktwing.ext.gone
import com.zhan.ktwing.ext.hideKeyboard
import com.zhan.ktwing.ext.invisible
import com.zhan.ktwing.ext.visible

import kotlinx.android.synthetic.main.activity_login.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class LoginActivity : BaseBackActivity(), IMvmActivity {
    /**
     * Length of the resend-code countdown in seconds; startCountDownSendCode multiplies it by 1000
     * for a 60 000 ms timer.
     */
    private val SEND_INTERVAL = 60
    /**
     * false means the SMS-code panel is active. The flag picks which phone field is validated,
     * which request is sent and which analytics label is used.
     */
    private var isLoginByPass = false
    private var passVisible = false
    /**
     * Mirrors agreement_btn. The WeChat button and the login button refuse to proceed while it is
     * false.
     */
    private var agreementState = false

    @BindViewModel
    lateinit var viewModel: MineViewModel

    @BindViewModel
    lateinit var loginViewModel: LoginViewModel

    @BindViewModel
    lateinit var recommendViewModel: RecommendViewModel

    private var countDownTask: CountDownTimer? = null

    override fun getLayoutId() = R.layout.activity_login

    /**
     * 一键登录 SDK 帮助类
     */
    private var mPhoneNumberAuthHelper: UMVerifyHelper? = null

    /**
     * onekey activity授权状态监听器
     */
    private var mTokenResultListener: UMTokenResultListener? = null
    private var mProgressDialog: ProgressDialog? = null
    private var mUIConfig: AuthPageConfig? = null


    override fun initView() {
        super.initView()
        ImmersionBar.with(this).statusBarDarkFont(true).init()
        initGestureDector()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        sdkInit()
        // Runs after sdkInit because it receives mPhoneNumberAuthHelper. If getInstance threw
        // inside sdkInit, it receives null.
        mUIConfig = BaseUIConfig.init(this, mPhoneNumberAuthHelper)

        /**
         * 开启登录页
         */
        oneKeyLogin()

    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the UMShareAPI instance used by the WeChat authorization in initListener.
        UMShareAPI.get(this).release()
    }

    private val EXTRA_URL = "extra_url"
    private val EXTRA_ACTIVITY_TITLE = "extra_activity_title"

    override fun initListener() {
        eyeIv.setOnClickListener {
            passVisible = !passVisible
            if (passVisible) {
                eyeIv.setImageResource(R.mipmap.icon_pass_visible)
                // HideReturnsTransformationMethod shows the plain text, and
                // PasswordTransformationMethod in the else branch masks it again.
                pwdEt.transformationMethod = HideReturnsTransformationMethod.getInstance()
            } else {
                eyeIv.setImageResource(R.mipmap.icon_pass_invisible)
                pwdEt.transformationMethod = PasswordTransformationMethod.getInstance()
            }
            // Swapping the transformation method can move the cursor, so it is put back after the
            // last character.
            pwdEt.setSelection(pwdEt.length())
        }

        iv_login_wechat.setOnClickWithTimeInterval {
            // The agreement check comes before the install check, so an unchecked box always
            // produces the privacy toast.
            if (!agreementState) {
                val message = resources.getString(R.string.check_privacy)
                MyToasts.show(message)
                return@setOnClickWithTimeInterval
            }
            if (CommonUtils.isWxAppInstalled()) {
                //授权
                ShareUtils(this)
                val config = UMShareConfig()
                config.isNeedAuthOnGetUserInfo(true)
                val api = UMShareAPI.get(this)
                api.setShareConfig(config)
                // All callbacks of authListener are empty. In this class wechatLogin is reached
                // only through the auth_wechat event observed below.
                api.getPlatformInfo(this, SHARE_MEDIA.WEIXIN, authListener)
            } else {
                val message = resources.getString(R.string.default_wechat_uninstall)
                MyToasts.show(message)
            }
        }

        // Each string posted on auth_wechat starts a WeChat login request. The response arrives in
        // wechatLoginData.
        LiveEventBus.get<String>("auth_wechat").observe(this) {
            mLoading.show()
            loginViewModel.wechatLogin(it)
        }
        loginViewModel.wechatLoginData.observe(this) {
            MobclickAgent.onProfileSignIn("WeChat", it?.driver?.userUUID)
            setSuccess(it)
            mLoading.hide()
        }
        loginViewModel.wechatLoginData.observerError(this, {
            mLoading.hide()
        }, {
            // The error text may embed the default_unionid marker. For example, "msg<marker>abc"
            // splits into ["msg", "abc"], and "abc" is sent to BindingAccountActivity as unionid
            // under request code 10005. If the marker appears twice, the split has three parts, so
            // nothing opens and no toast is shown.
            if (!it.isNullOrEmpty()) {
                if (it.contains(resources.getString(R.string.default_unionid))) {
                    val split = it.split(resources.getString(R.string.default_unionid))
                    if (split.size == 2) {
                        if (split[1].isNotEmpty()) {
                            val intent = Intent(this, BindingAccountActivity::class.java)
                            intent.putExtra("unionid", split[1])
                            startActivityForResult(intent, 10005)
                        }
                    }
                } else {
                    MyToasts.show(it)
                }
            }
            mLoading.hide()
        })

        loginTypeChb.setOnClickListener {
            isLoginByPass = !isLoginByPass
            changeLoginType()
        }

        // Setting isChecked from agreement_view also fires this listener, so the flag and the box
        // stay in step whichever one is tapped.
        agreement_btn.setOnCheckedChangeListener { _, isChecked -> agreementState = isChecked }
        agreement_view.setOnClickListener {
            agreementState = !agreementState
            agreement_btn.isChecked = agreementState
        }

        mBtnLogin.setOnClickListener {
            hideKeyboard(this)
            hideTip()
            // Checks run in a fixed order: phone, then password or code depending on the mode,
            // then the agreement. The first failure shows its tip and stops, so no request is
            // sent.
            if (!StringUtils.isPhoneNumber(if (isLoginByPass) pwdPhoneEt.text.toString() else codePhoneEt.text.toString())) {
                val message = resources.getString(R.string.input_true_phone)
                showTip(message);return@setOnClickListener
            }
            if (isLoginByPass && StringUtils.isEmpty(pwdEt.text.toString())) {
                val message = resources.getString(R.string.input_password_please)
                showTip(message);return@setOnClickListener
            }

            if (!isLoginByPass && StringUtils.isEmpty(codeEt.text.toString())) {
                val message = resources.getString(R.string.input_code_please)
                showTip(message);return@setOnClickListener
            }
            if (!agreementState) {
                val message = resources.getString(R.string.check_privacy)
                MyToasts.show(message)
                return@setOnClickListener
            }

            if (isLoginByPass) {
                loginViewModel.login(pwdPhoneEt.text.toString(), pwdEt.text.toString())
            } else {
                loginViewModel.smsLogin(codePhoneEt.text.toString(), codeEt.text.toString())
            }
            // Hidden again by the loginData observers in dataObserver.
            mLoading.show()
        }

        forgetPwdBtn.setOnClickWithTimeInterval {
            startActivity(Intent(this, FindPwdActivity::class.java))
        }

        getCodeTv.setOnClickWithTimeInterval {
            hideKeyboard(this)
            hideTip()
            if (!StringUtils.isPhoneNumber(if (isLoginByPass) pwdPhoneEt.text.toString() else codePhoneEt.text.toString())) {
                val message = resources.getString(R.string.input_true_phone)
                showTip(message)
                return@setOnClickWithTimeInterval
            }
            mLoading.show()
            // The countdown starts before the request, so the button is disabled even if sending
            // fails. The sendSmsData observer hides the loading dialog.
            startCountDownSendCode()
            loginViewModel.sendVerifyCode(codePhoneEt.text.toString())
        }

        initAgreement()

        root_login.setOnClickListener {
            hideKeyboard(it)
        }
    }

    /**
     * All four callbacks are no-ops. Start, completion, error and cancel of WeChat authorization
     * are all ignored here.
     */
    var authListener: UMAuthListener = object : UMAuthListener {
        override fun onStart(platform: SHARE_MEDIA) {}
        override fun onComplete(platform: SHARE_MEDIA, action: Int, data: Map<String, String>) {}
        override fun onError(platform: SHARE_MEDIA, action: Int, t: Throwable) {}
        override fun onCancel(platform: SHARE_MEDIA, action: Int) {}
    }

    val mLoading: LoadingDialog = LoadingDialog.create(supportFragmentManager)

    /**
     * Shows validation and server messages in tv_error.
     */
    fun showTip(text: String) {
        tv_error.text = text
        tv_error.visibility = View.VISIBLE
    }

    private fun hideTip() {
        tv_error.text = resources.getString(R.string.default_empty)
        // INVISIBLE rather than GONE keeps tv_error's space, so the form does not shift when a tip
        // appears.
        tv_error.visibility = View.INVISIBLE
    }

    /**
     * 初始化参数
     */
    fun sdkInit() {
        /**
         * onekey activity授权状态监听器
         */
        mTokenResultListener = object : UMTokenResultListener {
            /**
             * s 为结果 JSON：code 为 600001 表示唤起授权页成功，600000 表示获取 token 成功
             */
            override fun onTokenSuccess(s: String) {
                // The two codes are checked independently. Any other code, such as one from a
                // click inside the auth page, falls through with no action.
                try {
                    val tokenRet: UMTokenRet = UMTokenRet.fromJson(s)
                    if ("600001" == tokenRet.code) {
                        Log.i("http", "唤起授权页成功：$s")
                        // The auth page is now on screen, so the spinner shown by getLoginToken is
                        // dismissed.
                        mLoading.hide()
                    }
                    if ("600000" == tokenRet.code) {
                        Log.i("http", "获取token成功")
                        getResultWithToken(tokenRet.token)
                        // Releases the auth-page UI config once a token has been passed on.
                        mUIConfig?.release()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    mLoading.hide()
                }
            }

            override fun onTokenFailed(s: String) {
                Log.i("http", "获取token失败：$s")
                mLoading.hide()
                // Every failure closes the auth page, leaving the SMS and password form usable.
                // The activity finishes only for code 700000, after a 10 ms delay.
                mPhoneNumberAuthHelper?.quitLoginPage()
                try {
                    val tokenRet: UMTokenRet? = UMTokenRet.fromJson(s)
                    if ("700000" == tokenRet?.code) {
                        GlobalScope.launch {
                            delay(10)
                            finish()
                        }
                    }

                } catch (e: Exception) {
                    e.printStackTrace()

                }
                // Runs on every failure path, including when the JSON cannot be parsed.
                mUIConfig?.release()
            }

        }
        try {
            // If getInstance throws, the exception is swallowed and the helper stays null.
            // oneKeyLogin calls getInstance again without a guard.
            mPhoneNumberAuthHelper =
                UMVerifyHelper.getInstance(this, mTokenResultListener)
        } catch (e: Exception) {
        }

    }

    /**
     * Two steps run here. On the UI thread, a non-null token starts umengLogin and the auth page
     * is closed even for a null token. A main-dispatcher coroutine then shows mLoading after 100
     * ms, and the uMengLoginData observers hide it.
     */
    fun getResultWithToken(token: String?) {
        runOnUiThread {
            if (token != null) {
                try {
                    loginViewModel.umengLogin("0", token)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            mPhoneNumberAuthHelper!!.quitLoginPage()
        }
        GlobalScope.launch(Dispatchers.Main) {
            delay(100)
            mLoading.show()
        }
    }

    /**
     * 一键登录
     */
    private fun oneKeyLogin() {
//        启动授权页
        mPhoneNumberAuthHelper =
            UMVerifyHelper.getInstance(applicationContext, mTokenResultListener)

        // Needs mUIConfig from onCreate. A null there throws here.
        mUIConfig!!.configAuthPage()
        //获取 token，超时 5000ms
        getLoginToken(5000)
    }


    /**
     * timeOut is in milliseconds. The loading dialog stays up until the listener reports code
     * 600001 or a failure.
     */
    fun getLoginToken(timeOut: Int) { //参数是超时时间，单位ms
        mPhoneNumberAuthHelper!!.getLoginToken(this, timeOut)
        mLoading.show()
    }

    private fun changeLoginType() {
        if (isLoginByPass) {
            codeLoginPanel.gone()
            pwdLoginPanel.visible()
            forgetPwdBtn.visible()
            loginTypeChb.text = getString(R.string.login_by_sms)
            // The typed phone number is copied into the panel being shown, so switching modes
            // keeps it.
            pwdPhoneEt.setText(codePhoneEt.text)
        } else {
            pwdLoginPanel.gone()
            forgetPwdBtn.gone()
            codeLoginPanel.visible()
            loginTypeChb.text = getString(R.string.login_by_pass)
            codePhoneEt.setText(pwdPhoneEt.text)
        }
        // Rebuilt because the agreement text contains the auto-registration sentence only in SMS
        // mode.
        initAgreement()

    }

    override fun showToast(msg: String) {
        super.showToast(msg)
        // Also notifies the lazily created LoginIdlingResource whenever a toast is shown.
        mIdlingResource.isIdleState()
    }

    private fun initAgreement() {
        val main = "已阅读并同意" +
                "《" + "用户协议" + "》" +
                "《" + "隐私政策" + "》。" + (if (!isLoginByPass) "如未注册，手机号验证后将自动创建帐号。" else "")
        // Each link covers 4 characters, hence "+ 4" below. "已阅读并同意" is 6 characters and "《" sits
        // at 6, so 用户协议 spans 7 to 11. After "》《", 隐私政策 spans 13 to 17. Both offsets are the same
        // in either mode because the optional sentence comes last.
        val main1_start = main.indexOf("用户协议")
        val main2_start = main.indexOf("隐私政策")

        val builder = SpannableStringBuilder(main)

        builder.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                WebActivity.launchForResult(this@LoginActivity,
                    WebActivity.baseUrl + "login/userAgreement",
                    "")

            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                // Draws both links in a fixed colour without the default underline.
                ds.color = Color.parseColor("#3175FF")
                ds.isUnderlineText = false
            }
        }, main1_start, main1_start + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        builder.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                WebActivity.launchForResult(this@LoginActivity,
                    WebActivity.baseUrl + "login/userPolicy",
                    "")

            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = Color.parseColor("#3175FF")
                ds.isUnderlineText = false
            }
        }, main2_start, main2_start + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        // LinkMovementMethod is what routes taps to the ClickableSpan onClick handlers.
        tv_agreement.movementMethod = LinkMovementMethod.getInstance()
        tv_agreement.text = builder
    }


    override fun dataObserver() {
        // Results of sendVerifyCode. Success shows a toast, while a failure or an exception shows
        // a tip, and every branch hides the loading dialog.
        quickObserve(loginViewModel.sendSmsData) {
            it.onSuccess {
                val message = resources.getString(R.string.send_success)
                MyToasts.show(message)
                mLoading.hide()
            }
            it.onFailure {
                showTip(it.toString())
                mLoading.hide()
            }
            it.onException {
                val message = resources.getString(R.string.send_fail)
                showTip(message)
                mLoading.hide()
            }
        }
        loginViewModel.loginData.observerError(this, {
            showTip(it.toString())
            val message = resources.getString(R.string.default_net_error)
            // The second showTip replaces the text set just before it, so the network-error string
            // is what stays visible.
            showTip(message)
            mLoading.hide()
        }, {
            showTip(it.toString())
            mLoading.hide()
        })

        loginViewModel.loginData.observe(this) {
            val message = resources.getString(R.string.login_success)
            MyToasts.show(message)
            // The analytics label follows the mode active when the result arrives.
            if (isLoginByPass) {
                MobclickAgent.onProfileSignIn("Password", it?.driver?.userUUID)
            } else {
                MobclickAgent.onProfileSignIn("SMSCode", it?.driver?.userUUID)
            }
            mLoading.hide()
            setSuccess(it)
        }

        loginViewModel.uMengLoginData.observe(this) {
            mLoading.hide()
            val message = resources.getString(R.string.login_success)
            MyToasts.show(message)
            // Result of umengLogin from the one-tap token. It also finishes through setSuccess.
            MobclickAgent.onProfileSignIn("OneClick", it?.driver?.userUUID)
            setSuccess(it)
        }


        loginViewModel.uMengLoginData.observerError(this, {
            showTip(it.toString())
            val message = resources.getString(R.string.default_net_error)
            showTip(message)
            mLoading.hide()
        }, {
            showTip(it.toString())
            mLoading.hide()
        })



    }

    //设置登录成功
    private fun setSuccess(it: LoginRsp?) {
        // Every value is read through safe calls. initPassword falls back to false when the
        // response or its flag is null.
        SPUtils.getInstance().put("userUUID", it?.driver?.userUUID)
        SPUtils.getInstance().put("accessToken", it?.accessToken)
        SPUtils.getInstance().put("token", it?.token)
        SPUtils.getInstance().put("mobile", it?.driver?.mobile)
        SPUtils.getInstance().put("userName", it?.driver?.userName)
        SPUtils.getInstance().put("nickName", it?.driver?.nickName)
        SPUtils.getInstance().put("initPassword", it?.initializePassword ?: false)
        viewModel.initUserInfo()
        /**获取未阅消息**/
        NoticeUtils.getUnReadNotice()

        /**用户变化**/
        LiveEventBus.get<String>("login_success").post("login_success")
        /**初始化友盟信息**/
        BaseApplication.initUmeng()
        // Must come after the persistence and the notifications above, because it sets the result
        // and closes the screen.
        finishBySuccess()
    }


    private fun toastPrivacy(message: String) {
        val inflate = LayoutInflater.from(this)
            .inflate(R.layout.toast_check_privacy, null)
        val tvMessage = inflate.findViewById<TextView>(R.id.tv_message)
        val line1 = inflate.findViewById<LinearLayout>(com.jallaza.hualing.R.id.ll_main)
        tvMessage.text = message
        tvMessage.maxWidth = (ScreenUtils.getScreenWidth() * 0.66).toInt()
        line1.layoutParams =
            LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        val toast = Toast(this)
        toast.duration = Toast.LENGTH_SHORT
        toast.setGravity(Gravity.CENTER, 0, -SizeUtils.dp2px(93f))
        toast.view = inflate
        toast.show()


    }

    private fun stopCountDown() {
        // Does nothing when no timer exists. Otherwise it cancels the timer and re-enables the
        // button with the resend text.
        countDownTask?.let {
            it.cancel()
            countDownTask = null
            getCodeTv.isEnabled = true
            getCodeTv.text = resources.getString(R.string.resend_code)
        }
    }

    private val mIdlingResource by lazy { LoginIdlingResource() }

    private fun startCountDownSendCode() {
        // Cancels any earlier timer so two countdowns never drive getCodeTv at once.
        stopCountDown()
        countDownTask = object : CountDownTimer(SEND_INTERVAL * 1000L, 1000L) {
            override fun onTick(millisUntilInterval: Long) {
                // Integer division truncates, so 59 400 ms left shows "59s". The button stays
                // disabled until onFinish re-enables it.
                val second = (millisUntilInterval / 1000).toInt()
                getCodeTv.isEnabled = false
                getCodeTv.text = "${second}s"
            }

            override fun onFinish() {
                getCodeTv.isEnabled = true
                getCodeTv.text = resources.getString(R.string.resend_code)
            }
        }
        countDownTask?.start()
    }

    private fun hideLoginType() {
        isLoginByPass = true
        loginTypeChb.invisible()
        changeLoginType()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 10006 from BindingAccountActivity, started with request 10005 from the WeChat error
        // path, means the binding completed, so this screen closes as a success.
        if (requestCode == 10005 && resultCode == 10006) {
            finishBySuccess()
        }
    }

    private fun finishBySuccess() {
        // Result 10001 marks a successful login to whichever screen started this one.
        setResult(10001)
        finish()
    }
}
