/*
 * Shows a mall web page in a WebView and connects it to the app's login, token and payment flows.
 * The page address comes from BaseApplication.mallUrl or, when that is empty, from
 * SurpriseViewModel, whose mallUrl LiveData caches the address and calls loadUrl. Login-success
 * events fetch encrypted tokens, and the token LiveData passes them to the page through a
 * javascript: URL, while a payment-result event calls the page's getPayResBySDK. JsObject lets
 * page scripts read the device location and open the login screen, and webSet's client sends
 * WeChat pay URLs to the WeChat app and keeps other navigation inside the WebView.
 */
package com.jallaza.glinx.home.ui.fragment

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.SslErrorHandler
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.StringUtils
import com.cx.mvvm.annotation.BindViewModel
import com.cx.mvvm.mvvm.IMvmFragment
import com.cx.mvvm.widget.LoadingDialog
import com.jallaza.glinx.BaseApplication
import com.jallaza.glinx.R
import com.jallaza.glinx.account.ui.LoginActivity
import com.jallaza.glinx.home.vm.SurpriseViewModel
import com.jallaza.glinx.utils.CommonUtils
import com.jallaza.glinx.utils.Const
import com.jallaza.glinx.utils.MapUtils
import com.jallaza.glinx.utils.MyToasts
import com.jallaza.glinx.utils.WebUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.android.synthetic.main.fragment_web_view.*
import java.net.URLDecoder
import java.net.URLEncoder
import java.util.HashMap

class SurpriseFragment : Fragment(), IMvmFragment {

    private var url: String? = null
    private var title: String? = null
    private var redirectUrl:String = ""
    private var dataString: String? = null
    private val EXTRA_URL = "url"

    private val EXTRA_TITLE = "title"

    private val EXTRA_DATA = "dataString"

    private val HTTP = "http"

    private val TEXT_TYPE = "text/html"

    private val ENCODING_UTF8 = "UTF-8"

    private var isFirstLoading = true

    @BindViewModel
    lateinit var surpriseViewModel: SurpriseViewModel

    /**
     * Created on first use with childFragmentManager, so it is tied to this fragment's child
     * fragments.
     */
    private val loadingDialog by lazy {
        LoadingDialog.create(childFragmentManager)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_web_view
    }
    fun initToolbar() {

    }

    override fun initView() {

    }

    override fun initData() {

        url = BaseApplication.mallUrl
        // Runs after the title view is attached. The loading dialog is shown first and hidden only
        // when the WebView reports progress 100.
        mTitle.post {
            loadingDialog.show()
            mTitle.setBackVisible(false)
            mTitle.setTitleText("商城")
            mWebView.setLoadingDialog {
                if (it == 100) {
                    loadingDialog.hide()
                }
            }
            mTitle.visibility=View.GONE
        }
        context?.let {
            WebUtils(it, mWebView,surpriseViewModel).webSet()
        }
        // Builds a call such as javascript:setUserTokens('?accessToken=A&refreshToken=R'), where A
        // and R are the encrypted tokens URL-encoded as UTF-8, so characters like + or = cannot
        // break the query string.
        surpriseViewModel.token.observe(this){
            val url = "javascript:setUserTokens('?accessToken=${
                URLEncoder.encode(
                    it.encryptAccessToken,
                    "utf-8"
                )
            }&refreshToken=${URLEncoder.encode(it.encryptRefreshToken, "utf-8")}')"
            mWebView.loadUrl(url)
        }
        // A login elsewhere in the app leads to getEncryptToken, whose result reaches the token
        // observer above and is passed into the page.
        LiveEventBus.get("login_success", String::class.java).observe(this){
            surpriseViewModel.getEncryptToken()
        }
        LiveEventBus.get("pay_result", String::class.java).observe(this){
                         mWebView.loadUrl("javascript:getPayResBySDK()")
        }
        // Caches the fetched address in BaseApplication, so later loads and the reload button skip
        // the network request.
        surpriseViewModel.mallUrl.observe(this) {
            BaseApplication.mallUrl = it
            url = it
            loadUrl()
        }
        // Only asks the view model when no cached address exists. The loadUrl that follows still
        // runs, and with an empty url and a null dataString it loads nothing until mallUrl
        // answers.
        if (BaseApplication.mallUrl.isNullOrEmpty()) surpriseViewModel.getMallUrl(Const.URL_TYPE_MALL)
        url = BaseApplication.mallUrl
        loadUrl()
    }

    override fun initListener() {
        // view!! requires the fragment's view to exist already, so this must run after the layout
        // is inflated.
        view!!.apply {

            findViewById<TextView>(R.id.reloading_net)?.setOnClickListener {
                url = BaseApplication.mallUrl
                loadUrl()
            }
        }
    }

    private fun loadUrl() {
        // A non-empty url always wins. Otherwise a dataString starting with "http" is loaded as an
        // address, and any other dataString is rendered as UTF-8 HTML with no base URL.
        if (!StringUtils.isEmpty(this.url)) mWebView?.loadUrl(url!!) else {
            dataString?.apply {
                if (startsWith(HTTP)) {
                    mWebView?.loadUrl(this)
                } else {
                    mWebView?.loadDataWithBaseURL(null, this, TEXT_TYPE, ENCODING_UTF8, null)
                }
            }
        }
    }
    /**
     * Steps back through the WebView history only when there is an earlier page. Otherwise it does
     * nothing and leaves back handling to the caller.
     */
    fun onBackPressed() {
        if (mWebView?.canGoBack() == true) {
            mWebView?.goBack()
        }
    }

    /**
     * Its methods are exposed to page scripts under the name given to addJavascriptInterface in
     * webSet.
     */
    class JsObject(context: Context?) {
        private var latitude: Double = 0.0
        private var longitude: Double = 0.0
        var context: Context? = null

        init {
            this.context = context
            // observeForever keeps this observer registered with no lifecycle owner. A fix is
            // stored only when both coordinates are non-zero, so the fields stay 0.0 until a real
            // fix arrives.
            MapUtils.getMapLocation().observeForever {
                if (it.longitude != 0.0 && it.latitude != 0.0) {
                    this.longitude = it.longitude
                    this.latitude = it.latitude
                }
            }
        }

        @JavascriptInterface
        fun getDeviceLocation(): String {
            return if (this.longitude != 0.0 && this.latitude != 0.0) {
                "{'longitude':'${this.longitude}','latitude':'${this.latitude}'}"

            } else
                return ""
        }


        @JavascriptInterface
        fun appLogin() {
            context?.let {
                it.startActivity(Intent(it, LoginActivity::class.java))
            }
        }
    }


    private fun webSet() {
        // Turns on JavaScript and DOM storage for the mall page, turns off file access, disables
        // caching so each load fetches fresh content, and allows pinch zoom without on-screen zoom
        // buttons.
        mWebView!!.settings.apply {
            javaScriptCanOpenWindowsAutomatically = true
            pluginState = WebSettings.PluginState.ON
            allowFileAccess = false
            javaScriptEnabled = true
            allowFileAccessFromFileURLs = false
            allowUniversalAccessFromFileURLs = false
            loadWithOverviewMode = true
            setSupportZoom(true)
            builtInZoomControls = true
            displayZoomControls = false
            cacheMode = WebSettings.LOAD_NO_CACHE
            setAppCacheEnabled(false)
            domStorageEnabled = true
        }

        mWebView?.setWebViewClient(object : WebViewClient() {
            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                LogUtils.e("shouldOverrideUrlLoadingurl2: ${request?.url}")
                // For a tenpay URL, this keeps the redirect_url parameter and reloads the same URL
                // with a Referer header. Returning true stops the WebView from also loading it
                // without the header.
                if (request?.url.toString().startsWith("https://wx.tenpay.com")) {
                    val params = request?.url.toString().split("?")[1].split("&")
                    //分割出url
                    for (param in params) {
                        if (param.contains("redirect_url=")) {
                            val url = param.split("=")
                            redirectUrl = url[1]
                        }
                    }
                    val extraHeaders = HashMap<String, String>()
                    extraHeaders["Referer"] = "https://shop.example"
                    view!!.loadUrl(request?.url.toString(), extraHeaders)
                    return true
                }else if (request?.url.toString().startsWith("weixin://wap/pay?")) {
                    if (!CommonUtils.isWxAppInstalled()) {
                        MyToasts.show("未检测到微信")
                    } else {
                        val intent = Intent()
                        intent.action = Intent.ACTION_VIEW
                        intent.data = Uri.parse(request?.url.toString())
                        startActivity(intent)
                    }
                    // The stored redirect is loaded whether or not WeChat is installed, so the
                    // page moves on to its result address in both cases.
                    redirectUrl= URLDecoder.decode(redirectUrl)
                    view!!.loadUrl(redirectUrl)
                    return true
                } else {
                    // Every other URL is loaded into this same WebView. Returning true stops the
                    // system from opening an external browser.
                    view?.loadUrl(request?.url.toString())
                    return true
                }
            }

            override fun onReceivedSslError(
                view: WebView,
                handler: SslErrorHandler,
                error: SslError
            ) {
                // Uses the default WebViewClient handling, which cancels the load when an SSL
                // error occurs.
                super.onReceivedSslError(view, handler, error)
            }

            // The String overload is the one the framework calls on older API levels. It launches
            // WeChat the same way but does not load any redirect afterwards.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                LogUtils.e("shouldOverrideUrlLoadingurl1: ${url}")
                if (url.startsWith("weixin://wap/pay?")) {
                    if (!CommonUtils.isWxAppInstalled()) {
                        MyToasts.show("未检测到微信")
                    } else {
                        val intent = Intent()
                        intent.action = Intent.ACTION_VIEW
                        intent.data = Uri.parse(url)
                        startActivity(intent)
                    }
                    return true
                }else{
                    view.loadUrl(url)
                    return true
                }

            }

            // Both shouldInterceptRequest overrides only log and return the default result, so
            // requests go ahead normally.
            override fun shouldInterceptRequest(
                view: WebView?,
                request: WebResourceRequest?
            ): WebResourceResponse? {
                LogUtils.e("shouldOverrideUrlLoadingurl: ${url}")
                return super.shouldInterceptRequest(view, request)
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                LogUtils.e("shouldOverrideUrlLoadingurl4: ${url}")
                super.onPageStarted(view, url, favicon)
            }

            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
            }

            override fun shouldInterceptRequest(
                view: WebView?,
                url: String?
            ): WebResourceResponse? {
                LogUtils.e("shouldOverrideUrlLoadingurl3: ${url}")
                return super.shouldInterceptRequest(view, url)
            }


        })
        // Creates JsObject with the fragment's current context, which may be null. In that case
        // appLogin does nothing.
        mWebView?.addJavascriptInterface(JsObject(context), "geelycvApp")
        MapUtils.getLocation(null)

    }


}
