/*
 * Shows the account security screen and keeps its WeChat binding switch in step with the server
 * and local preferences. The masked phone number and the switch image both come from SPUtils, and
 * "has_bind_wechat" is the flag that decides whether a tap on the switch unbinds or binds. Binding
 * starts with a UMeng WeChat authorization. It finishes when a string arrives on the "auth_wechat"
 * LiveEventBus channel, which is sent to the view model with the stored userUUID. Every bind or
 * unbind request shows the shared loading dialog first, and each result observer hides it again.
 */
package com.jallaza.glinx.user.ui

import android.content.Intent
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.Observer
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.StringUtils
import com.cx.mvvm.annotation.BindViewModel
import com.cx.mvvm.base.BaseBackActivity
import com.cx.mvvm.mvvm.IMvmActivity
import com.cx.mvvm.widget.LoadingDialog
import com.jallaza.glinx.R
import com.jallaza.glinx.account.data.response.LoginRsp
import com.jallaza.glinx.account.ui.SetPwdActivity
import com.jallaza.glinx.extension.setOnClickWithTimeInterval
import com.jallaza.glinx.user.data.BindWechatRequest
import com.jallaza.glinx.user.vm.AccountSafeViewModel
import com.jallaza.glinx.utils.CommonUtils
import com.jallaza.glinx.utils.ShareUtils
import com.jallaza.glinx.widget.PinCodeDialog
import com.jallaza.glinx.widget.UnBindWechatDialog
import com.jallaza.hualing.R as HualingR
import com.jeremyliao.liveeventbus.LiveEventBus
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareConfig
import com.umeng.socialize.bean.SHARE_MEDIA

class AccountSafeActivity : BaseBackActivity(), IMvmActivity {

    @BindViewModel
    lateinit var accountSafeViewModel: AccountSafeViewModel
    /**
     * One loading dialog is shared by the bind and unbind flows. Each path that shows it has a
     * success observer and an error observer, and both hide it.
     */
    val mLoading = LoadingDialog.create(supportFragmentManager)


    override fun getLayoutId(): Int {
        return R.layout.activity_account_safe
    }

    override fun initView() {
        initGestureDector()
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        // An empty default means no stored number is shown as an empty label, because its length
        // fails the 11-character check.
        val mobile = SPUtils.getInstance().getString("mobile", "")
        // 11 位手机号隐藏中间四位
        if (mobile.length == 11) {
            // Keeps characters 0–2 and 7–10 and masks 3–6, so "12345678901" becomes "123****8901".
            // Numbers of any other length are shown unmasked.
            findViewById<TextView>(R.id.tv_phone).text = StringBuilder()
                .append(mobile.substring(0, 3))
                .append("****")
                .append(mobile.substring(7, 11))
        } else {
            findViewById<TextView>(R.id.tv_phone).text = mobile
        }
    }


    override fun initListener() {
        findViewById<LinearLayout>(R.id.ll_modify_pass).setOnClickListener {
            startActivity(Intent(this, ModifyPassActivity::class.java))
        }
        findViewById<TextView>(R.id.tv_cancel_account).setOnClickListener {
            startActivity(Intent(this, CancelNoticeActivity::class.java))
        }
        findViewById<LinearLayout>(R.id.ll_pin).setOnClickListener {
            showPinCodeDialog()
        }

        // Receives the string produced once authorization is done elsewhere and turns it into a
        // bind request together with the stored userUUID. The observer is tied to this activity's
        // lifecycle.
        LiveEventBus.get<String>("auth_wechat")
            .observe(this@AccountSafeActivity, Observer {
                val request = BindWechatRequest(SPUtils.getInstance().getString("userUUID"), it)
                mLoading.show()
                accountSafeViewModel.bindWechat(request)
            })

        // A successful bind turns the switch on and stores the flag, so the next tap takes the
        // unbind branch.
        accountSafeViewModel.bindWechat.observe(this) {
            showToast(resources.getString(R.string.account_safe_bind_success))
            findViewById<ImageView>(R.id.iv_switch).setImageDrawable(resources.getDrawable(R.mipmap.account_swithch_on))
            SPUtils.getInstance().put("has_bind_wechat", true)
            mLoading.hide()
        }

        // The initial switch image comes only from the locally stored flag, which defaults to
        // false when it has never been written.
        if (SPUtils.getInstance().getBoolean("has_bind_wechat")) {
            findViewById<ImageView>(R.id.iv_switch).setImageDrawable(resources.getDrawable(R.mipmap.account_swithch_on))
        } else {
            findViewById<ImageView>(R.id.iv_switch).setImageDrawable(resources.getDrawable(R.mipmap.account_swithch_off))
        }
        // Both error callbacks hide the loading dialog. The second one also shows a toast, but
        // only when the message is non-empty.
        accountSafeViewModel.bindWechat.observerError(this, {
            mLoading.hide()
        },{ errorMsg ->
            if (!errorMsg.isNullOrEmpty())
                showToast(errorMsg)
            mLoading.hide()
        })
        // The branch is chosen from the stored flag at tap time, not from the current image. Bound
        // accounts get a confirmation dialog before unbinding; unbound accounts go to WeChat
        // authorization.
        findViewById<ImageView>(R.id.iv_switch).setOnClickWithTimeInterval {
            if (SPUtils.getInstance().getBoolean("has_bind_wechat")) {
                UnBindWechatDialog.Builder(this@AccountSafeActivity).setOnRightClickListener {
                    mLoading.show()
                    accountSafeViewModel.unbindWechat()
                }.create().show()
            } else {
                // Authorization is only attempted when the WeChat app is installed; otherwise a
                // toast is shown and nothing else happens.
                if (!CommonUtils.isWxAppInstalled()){
                    showToast(resources.getString(R.string.default_wechat_uninstall))
                }else {
                    val uInfo = ShareUtils(this@AccountSafeActivity)
                    val uuummConfig = UMShareConfig()
                    uuummConfig.isNeedAuthOnGetUserInfo(true)
                    // The config is applied before getPlatformInfo so that it takes effect for
                    // this request. Results come back through authListener.
                    UMShareAPI.get(this@AccountSafeActivity).setShareConfig(uuummConfig)
                    UMShareAPI.get(this@AccountSafeActivity).getPlatformInfo(this@AccountSafeActivity, SHARE_MEDIA.WEIXIN, authListener)

                }
            }

        }
        accountSafeViewModel.unbindWechat.observerError(this, {
            mLoading.hide()
        },{ errorMsg ->
            if (errorMsg != null) {
                showToast(errorMsg)
            }
            mLoading.hide()
        })
        accountSafeViewModel.unbindWechat.observe(this) {
            // The request can complete and still be refused: only code 200 clears the flag,
            // switches the image off and removes the local UMeng WeChat authorization. Any other
            // code shows the server message when there is one.
            if (it.code == 200) {
                showToast(resources.getString(R.string.account_safe_unbind_success))
                SPUtils.getInstance().put("has_bind_wechat", false)
                findViewById<ImageView>(R.id.iv_switch).setImageDrawable(resources.getDrawable(R.mipmap.account_swithch_off))
                UMShareAPI.get(this@AccountSafeActivity).deleteOauth(this@AccountSafeActivity, SHARE_MEDIA.WEIXIN, null)
                mLoading.hide()
            } else {
                if (it.message != null) {
                    showToast(it.message!!)
                }
                mLoading.hide()
            }
        }
        findViewById<LinearLayout>(R.id.ll_password).setOnClickListener {
            startActivity(Intent(this, SetPwdActivity::class.java))
        }
    }

    /**
     * Failure and cancellation both show the same "bind cancelled" text. Neither one shows the
     * loading dialog or changes the binding flag.
     */
    var authListener: UMAuthListener = object : UMAuthListener {
        override fun onStart(platform: SHARE_MEDIA) {}

        /**
         * @desc 授权成功的回调
         * @param platform 平台名称
         * @param action 行为序号，开发者用不上
         * @param data 用户资料返回
         */
        override fun onComplete(platform: SHARE_MEDIA, action: Int, data: MutableMap<String, String>) {
        }

        /**
         * @desc 授权失败的回调
         * @param platform 平台名称
         * @param action 行为序号，开发者用不上
         * @param t 错误原因
         */
        override fun onError(platform: SHARE_MEDIA, action: Int, t: Throwable) {
            showToast(resources.getString(R.string.bind_wechat_cancel))
        }

        /**
         * @desc 授权取消的回调
         * @param platform 平台名称
         * @param action 行为序号，开发者用不上
         */
        override fun onCancel(platform: SHARE_MEDIA, action: Int) {
            showToast(resources.getString(R.string.bind_wechat_cancel))
        }
    }

    /**
     * Shared by every message on this screen. The custom layout replaces the platform toast look.
     */
    override fun showToast(message: String) {
        val toastView = LayoutInflater.from(this)
            .inflate(R.layout.toast_check_privacy, null)
        val tipView = toastView.findViewById<TextView>(R.id.tv_message)
        val llMain = toastView.findViewById<LinearLayout>(HualingR.id.ll_main)
        tipView.text = message
        // Overrides the root's layout params so the toast wraps its text instead of taking the
        // inflated size.
        llMain.layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // Caps the text at two thirds of the screen width. For example, 1080 px gives (1080 ×
        // 0.66).toInt() = 712 px, so longer messages wrap.
        tipView.maxWidth = (ScreenUtils.getScreenWidth() * 0.66).toInt()
        val toast = Toast(this)
        toast.duration = Toast.LENGTH_SHORT
        // A negative y offset from CENTER moves the toast 93 dp above the middle of the screen.
        toast.setGravity(Gravity.CENTER, 0, -SizeUtils.dp2px(93f))
        toast.view = toastView
        toast.show()
    }

    private fun setSuccess(it: LoginRsp?) {
        SPUtils.getInstance().put("userUUID", it?.driver?.userUUID)
        SPUtils.getInstance().put("accessToken", it?.accessToken)
        SPUtils.getInstance().put("token", it?.token)
        SPUtils.getInstance().put("mobile", it?.driver?.mobile)
        SPUtils.getInstance().put("userName", it?.driver?.userName)
        SPUtils.getInstance().put("nickName", it?.driver?.nickName)
        SPUtils.getInstance().put("has_bind_wechat", true)

    }

    /**
     * The confirm listener checks the input in order: empty gives the empty message, fewer than 4
     * characters gives the length message, and anything else gives the wrong-code message. The
     * dialog stays open in every case because only setErrorMsg is called.
     */
    fun showPinCodeDialog() {
        PinCodeDialog.Builder(this)
            .setTitle(resources.getString(R.string.pin_code_title))
            .setConfirmText(resources.getString(R.string.confirm))
            .setOnConfirmClickListener(object : PinCodeDialog.OnConfirmClickListener {
                override fun onClick(dialog: PinCodeDialog, result: String?) {
                    if (StringUtils.isEmpty(result)) {
                        dialog.setErrorMsg(resources.getString(R.string.verify_code_empty))
                    } else if (result!!.length < 4) {
                        dialog.setErrorMsg(resources.getString(R.string.verify_code_length_error))
                    } else {
                        dialog.setErrorMsg(resources.getString(R.string.verify_code_error))
                    }
                }
            })
            .create()
            .show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the UMShareAPI instance bound to this activity when the screen is destroyed.
        UMShareAPI.get(this).release();
    }
}
