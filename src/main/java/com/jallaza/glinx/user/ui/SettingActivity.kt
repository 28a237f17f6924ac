/*
 * A settings screen that loads the saved user id and token into the view model and shows the
 * logout button only when an id is present. Rows either open web documents under
 * WebActivity.baseUrl or, for account, PIN and personal info, send a user with no id to
 * LoginActivity first. Logout calls viewModel.requestLogout, and its result comes back through
 * logoutData, which dataObserver watches. A "login_success" event refreshes the id and token, so
 * these click handlers see the new login without the screen being recreated.
 */
package com.jallaza.glinx.user.ui

import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.SPUtils
import com.cx.mvvm.annotation.BindViewModel
import com.cx.mvvm.base.BaseBackActivity
import com.cx.mvvm.mvvm.IMvmActivity
import com.cx.mvvm.util.UserInfoUtils
import com.cx.mvvm.widget.LoadingDialog
import com.jallaza.glinx.R
import com.jallaza.glinx.account.ui.LoginActivity
import com.jallaza.glinx.account.ui.WebActivity
import com.jallaza.glinx.common.unit.StringUtils
import com.jallaza.glinx.home.ui.HomeActivity
import com.jallaza.glinx.account.ui.WebPrivacyActivity as InfoDetailActivity
import com.jallaza.glinx.user.vm.SettingViewModel
import com.jallaza.glinx.utils.MyToasts
import com.jeremyliao.liveeventbus.LiveEventBus
import com.umeng.analytics.MobclickAgent

/**
 * 设置 Activity
 */
class SettingActivity : BaseBackActivity(), IMvmActivity {
    @BindViewModel
    lateinit var viewModel: SettingViewModel
    /**
     * Shown on a logout tap and hidden in each of the three logout outcomes, so a second tap
     * cannot be made while a request is pending.
     */
    val mLoading: LoadingDialog = LoadingDialog.create(supportFragmentManager)

    override fun getLayoutId() = R.layout.activity_setting

    override fun initView() {
        initGestureDector()
        getWindow().getDecorView()
            .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
        //读取本地保存的用户信息
        viewModel.userUUid = SPUtils.getInstance().getString("userUUID")
        viewModel.token = SPUtils.getInstance().getString("token")
        // An empty stored id means no one is logged in. INVISIBLE hides the logout button but
        // still keeps its space in the layout.
        if (StringUtils.isEmpty(viewModel.userUUid)){
            findViewById<TextView>(R.id.tv_logout).visibility = View.INVISIBLE
        }else{
            findViewById<TextView>(R.id.tv_logout).visibility = View.VISIBLE
        }
    }

    override fun initListener() {

        findViewById<LinearLayout>(R.id.ll_account).setOnClickListener{
            // The same login gate guards ll_pin and ll_info, and all three read the id cached in
            // the view model rather than reading storage again.
            if (StringUtils.isEmpty(viewModel.userUUid)){
                startActivity(Intent(this,LoginActivity::class.java))
            }else{
                startActivity(Intent(this, AccountSafeActivity::class.java))
            }
        }

        // The six document rows differ only in the path added to WebActivity.baseUrl, for example
        // login/userPolicy here, and each passes an empty third argument.
        findViewById<LinearLayout>(R.id.ll_privacy).setOnClickListener{
            InfoDetailActivity.launchForResult(
                this,
                "${WebActivity.baseUrl}login/userPolicy",
                ""
            )
        }

        findViewById<LinearLayout>(R.id.ll_agreement).setOnClickListener{
            InfoDetailActivity.launchForResult(
                this,
                "${WebActivity.baseUrl}login/userAgreement",
                ""
            )
        }

        findViewById<LinearLayout>(R.id.ll_limits).setOnClickListener{
            InfoDetailActivity.launchForResult(
                this,
                "${WebActivity.baseUrl}login/appPermission",
                ""
            )
        }

        findViewById<LinearLayout>(R.id.ll_collect).setOnClickListener{
            InfoDetailActivity.launchForResult(
                this,
                "${WebActivity.baseUrl}login/personalInfoCollect",
                ""
            )
        }

        findViewById<LinearLayout>(R.id.ll_third_part).setOnClickListener{
            InfoDetailActivity.launchForResult(
                this,
                "${WebActivity.baseUrl}login/sharedInfo",
                ""
            )
        }

        findViewById<LinearLayout>(R.id.ll_sdk_notes).setOnClickListener{
            InfoDetailActivity.launchForResult(
                this,
                "${WebActivity.baseUrl}login/sdkInfo",
                ""
            )
        }

        findViewById<TextView>(R.id.tv_logout).setOnClickListener{
            // The dialog is hidden only by the logoutData observer, so every result branch there
            // must call hide().
            mLoading.show()
            viewModel.requestLogout()
        }

        findViewById<LinearLayout>(R.id.ll_pin).setOnClickListener{
            if (StringUtils.isEmpty(viewModel.userUUid)){
                startActivity(Intent(this,LoginActivity::class.java))
            }else{
                startActivity(Intent(this, PinSettingActivity::class.java))
            }
        }

        findViewById<LinearLayout>(R.id.ll_info).setOnClickListener{
            if (StringUtils.isEmpty(viewModel.userUUid)){
                startActivity(Intent(this,LoginActivity::class.java))
            }else{
                startActivity(Intent(this, PersonalInfoActivity::class.java))
            }

        }

    }

    override fun dataObserver() {
        // onSuccess and onFailure end the session the same way: clear user info, broadcast
        // "logout_success", open HomeActivity, and close this screen. onException keeps the user
        // logged in.
        quickObserve(viewModel.logoutData) {
            it.onSuccess {
                mLoading.hide()
                // Only the success branch also signs the profile out of analytics.
                MobclickAgent.onProfileSignOff()
                UserInfoUtils.clearUserInfo()
                val intent = Intent(baseContext, HomeActivity::class.java)
                startActivity(intent)
                LiveEventBus.get<String>("logout_success").post("logout_success")
                finish()
            }
            it.onFailure {
                mLoading.hide()
                UserInfoUtils.clearUserInfo()
                val intent = Intent(baseContext, HomeActivity::class.java)
                startActivity(intent)
                LiveEventBus.get<String>("logout_success").post("logout_success")
                finish()
            }
            // The session is kept and the screen stays open, so the user can retry from the same
            // button.
            it.onException {
                Log.d("devlog", "logout  error:" + it?.message)
                mLoading.hide()
                MyToasts.show("登出失败，请稍后再试")
            }
        }
        // Bound to this activity's lifecycle, so a login finished from a row above updates the
        // cached id and token and shows the logout button when the user returns here.
        LiveEventBus.get("login_success", String::class.java).observe(this){
            viewModel.userUUid = SPUtils.getInstance().getString("userUUID")
            viewModel.token = SPUtils.getInstance().getString("token")
            findViewById<TextView>(R.id.tv_logout).visibility = View.VISIBLE

        }
    }
}
