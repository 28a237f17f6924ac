/*
 * Hosts a ProgressWebView that shows an H5 page whose URL, title and full-screen flag come from
 * intent extras written by the companion launchers. initData reads those extras and compares the
 * title against string resources to decide whether the title bar is hidden, whether an immersive
 * status bar is set up and whether login and logout events are observed. It then configures the
 * view through WebUtils and loads either the URL or dataString. Token injection into the page
 * (setUserTokens or removeToken) only happens when the page's scheme and host match getBaseUrl().
 * A "web_no_net_view" event, or resuming with no network, shows the no-network panel, whose reload
 * button runs initData again and reloads the page.
 */
package com.jallaza.glinx.account.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.lifecycle.Observer
import com.blankj.utilcode.util.SPUtils
import com.cx.mvvm.annotation.BindViewModel
import com.cx.mvvm.base.BaseBackActivity
import com.cx.mvvm.mvvm.IMvmActivity
import com.cx.mvvm.widget.BaseTitle
import com.cx.mvvm.widget.LoadingDialog
import com.jallaza.core.extension.gone
import com.jallaza.glinx.R
import com.jallaza.glinx.base.ProgressWebView
import com.jallaza.glinx.common.unit.StringUtils
import com.jallaza.glinx.home.vm.SurpriseViewModel
import com.jallaza.glinx.utils.WebUtils
import com.gyf.immersionbar.ImmersionBar
import com.jeremyliao.liveeventbus.LiveEventBus
import com.zhan.ktwing.ext.visible
import java.net.URLEncoder

class WebPrivacyActivity : BaseBackActivity(), IMvmActivity {

    /**
     * Handed to WebUtils in initData; being lateinit, it must be assigned before initData runs.
     */
    @BindViewModel
    lateinit var surpriseViewModel: SurpriseViewModel

    private val EXTRA_TITLE: String = "title"
    private val EXTRA_DATA: String = "dataString"
    private val HTTP: String = "http"
    private val TEXT_TYPE: String = "text/html"
    private val ENCODING_UTF8: String = "UTF-8"

    /**
     * Holds the title exactly as it arrived in the intent; the no-network observer compares this
     * field, not the display title built in initData.
     */
    private var title: String? = null
    private var dataString: String? = null
    /**
     * Never null; an empty value makes initData fall back to dataString.
     */
    private var url: String = ""
    /**
     * Stays null until setJsResult is called, and while null, finish leaves the activity result
     * untouched.
     */
    private var resultCode: Int? = null
    private var data: Intent? = null
    private var redirectUrl: String = ""


    override fun initView() {
        super<IMvmActivity>.initView()
        initGestureDector()
        // Assigning rather than OR-ing replaces any other system UI flags and leaves only dark
        // status bar icons.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    }

    /**
     * 获取网络状态：-1 无网络，0 移动网络，1 WiFi
     */
    fun getNetWorkInfo(context: Context): Int {
        // Uses the legacy activeNetworkInfo API; with no active network it returns -1 straight
        // away.
        val conMan = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        val networkInfo = conMan.activeNetworkInfo ?: return -1

        // Any transport other than mobile or WiFi, such as Ethernet, also gives -1, so callers
        // treat it the same as having no network.
        return when (networkInfo.type) {
            ConnectivityManager.TYPE_MOBILE -> 0
            ConnectivityManager.TYPE_WIFI -> 1
            else -> -1
        }
    }

    override fun initListener() {
        // The safe call makes this a no-op when the inflated layout has no reload button.
        findViewById<TextView>(R.id.reloading_net)?.run {
            setOnClickListener {
                // Nothing happens while offline; once online, initData reapplies the title-based
                // layout and load, the no-network panel is hidden and the page reloads.
                if (getNetWorkInfo(this@WebPrivacyActivity) != -1) {
                    initData()
                    this@WebPrivacyActivity.findViewById<View>(R.id.no_net).gone()
                    this@WebPrivacyActivity.findViewById<ProgressWebView>(R.id.mWebView).reload()
                }
            }
        }
        // Bound to this activity's lifecycle. "show" brings up the no-network panel, and any other
        // value hides it.
        LiveEventBus.get("web_no_net_view", String::class.java).observe(this, Observer {
            Log.i("http", "web:$it")
            if (it == "show") {
                showBackTitle()
            } else {
                findViewById<View>(R.id.no_net).gone()
                // showBackTitle made the title bar visible, so for these full-screen titles it is
                // hidden again and the immersive keyboard mode is restored.
                if (title == getString(R.string.my_likes) ||
                    title == getString(R.string.dynamic) ||
                    title == getString(R.string.comment) ||
                    title == getString(R.string.my_question) ||
                    title == getString(R.string.circle_title) ||
                    title == getString(R.string.my_collect) ||
                    title == getString(R.string.carserice_violation) ||
                    title == getString(R.string.carservice_sight)
                ) {
                    findViewById<BaseTitle>(R.id.mTitle).visibility = View.GONE
                    ImmersionBar.with(this).keyboardEnable(true).keyboardMode(
                        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                    ).statusBarDarkFont(true).init()
                }
            }
        })
    }
    /**
     * Set only for the orders page; onBackPressed then closes the activity instead of walking back
     * through web history.
     */
    private var isOrderPage = false

    fun initToolbar() {

    }
    override fun getLayoutId(): Int {
        return R.layout.fragment_web_view

    }

    override fun initData() {
        val tempUrl = intent.getStringExtra(EXTRA_URL)
        url = tempUrl ?: ""
        // This local shadows the field. The later reassignment for recommend and information only
        // changes the text shown in the bar, while the field keeps the raw extra.
        var title = intent.getStringExtra(EXTRA_ACTIVITY_TITLE)
        this.title = title
        val fullScreen = intent.getBooleanExtra(FULLSCEEEN, false)

        if (title == resources.getString(R.string.my_orders)) {
            findViewById<BaseTitle>(R.id.mTitle).visibility = View.GONE
            isOrderPage = true
            // Posting defers showing the dialog until the title view has been laid out; the
            // progress callback hides it once loading reaches 100.
            findViewById<BaseTitle>(R.id.mTitle).post {
                this.loadingDialog.show()
                findViewById<ProgressWebView>(R.id.mWebView).setLoadingDialog {
                    if (it == 100) {
                        this.loadingDialog.hide()
                    }
                }
            }
        }
        if (title == resources.getString(R.string.test_drive)) {
            findViewById<BaseTitle>(R.id.mTitle).visibility = View.GONE
            ImmersionBar.with(this).keyboardEnable(true).keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE).statusBarDarkFont(true).init()
        }
        if (title == getString(R.string.my_likes) ||
            title == getString(R.string.dynamic) ||
            title == getString(R.string.comment) ||
            title == getString(R.string.circle_title) ||
            title == getString(R.string.my_collect) ||
            title == getString(R.string.carservice_sight) ||
            title == getString(R.string.my_question) ||
            title == getString(R.string.recommend) ||
            title == getString(R.string.information) ||
            title == getString(R.string.carserice_violation)
        ) {
            // The 200 ms delay lets the session values settle before they are read. The
            // isPortalPage check keeps the token away from pages on other hosts.
            LiveEventBus.get("login_success", String::class.java).observe(this, Observer {
                findViewById<ProgressWebView>(R.id.mWebView)?.postDelayed({
                    if (!isPortalPage(findViewById<ProgressWebView>(R.id.mWebView))) {
                        return@postDelayed
                    }
                    // URLEncoder turns a quote into %27, so neither value can close the
                    // single-quoted JavaScript string literal.
                    var phone = URLEncoder.encode(SPUtils.getInstance().getString("token", ""), "utf-8")
                    var uuid = URLEncoder.encode(SPUtils.getInstance().getString("userUUID", ""), "utf-8")
                    val url = "javascript:setUserTokens('$phone','$uuid')"
                    findViewById<ProgressWebView>(R.id.mWebView).loadUrl(url)
                }, 200)
            })
            // Follows the same delayed, host-checked path as login but calls removeToken, still
            // passing whatever token and UUID are stored.
            LiveEventBus.get("logout_success", String::class.java).observe(this, Observer {
                findViewById<ProgressWebView>(R.id.mWebView)?.postDelayed({
                    if (!isPortalPage(findViewById<ProgressWebView>(R.id.mWebView))) {
                        return@postDelayed
                    }
                    var phone = URLEncoder.encode(SPUtils.getInstance().getString("token", ""), "utf-8")
                    var uuid = URLEncoder.encode(SPUtils.getInstance().getString("userUUID", ""), "utf-8")
                    val url = "javascript:removeToken('$phone','$uuid')"
                    findViewById<ProgressWebView>(R.id.mWebView).loadUrl(url)
                }, 200)
            })
        }


        // These two titles still get event injection above but show the default_empty string
        // instead of their own name.
        if (title == getString(R.string.recommend) ||
            title == getString(R.string.information)
        ) {
            title = resources.getString(R.string.default_empty)
        }
        if (title == getString(R.string.my_likes) ||
            title == getString(R.string.dynamic) ||
            title == getString(R.string.comment) ||
            title == getString(R.string.my_question) ||
            title == getString(R.string.circle_title) ||
            title == getString(R.string.my_collect) ||
            title == getString(R.string.carserice_violation) ||
            title == getString(R.string.carservice_sight) ||
            fullScreen
        ) {
            findViewById<BaseTitle>(R.id.mTitle).visibility = View.GONE
            // The title bar is hidden whatever the connectivity, but the immersive status bar and
            // keyboard resize mode are only set up when some network is present.
            if (getNetWorkInfo(this@WebPrivacyActivity) != -1) {
                ImmersionBar.with(this).keyboardEnable(true).keyboardMode(
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                ).statusBarDarkFont(true).init()
            }
        }
        title?.let {
            findViewById<BaseTitle>(R.id.mTitle).setTitleText(it)
        }
        //开启硬件加速
        window.setFlags(
            WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
            WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
        )
        // WebView settings must be applied before the load below, or the first page would load
        // without them.
        WebUtils(
            this,
            findViewById(R.id.mWebView),
            surpriseViewModel
        ).webSet()
        // A non-empty URL wins. Otherwise dataString starting with "http" is loaded as an address,
        // and anything else is rendered as UTF-8 HTML with no base URL.
        if (!StringUtils.isEmpty(url)) {
            url?.let {
                findViewById<ProgressWebView?>(R.id.mWebView)?.loadUrl(it)
            }
        } else {
            (dataString)?.let {
                if (it.startsWith(HTTP)) {
                    findViewById<ProgressWebView?>(R.id.mWebView)?.loadUrl(it)
                } else {
                    findViewById<ProgressWebView?>(R.id.mWebView)
                        ?.loadDataWithBaseURL(null, it, TEXT_TYPE, ENCODING_UTF8, null)
                }
            }
        }
        // The title bar's back button goes through onBackPressed, so it also steps back through
        // web history first.
        findViewById<BaseTitle>(R.id.mTitle).doBack {
            onBackPressed()
        }
    }

    /**
     * getResult must run before super.finish so the stored result reaches the caller.
     */
    override fun finish() {
        getResult()
        super.finish()
    }

    private fun getResult() {
        this@WebPrivacyActivity.resultCode?.let { setResult(it, data) }
    }

    private fun isPortalPage(webView: ProgressWebView?): Boolean {
        val current = Uri.parse(webView?.url ?: return false)
        val base = Uri.parse(getBaseUrl())
        return current.scheme.equals(base.scheme, ignoreCase = true) &&
            current.host != null && current.host.equals(base.host, ignoreCase = true)
    }

    /**
     * Shows the no-network panel with a visible but empty title bar, so the user still has the
     * back button.
     */
    private fun showBackTitle() {
        findViewById<View>(R.id.no_net).visible()
        findViewById<BaseTitle>(R.id.mTitle).visibility = View.VISIBLE
        findViewById<BaseTitle>(R.id.mTitle).setTitleText("")
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    }

    /**
     * Stores values only; they are applied in finish through getResult.
     */
    fun setJsResult(resultCode: Int, data: Intent?) {
        this.resultCode = resultCode
        this.data = data
    }

    override fun onBackPressed() {
        // Goes back in page history when possible, except on the orders page, where back always
        // leaves the activity.
        if (findViewById<ProgressWebView>(R.id.mWebView)?.canGoBack() == true && !isOrderPage) {
            findViewById<ProgressWebView>(R.id.mWebView)?.goBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun onStart() {
        super.onStart()
        val uuid = SPUtils.getInstance().getString("userUUID")
        // The check on the raw UUID skips injection for users with no stored UUID. The encoded
        // values are then sent the same way as on login.
        if (uuid.isNotEmpty() && isPortalPage(findViewById<ProgressWebView>(R.id.mWebView))) {
            var phone = URLEncoder.encode(SPUtils.getInstance().getString("token", ""), "utf-8")
            var uuid = URLEncoder.encode(SPUtils.getInstance().getString("userUUID", ""), "utf-8")
            val url = "javascript:setUserTokens('$phone','$uuid')"
            findViewById<ProgressWebView>(R.id.mWebView).loadUrl(url)
        }
    }

    override fun onPause() {
        super.onPause()
        // Forwarded so the WebView follows the activity's pause and resume.
        findViewById<ProgressWebView>(R.id.mWebView).onPause()
    }

    override fun onResume() {
        super.onResume()
        findViewById<ProgressWebView>(R.id.mWebView).onResume()
        // Each resume with no network shows the no-network panel again, even if a page had loaded
        // earlier.
        if (getNetWorkInfo(this) == -1) {
            showBackTitle()
        }
    }

    /**
     * Created on first access, which only happens on the orders page.
     */
    internal val loadingDialog: LoadingDialog by lazy {
        LoadingDialog.create(this.supportFragmentManager)
    }

    companion object {
        private const val EXTRA_URL = "extra_url"
        private const val EXTRA_ACTIVITY_TITLE = "extra_activity_title"
        private const val REQUEST_CODE_WEB = 0x101
        private const val FULLSCEEEN = "fullScreen"
        /**
         * Sends no full-screen extra, so initData reads false and only the title decides whether
         * the bar is hidden.
         */
        fun launchForResult(activity: Activity, url: String?, title: String?) {
            with(Intent(activity, WebPrivacyActivity::class.java)) {
                putExtra(EXTRA_URL, url)
                putExtra(EXTRA_ACTIVITY_TITLE, title)
                activity.startActivityForResult(this, REQUEST_CODE_WEB)
            }
        }

        /**
         * 选择车型
         *
         */
        fun openInstruction(activity: Activity) {
            // Opens a fixed portal page and passes its own display title.
            launchForResult(activity, "https://h5.portal.example/#/spe/car", "选择车型")
        }

        //        加token
        fun openInstruction(activity: Activity, urlBehind: String?, title: String) {
            // The token is joined with '&', so the result is only a well-formed query when
            // urlBehind already contains '?'.
            var token = "&token=${SPUtils.getInstance().getString("token", "")}"
            var url = "$urlBehind$token"
            launchForResult(activity, url, title)
        }

        //不加token
        fun openInstructionNoToken(activity: Activity, urlBehind: String?, title: String) {
            launchForResult(activity, urlBehind, title)
        }

        // 预约试驾
        fun openTestDrive(activity: Activity) {
            // Sends the stored mobile value and UUID, not the token, as query parameters.
            var phone = SPUtils.getInstance().getString("mobile")
            var uuid = SPUtils.getInstance().getString("userUUID")
            var url = "https://h5.portal.example/#/testDrive?phone=$phone&uuid=$uuid"
            launchForResult(activity, url, "预约试驾")
        }

        //        远程视界
        fun openSight(activity: Activity) {
            var token = SPUtils.getInstance().getString("token")
            var uuid = SPUtils.getInstance().getString("userUUID")
            // The token and UUID go into the URL unencoded, as they are stored.
            var url = "https://h5.portal.example/#/shortVideo/list?token=$token&uuid=$uuid"
            launchForResult(activity, url, "远程视界")
        }

        //违章查询
        fun queryViolation(activity: Activity, title: String) {
            var token = SPUtils.getInstance().getString("token")
            // Only the token is sent, and the caller supplies the title.
            var url = "https://h5.portal.example/#/violationsSearch/list?token=$token"
            launchForResult(activity, url, title)
        }


        /**
         * 打开客服
         * @param activity Activity
         * @param url String?
         */
        fun openCustomerService(activity: Activity, url: String?) {
            // The title comes from the customer_service_title resource, and the URL is passed
            // through unchanged.
            launchForResult(
                activity,
                url,
                activity.resources.getString(R.string.customer_service_title)
            )
        }

        /**
         * fullScreen defaults to true, so the title bar is hidden unless the caller opts out.
         */
        fun openWebView(activity: Activity, url: String, auth: Boolean = false, title: String = "", fullScreen: Boolean = true) {
            val intent = Intent(activity, WebPrivacyActivity::class.java)
            // With auth, a '?' query is appended. For example, url ".../#/x" with token t and UUID
            // u becomes ".../#/x?token=t&uuid=u", so the url must not already carry a query.
            val authUrl = if (auth) {
                val uuid = SPUtils.getInstance().getString("userUUID")
                "$url?token=${SPUtils.getInstance().getString("token")}&uuid=$uuid"
            } else url
            intent.putExtra(EXTRA_URL, if (auth) authUrl else url)
            intent.putExtra(EXTRA_ACTIVITY_TITLE, title)
            intent.putExtra(FULLSCEEEN, fullScreen)
            activity.startActivityForResult(intent, REQUEST_CODE_WEB)
        }

        /**
         * Serves as the reference for isPortalPage, where only its scheme and host are used.
         */
        public fun getBaseUrl(): String {
            return "https://h5.portal.example/#/"
        }
    }
}
