/*
 * Hosts a WebView page opened through the companion launch helpers, which build a URL from a
 * hash-route base plus stored token and uuid values and pass it with a title and a full-screen
 * flag as intent extras. initData reads those extras and compares the title with string resources
 * to pick the title-bar and status-bar layout. It then loads the page and pushes login state into
 * it through JavaScript calls. LiveEventBus events for network state, payment results, login and
 * logout trigger further JavaScript calls or reloads, mostly after a 200 ms delay so the page has
 * time to load. A result stored through setJsResult is handed back to the caller when finish runs.
 */
package com.jallaza.glinx.account.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.lifecycle.Observer
import com.blankj.utilcode.util.SPUtils
import com.cx.mvvm.annotation.BindViewModel
import com.cx.mvvm.base.BaseBackActivity
import com.cx.mvvm.mvvm.IMvmActivity
import com.cx.mvvm.widget.LoadingDialog
import com.lanrotor.gpaysdk.common.GPaySdkConstants
import com.jallaza.core.extension.gone
import com.jallaza.glinx.R
import com.jallaza.glinx.base.ProgressWebView
import com.jallaza.glinx.common.unit.StringUtils
import com.jallaza.glinx.home.vm.SurpriseViewModel
import com.jallaza.glinx.utils.WebUtils
import com.gyf.immersionbar.ImmersionBar
import com.jeremyliao.liveeventbus.LiveEventBus
import com.zhan.ktwing.ext.visible
import kotlinx.android.synthetic.main.fragment_web_view.*
import com.cx.mvvm.widget.BaseTitle
import java.net.URLEncoder

class WebActivity : BaseBackActivity() ,IMvmActivity{
    // the layout id mTitle: Activity has a private field of that name, which the synthetic view would meet first
    private val mTitle: BaseTitle get() = findViewById(R.id.mTitle)

    /**
     * Set only by setJsResult, together with resultCode, and passed to setResult from finish.
     */
    private var data: Intent? = null
    private var dataString: String? = null

    /**
     * True only for the my_orders title, where back leaves the activity instead of walking the
     * WebView history.
     */
    private var isOrderPage = false

    @BindViewModel
    lateinit var surpriseViewModel: SurpriseViewModel

    /**
     * Null means finish skips setResult, so the caller gets the activity's default result.
     */
    private var resultCode: Int? = null

    /**
     * Created on first access, which in initData happens only on the orders page.
     */
    val loadingDialog: LoadingDialog by lazy{ LoadingDialog.create(supportFragmentManager) }

    companion object {

        private const val EXTRA_URL = "extra_url"
        private const val EXTRA_ACTIVITY_TITLE = "extra_activity_title"

        /**
         * 0x101 is 257, and every helper that starts the activity for a result uses this code.
         */
        private const val REQUEST_CODE_WEB = 0x101

        private const val FULLSCEEEN = "fullScreen"

        /**
         * No full-screen extra is written here, so initData reads its default of false.
         */
        fun launchForResult(activity: Activity, url: String?, title: String?) {
            val intent = Intent(activity, WebActivity::class.java)
            intent.putExtra(EXTRA_URL, url)
            intent.putExtra(EXTRA_ACTIVITY_TITLE, title)
            activity.startActivityForResult(intent, REQUEST_CODE_WEB)
        }

        /**
         * Uses startActivity with FLAG_ACTIVITY_NEW_TASK, so it works from a non-Activity context
         * but returns no result. The full-screen extra is true when the url itself contains
         * "fullScreen". A null url stores a null extra, which getBooleanExtra reads as false.
         */
        fun launchSingleForResult(context: Context, url: String?, title: String?) {
            val intent = Intent(context, WebActivity::class.java)
            intent.putExtra(EXTRA_URL, url)
            intent.putExtra(FULLSCEEEN, url?.contains(FULLSCEEEN))
            intent.putExtra(EXTRA_ACTIVITY_TITLE, title)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }

        fun openInstruction(activity: Activity) {
            launchForResult(
                activity,
                getBaseUrl()+"spe/car",
                "选择车型"
            )
        }

        // 使用说明、功能指南
        fun openInstruction(activity: Activity, urlBehind: String?, title: String) {
            // Appends with "&", so urlBehind must already carry a query string. A missing stored
            // token becomes an empty value.
            launchForResult(activity, urlBehind + "&token=" +
                    SPUtils.getInstance().getString("token",""),  title)
        }

        // 使用说明、功能指南,无token
        fun openInstructionNoToken(activity: Activity, urlBehind: String?, title: String) {
            launchForResult(activity, urlBehind,  title)
        }


        // 预约试驾
        fun openTestDrive(activity: Activity) {
            // Phone and uuid come straight from SPUtils and are placed unencoded into the query
            // string.
            launchForResult(
                activity,
                getBaseUrl()+"testDrive?phone=${SPUtils.getInstance().getString("mobile")}"+
                "&uuid=${SPUtils.getInstance().getString("userUUID")}",
                "预约试驾"
            )
        }

        // 远程视界
        fun openSight(activity: Activity) {
            launchForResult(
                activity,
                getBaseUrl()+"shortVideo/list?token=${SPUtils.getInstance().getString("token")}"+
                        "&uuid=${SPUtils.getInstance().getString("userUUID")}",
                "远程视界"
            )
        }

        //违章查询
        fun queryViolation(activity: Activity,title:String){
            launchForResult(
                activity,
                getBaseUrl() + "violationsSearch/list?token=${SPUtils.getInstance().getString("token")}",
                title
            )
        }

        fun openCustomerService(activity: Activity, url: String?) {
             launchForResult(activity, url ,  activity.resources.getString(R.string.customer_service_title) )
        }

        /**
         * With auth, the token and uuid are joined with "&" when the url already has a "?" and
         * with "?" otherwise. For example, "a/b?x=1" becomes "a/b?x=1&token=T&uuid=U", while "a/b"
         * becomes "a/b?token=T&uuid=U". fullScreen defaults to true here, unlike launchForResult.
         */
        fun openWebView(activity: Activity, url: String, auth: Boolean = false, title: String? = "", fullScreen: Boolean = true) {
            val intent = Intent(activity, WebActivity::class.java)
            var s = url
            if(auth) {
                val uuid = SPUtils.getInstance().getString("userUUID")
                val token = SPUtils.getInstance().getString("token")
                s = if(url.contains("?")){
                    "$url&token=$token&uuid=$uuid"
                }else{
                    "$url?token=$token&uuid=$uuid"
                }

            }
            // Logs the url as passed in, before the token and uuid are appended.
            Log.i("http", "url:$url")
            intent.putExtra(EXTRA_URL, if(auth) s else url)
            intent.putExtra(EXTRA_ACTIVITY_TITLE, title)
            intent.putExtra(FULLSCEEEN, fullScreen)
            activity.startActivityForResult(intent, REQUEST_CODE_WEB)
        }

        /**
         * The JvmName makes the getter appear to Java callers as baseUrl().
         */
        val baseUrl: String @JvmName("baseUrl") get() = getBaseUrl()

        /**
         * Every helper appends its route after the trailing "#/", so routes are resolved inside
         * the page.
         */
        fun getBaseUrl(): String {
            return "https://webapp-test.example/#/"
        }

    }

    /**
     * Holds the raw intent title, which the web_no_net_view observer compares. initData may show a
     * different _title.
     */
    private var  title: String? = null

    private var redirectUrl = ""

    private val EXTRA_TITLE = "title"
    private val EXTRA_DATA = "dataString"
    private val HTTP = "http"
    private val TEXT_TYPE = "text/html"
    private val ENCODING_UTF8 = "UTF-8"

    override fun getLayoutId(): Int {
        return R.layout.fragment_web_view
    }

    fun initToolbar() {

    }

    /**
     * A light status-bar flag gives dark status icons, and showBackTitle reapplies it.
     */
    override fun initView() {
        super.initView()
        initGestureDector()
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    }


    /**
     * Returns 1 for Wi-Fi, 0 for mobile and -1 for no network or any other type, and callers only
     * test against -1.
     */
    fun getNetWorkInfo(context: Context): Int {
        val manager = context
            .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = manager.activeNetworkInfo ?: return -1
        when (network.type) {
            ConnectivityManager.TYPE_WIFI -> return 1
            ConnectivityManager.TYPE_MOBILE -> return 0
            else -> {
            }
        }
        return -1
    }


    override fun initListener() {
        // The retry button acts only when a network exists. It reruns initData to reread the
        // extras, hides the offline view and reloads the page.
        findViewById<TextView>(R.id.reloading_net)?.setOnClickListener {
            if(getNetWorkInfo(this) != -1){
                initData()
                no_net.gone()
                mWebView.reload()
            }
        }

        // "show" brings up the offline view with a visible title bar. Any other value hides that
        // view and, for the same title list initData uses, hides the title bar again. Unlike
        // initData, this check ignores the fullScreen extra.
        LiveEventBus.get("web_no_net_view", String::class.java).observe(this) {
            Log.i("http", "web:$it")
            if (it == "show") {
                showBackTitle()
            }else{
                no_net.gone()
                if(title == getString(R.string.my_likes) || title == getString(R.string.dynamic)
                    || title == getString(R.string.comment) || title == getString(R.string.my_question)
                    || title == getString(R.string.circle_title) || title == getString(R.string.my_collect)
                    || title == getString(R.string.carserice_violation) || title == getString(R.string.carservice_sight)){
                    mTitle.visibility = View.GONE
                    ImmersionBar.with(this).keyboardEnable(true)
                        .keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE).statusBarDarkFont(true).init()
                }
            }
        }

    }

    /**
     * Maps the payment status onto the pay_result event that initData observes for the recommend
     * and orders pages. Any status outside the three known values posts nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if(requestCode == GPaySdkConstants.REQEUST_CODE){
            // 收银台没有交回 intent 时没有结果可报
            val bundle = data?.extras
            val strResult = bundle?.getString(GPaySdkConstants.RESULT_GPAY_STAUTS)
            if ("pay_ok".equals(strResult, ignoreCase = true)) {
                LiveEventBus.get<String>("pay_result").post("pay_success")
            }else if ("pay_fail".equals(strResult, ignoreCase = true)) {
                LiveEventBus.get<String>("pay_result").post("pay_fail")
            } else if ("pay_cancel".equals(strResult, ignoreCase = true)) {
                LiveEventBus.get<String>("pay_result").post("pay_cancel")
            }
        }
    }

    private var url: String = ""
    override fun initData() {
        url = intent.getStringExtra(EXTRA_URL) ?: ""
        // Replaces every "front/" segment, so ".../front/x" loads as ".../hualing/x".
        this.url = url.replace("front/", "hualing/")
        var _title = intent.getStringExtra(EXTRA_ACTIVITY_TITLE)
        title = _title
        val fullScreen = intent.getBooleanExtra(FULLSCEEEN, false)
        if (intent.getStringExtra(EXTRA_ACTIVITY_TITLE)==resources.getString(R.string.my_orders)){
            mTitle.visibility = View.GONE
            isOrderPage = true
            // Posting defers the dialog until the view is attached. The progress callback hides it
            // once loading reaches 100.
            mTitle.post {
                loadingDialog.show()
                mWebView.setLoadingDialog {
                    if (it == 100) {
                        loadingDialog.hide()
                    }
                }
            }
        }
        // Only the recommend and orders pages listen for payment results and ask the page to fetch
        // them through getPayResBySDK.
        if (intent.getStringExtra(EXTRA_ACTIVITY_TITLE)==getString(R.string.recommend) || intent.getStringExtra(EXTRA_ACTIVITY_TITLE)==resources.getString(R.string.my_orders)){
            LiveEventBus.get("pay_result",String::class.java).observe(this, Observer {
                mWebView?.postDelayed({
                    mWebView.loadUrl("javascript:getPayResBySDK()")
                }, 200)
            })
        }
        if (intent.getStringExtra(EXTRA_ACTIVITY_TITLE)==resources.getString(R.string.test_drive)){
            mTitle.visibility = View.GONE
            ImmersionBar.with(this).keyboardEnable(true).keyboardMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE).statusBarDarkFont(true).init()
        }
        // After 200 ms, tells the page the login state. When a uuid is stored it passes the
        // URL-encoded token and uuid to setUserTokens, and otherwise it calls removeToken.
        if (!SPUtils.getInstance().getString("userUUID","").isNullOrEmpty()){
            mWebView?.postDelayed({
                mWebView.loadUrl("javascript:setUserTokens('" + URLEncoder.encode(SPUtils.getInstance().getString("token",""),"utf-8") + "','" + URLEncoder.encode(SPUtils.getInstance().getString("userUUID",""),"utf-8") + "')")
            }, 200)

        }else{
            mWebView?.postDelayed({
                mWebView.loadUrl("javascript:removeToken('" + URLEncoder.encode(SPUtils.getInstance().getString("token",""),"utf-8") + "','" + URLEncoder.encode(SPUtils.getInstance().getString("userUUID",""),"utf-8") + "')")
            }, 200)

        }
        // After a login the tokens are pushed first, then the page reloads to pick them up.
        LiveEventBus.get("login_success", String::class.java).observe(this, Observer {
            mWebView?.postDelayed({
                mWebView.loadUrl("javascript:setUserTokens('" + URLEncoder.encode(SPUtils.getInstance().getString("token",""),"utf-8") + "','" + URLEncoder.encode(SPUtils.getInstance().getString("userUUID",""),"utf-8") + "')")
                mWebView.reload()
            }, 200)

        })
        LiveEventBus.get("logout_success", String::class.java).observe(this, Observer {
            mWebView?.postDelayed({
                mWebView.loadUrl("javascript:removeToken('" + URLEncoder.encode(SPUtils.getInstance().getString("token",""),"utf-8") + "','" + URLEncoder.encode(SPUtils.getInstance().getString("userUUID",""),"utf-8") + "')")
            }, 200)
        })
        // The recommend and information pages show the default_empty text as their title. Only the
        // local _title changes, and the title field keeps the original.
        if (intent.getStringExtra(EXTRA_ACTIVITY_TITLE)==getString(R.string.recommend) || intent.getStringExtra(EXTRA_ACTIVITY_TITLE)==getString(R.string.information)) {
            _title = resources.getString(R.string.default_empty)
        }

        // Full-screen titles or the fullScreen extra hide the title bar. Keyboard resize and dark
        // status font are set up only when a network is present.
        if(_title == getString(R.string.my_likes) || _title == getString(R.string.dynamic)
            || _title == getString(R.string.comment) || _title == getString(R.string.my_question)
            || _title == getString(R.string.circle_title) || _title == getString(R.string.my_collect)
            || _title == getString(R.string.carserice_violation) || _title == getString(R.string.carservice_sight) || fullScreen){
            mTitle.visibility = View.GONE
            if(getNetWorkInfo(this) != -1){
                ImmersionBar.with(this).keyboardEnable(true).keyboardMode(
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE).statusBarDarkFont(true).init()
            }

        }

        // On the shop hosts, a later login requests an encrypted token, which reaches the page
        // through the token observer below.
        if(this.url.contains("shop-rn-test.example") || this.url.contains("shop.example")){
            mTitle.visibility = View.GONE
            LiveEventBus.get("login_success", String::class.java).observe(this, Observer {
                mWebView?.postDelayed({
                    surpriseViewModel.getEncryptToken()
                }, 200)
            })
        }

        if(_title != null){
            mTitle.setTitleText(_title)
        }
        this@WebActivity.window.setFlags(
            WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
            WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
        )
        // The url takes precedence. A dataString starting with "http" is loaded as a URL, and any
        // other value is rendered as UTF-8 HTML with no base URL.
        if(!StringUtils.isEmpty(this.url)){
            mWebView?.loadUrl(this.url)
        }else if(dataString != null){
            if(dataString!!.startsWith(HTTP)){
                mWebView?.loadUrl(dataString!!)
            }else{
                mWebView?.loadDataWithBaseURL(null, dataString!!, TEXT_TYPE, ENCODING_UTF8, null)
            }

        }
        // Pages ending in userPolicy or userAgreement load without the WebUtils setup.
        if(!this.url.endsWith("userPolicy") && !this.url.endsWith("userAgreement")){
            WebUtils(this
                , mWebView, surpriseViewModel, null, mTitle).webSet()
        }

        mTitle.doBack {
            onBackPressed()
        }

        // Sends the encrypted access and refresh tokens as one query-string-shaped argument,
        // unlike the two-argument setUserTokens calls elsewhere.
        surpriseViewModel.token.observe(this) {
            mWebView.loadUrl("javascript:setUserTokens('?accessToken=" + URLEncoder.encode(it.encryptAccessToken,"utf-8") +
                    "&refreshToken=" + URLEncoder.encode(it.encryptRefreshToken,"utf-8") + "')")
        }

    }
    override fun finish() {
        // The result has to be set before super.finish, or the caller would never receive it.
        getResult()
        super.finish()
    }

    private fun getResult() {
        if(resultCode != null)
            setResult(resultCode ?: 0, data)
    }

    /**
     * Shows the offline view with an empty title bar so the user still has a back button.
     */
    private fun showBackTitle(){
        no_net.visible()
        mTitle.visibility = View.VISIBLE
        mTitle.setTitleText("")
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    }
    /**
     * Stores the result only, and it takes effect when finish runs.
     */
    fun setJsResult(resultCode: Int, data: Intent?) {
        this.resultCode = resultCode
        this.data = data
    }

    override fun onBackPressed() {
        // The orders page skips WebView history, so back always leaves it.
        if (mWebView != null && mWebView.canGoBack() && !isOrderPage) {
            mWebView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun onStart() {
        super.onStart()
        // Re-sends the tokens each time the activity becomes visible. Unlike initData, it never
        // calls removeToken here.
        if(SPUtils.getInstance().getString("userUUID").isNotEmpty()){
            mWebView.loadUrl("javascript:setUserTokens('" + URLEncoder.encode(SPUtils.getInstance().getString("token",""),"utf-8") + "','" + URLEncoder.encode(SPUtils.getInstance().getString("userUUID",""),"utf-8") + "')")
        }

    }

    override fun onPause() {
        super.onPause()
        // Forwards the lifecycle to the WebView so page timers and media pause with the activity.
        mWebView.onPause()
    }

    override fun onResume() {
        super.onResume()
        mWebView.onResume()
        // Checked on every resume, so losing the network while away shows the offline view on
        // return.
        if(getNetWorkInfo(this) == -1){
            showBackTitle()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the WebView after the activity has torn down its views.
        mWebView.destroy()
    }
}
