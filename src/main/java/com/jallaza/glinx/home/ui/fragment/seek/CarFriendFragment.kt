/*
 * Shows a web page in mWebView and keeps the page's login state in step with the token and uuid
 * stored in SPUtils. initData sets up the web view through WebUtils before loading the page, then
 * subscribes to login and logout events that pass the stored values into the page through
 * javascript calls. dataObserver handles tokenForCommunity results: a non-empty token is saved and
 * handed to the page, while an empty token or a failure goes to tokenFail.
 */
package com.jallaza.glinx.home.ui.fragment.seek

import android.content.Intent
import android.util.Log
import android.view.View
import androidx.fragment.app.Fragment
import com.blankj.utilcode.util.SPUtils
import com.cx.mvvm.annotation.BindViewModel
import com.cx.mvvm.mvvm.IMvmFragment
import com.cx.mvvm.util.UserInfoUtils
import com.jallaza.glinx.R
import com.jallaza.glinx.home.vm.SurpriseViewModel
import com.jallaza.glinx.utils.WebUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.android.synthetic.main.fragment_web_view.*
import java.net.URLEncoder

class CarFriendFragment : Fragment(), IMvmFragment {

    @BindViewModel
    lateinit var surpriseViewModel: SurpriseViewModel
    private var hasSettingCompleted = false

    override fun dataObserver() {
        var url: String = ""
        // Each successful result rebuilds url, so only the latest token reaches the page.
        surpriseViewModel.tokenForCommunity.quickObserve {

            onSuccessRes {
                // An empty string counts as a failed refresh, the same as null.
                if (it == null || it == "") {
                    tokenFail()
                } else {
                    SPUtils.getInstance().put("token", it)
                    Log.i("http", "refreshToken:${it}")
                    // The token is URL-encoded before it goes inside the quotes, so a token "a b"
                    // is passed as 'a+b'.
                    url =
                        "javascript:setUserTokens(" + "'" + URLEncoder.encode(it, "utf-8") + "'" + ")"
                    mWebView.loadUrl(url)
                }
            }

            onFailure {
                tokenFail()
            }

            onException {

            }
        }
    }

    override fun onResume() {
        super.onResume()

    }

    fun loadUrl() {
        // Missing values default to empty strings, giving a query of "token=&uuid=".
        val token = SPUtils.getInstance().getString("token", "")
        val uuid = SPUtils.getInstance().getString("userUUID", "")
        if (mWebView != null) {
            var url =
                "https://app-test.carclub.example/#/autoCircle/list?token=" + token + "&uuid=" + uuid
            mWebView.loadUrl(url)
        }
    }

    override fun getLayoutId() = R.layout.fragment_web_view

    override fun initListener() {
        // Reloads the page when a car_friend_no_net event is posted.
        LiveEventBus.get("car_friend_no_net", String::class.java).observe(this) {
            mWebView.reload()
        }
    }


    /**
     * Posts logout_success only when a token was stored, which also runs the removeToken observer
     * in initData, and always sends '401' to the page.
     */
    internal fun tokenFail() {
        val token = SPUtils.getInstance().getString("token")
        if (!token.isNullOrEmpty()) {
            UserInfoUtils.clearUserInfo()
            LiveEventBus.get<String>("logout_success").post("logout_success")
        }
        Log.i("http", "onFailure")
        mWebView.loadUrl("javascript:setUserTokens('401')")
    }

    override fun initData() {
        super.initData()
        context?.let {
            // Web view setup runs before loadUrl below, and is skipped when the fragment has no
            // context.
            WebUtils(it, mWebView, surpriseViewModel, this).webSet()
        }
        hasSettingCompleted = true
        loadUrl()
        LiveEventBus.get("login_success", String::class.java)
            .observe(this) {
                // Both event handlers wait 200 ms, then read the token and uuid again at that
                // moment.
                mWebView?.postDelayed({
                    val token = SPUtils.getInstance().getString("token", "")
                    val uuid = SPUtils.getInstance().getString("userUUID", "")
                    mWebView.loadUrl(
                        "javascript:setUserTokens(" + "'" + URLEncoder.encode(
                            token,
                            "utf-8"
                        ) + "'," + "'" + URLEncoder.encode(uuid, "utf-8") + "'" + ")"
                    )
                }, 200)
            }

        LiveEventBus.get("logout_success", String::class.java)
            .observe(this) {
                mWebView?.postDelayed({
                    var token = SPUtils.getInstance().getString("token", "")
                    val uuid = SPUtils.getInstance().getString("userUUID", "")
                    token = "'" + URLEncoder.encode(token, "utf-8") + "'"
                    val url = "javascript:removeToken(" + token + "," + "'" + URLEncoder.encode(
                        uuid,
                        "utf-8"
                    ) + "'" + ")"
                    mWebView.loadUrl(url)
                }, 200)
            }
    }

    override fun initView() {
        super.initView()
        // The title view is hidden for this page.
        mTitle.setVisibility(View.GONE)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }
}
