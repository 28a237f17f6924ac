/*
 * A WebView subclass that adds a thin progress bar, fullscreen video, a disk cache for static
 * resources, and custom routing of some URLs. The progress bar is a child view whose position
 * follows scrolling. Fullscreen video is shown by moving the custom view into the activity's decor
 * view and hiding the WebView. Requests for image, style, script, JSON and font files are
 * downloaded synchronously into a "web_cache" directory and then served from that file. URL
 * loading sends payment links, their redirect and tel: links elsewhere, and load errors are posted
 * on LiveEventBus keys. Several paths cast the context to AppCompatActivity, and that cast fails
 * in any other host.
 */
package com.jallaza.glinx.base

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.webkit.MimeTypeMap
import android.webkit.PermissionRequest
import android.webkit.SslErrorHandler
import android.webkit.ValueCallback
import android.webkit.WebChromeClient.CustomViewCallback
import android.webkit.WebChromeClient.FileChooserParams
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.AbsoluteLayout
import android.widget.FrameLayout
import android.widget.ProgressBar

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

import com.blankj.utilcode.util.EncryptUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ScreenUtils
import com.jallaza.glinx.utils.CacheUtils
import com.jallaza.glinx.utils.CommonUtils
import com.jallaza.glinx.utils.HttpRequest
import com.jallaza.glinx.utils.MyToasts
import com.jallaza.glinx.utils.SimpleHttp
import com.jallaza.glinx.widget.MediaSelectDialog
import com.jeremyliao.liveeventbus.LiveEventBus

import java.io.File
import java.net.URLDecoder
import java.net.URLEncoder
import java.util.HashMap

import kotlinx.coroutines.runBlocking

class ProgressWebView(context: Context?, attrs: AttributeSet?) : WebView(context!!, attrs) {

    /**
     * Used both for the wrapper in the decor view and for the video inside it. The init block sets
     * its height to the screen height minus the navigation bar height.
     */
    private var videoParams: FrameLayout.LayoutParams
    /**
     * The wrapper added to the decor view while a custom view is showing, and null otherwise.
     */
    private var videoLayout: FrameLayout? = null
    private var customViewCallback: CustomViewCallback? = null
    /**
     * A non-null value means fullscreen mode is active, and hideCustomView uses it as its guard.
     */
    private var customView: View? = null
    /**
     * This is a child of the WebView itself, so it scrolls with the content unless onScrollChanged
     * moves it.
     */
    private val progressbar: ProgressBar = ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal)
    /**
     * Holds the redirect_url query value taken from the payment page URL, still URL-encoded. The
     * weixin pay branch decodes and loads it, so it only points somewhere once that host has been
     * seen; until then it is empty.
     */
    private var redirectUrl = ""
    /**
     * Does nothing when no custom view is showing. Otherwise it makes the WebView visible again
     * and removes the wrapper from the decor view.
     */
    private fun hideCustomView() {
        if (customView == null) {
            return
        }
        visibility = View.VISIBLE
        val decorView = (context as AppCompatActivity).window.decorView as FrameLayout
        decorView.removeView(videoLayout)
        customView = null
        videoLayout = null
    }

    /**
     * Wraps the given view in a new FrameLayout and adds it to the decor view so it covers the
     * activity. The WebView is set to GONE while the video plays.
     */
    private fun showCustomView(view: View?, callback: CustomViewCallback?) {
        if (customView != null && callback != null) {
            callback.onCustomViewHidden()
        }
        val decorView = (context as AppCompatActivity).window.decorView as FrameLayout
        videoLayout = FrameLayout(context)
        videoLayout?.addView(view, videoParams)
        decorView.addView(videoLayout, videoParams)
        customView = view
        customViewCallback = callback
        visibility = View.GONE
    }

    /**
     * Moves the bar to the current scroll offsets so it stays at the top of the visible area. For
     * example, after scrolling 500px down, lp.y becomes 500.
     */
    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        val lp = progressbar.layoutParams as AbsoluteLayout.LayoutParams
        lp.x = l
        lp.y = t
        progressbar.layoutParams = lp
        super.onScrollChanged(l, t, oldl, oldt)
    }

    /**
     * Reads the platform's navigation_bar_height dimen. The result is 0 when the identifier lookup
     * returns 0 or when any exception is thrown.
     */
    private val navigationBarHeight: Int
        get() {
            var navHeight = 0
            try {
                val resources = context.resources
                val i = resources.getIdentifier("navigation_bar_height", "dimen", "android")
                navHeight = if (i > 0) {
                    resources.getDimensionPixelSize(i)
                } else {
                    0
                }
            } catch (e: Exception) {
            }
            return navHeight
        }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        invalidate()
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    /**
     * 是否需要缓存资源
     */
    private fun canCacheResource(webRequest: WebResourceRequest): Boolean {
        val requestUrl = webRequest.url.toString()
        val extension = getExtensionFromUrl(requestUrl)
        return (extension == "ico" || extension == "bmp" || extension == "gif"
                || extension == "jpeg" || extension == "jpg" || extension == "png"
                || extension == "svg" || extension == "webp" || extension == "css"
                || extension == "js" || extension == "json" || extension == "eot"
                || extension == "otf" || extension == "ttf" || extension == "woff")
    }

    /**
     * 获取URL的扩展名
     */
    private fun getExtensionFromUrl(url: String): String {
        try {
            // The literal "null" is rejected because callers build URL strings with string
            // templates, where a null URL becomes "null".
            if (url.isBlank() || url == "null") {
                return ""
            }
            return MimeTypeMap.getFileExtensionFromUrl(url)
        } catch (e: Exception) {
            e.printStackTrace()
            return ""
        }
    }

    /**
     * 本地所有资源缓存
     * 1、根据 WebResourceRequest 的url获取 MD5 作为缓存文件名
     * 2、本地没有缓存文件时同步请求网络资源并写入缓存
     * 3、缓存文件存在时返回缓存，否则返回 null
     */
    private fun cacheResourceRequest(context: Context, webRequest: WebResourceRequest): WebResourceResponse? {
        try {
            val requestUrl = webRequest.url.toString()

            // The file name is the MD5 hex of the URL-encoded full URL. Different query strings
            // therefore get separate files, so "a.js?v=1" and "a.js?v=2" are cached apart.
            val cacheFileUrl = CacheUtils.getCacheDirPath(context, "web_cache") + File.separator + EncryptUtils.encryptMD5ToString(URLEncoder.encode(requestUrl, "utf-8"))
            val cacheFile = File(cacheFileUrl)
            // The download happens only when no file exists. An existing file is served with no
            // age check or revalidation.
            if (!cacheFile.exists() || !cacheFile.isFile) {
                // 缓存资源文件
                runBlocking {
                    val request = HttpRequest(requestUrl)
                    val requestHeaders = webRequest.requestHeaders
                    for ((key, value) in requestHeaders) {
                        request.putHeader(key, value)
                    }
                    SimpleHttp.instance().download(request, cacheFileUrl, null)
                }
            }

            // This is checked again because the download may have failed. When no file exists,
            // null is returned and the WebView fetches the resource itself.
            if (cacheFile.exists() && cacheFile.isFile) {
                val mimeType = getMimeTypeFromUrl(requestUrl)
                val encoding = "UTF-8"
                // The open stream is handed to the WebView inside the response and is not closed
                // here.
                val data = cacheFile.inputStream()
                val response = WebResourceResponse(mimeType, encoding, data)
                // This is the only header set. It is a wildcard CORS header, so cached fonts,
                // scripts and JSON can be read across origins.
                response.responseHeaders = mapOf(
                    "access-control-allow-origin" to "*"
                )
                return response
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * 根据URL获取mimetype
     */
    private fun getMimeTypeFromUrl(url: String): String {
        try {
            var extension = getExtensionFromUrl(url)
            if (extension.isBlank() || extension == "null") {
                return "*/*"
            }
            if (extension == "json") {
                return "application/json"
            }
            return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
                ?: "*/*"
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return "*/*"
    }

    /**
     * Forwards fullscreen video requests to showCustomView and hideCustomView, and reports load
     * progress to the bar or to loadingCallback.
     */
    inner class WebChromeClient : android.webkit.WebChromeClient() {

        /**
         * When loadingCallback is set, progress goes only to the callback and the bar stays
         * hidden. Otherwise the bar shows the value and is hidden at 100.
         */
        override fun onProgressChanged(view: WebView, newProgress: Int) {
            if (newProgress == 100) {
                progressbar.visibility = GONE
            }
            if (loadingCallback != null) {
                loadingCallback?.invoke(newProgress)
                progressbar.visibility = GONE
            } else {
                progressbar.progress = newProgress
            }


            super.onProgressChanged(view, newProgress)
        }

        override fun onShowCustomView(view: View?, callback: CustomViewCallback?) {
            showCustomView(view, callback)
        }

        override fun onHideCustomView() {
            hideCustomView()
        }

        /**
         * Asks the user before granting the requested resources. Cancelling the dialog also
         * denies, so the request is answered on every path.
         */
        override fun onPermissionRequest(request: PermissionRequest?) {
            if (request == null) {
                return
            }
            AlertDialog.Builder(context)
                .setMessage("${request.origin} 请求使用摄像头/麦克风，是否允许？")
                .setPositiveButton("允许") { _, _ -> request.grant(request.resources) }
                .setNegativeButton("拒绝") { _, _ -> request.deny() }
                .setOnCancelListener { request.deny() }
                .show()
        }

        /**
         * The page's fileChooserParams are ignored and only pictures are offered. Each selected
         * item is delivered in its own one-element array, and a null result is reported as null.
         * Returning true tells the WebView that the callback will be answered here.
         */
        override fun onShowFileChooser(
            webView: WebView?,
            filePathCallback: ValueCallback<Array<Uri?>?>?,
            fileChooserParams: FileChooserParams?
        ): Boolean {


            MediaSelectDialog.Builder(context)
                .setMediaType(MediaSelectDialog.MediaType.PICTURE_ONLY)
                .setCallBack{
                    it?.forEach { photo ->
                        filePathCallback?.let {
                            try {
                                it.onReceiveValue(arrayOf(Uri.parse(photo.path)))
                            } catch (e: Exception) {
                            }
                        }
                    }
                    if (it == null) {
                        filePathCallback?.onReceiveValue(null)
                    }
                }
                .build()
            return true
        }

    }

    /**
     * When set, this replaces the built-in progress bar as the receiver of load progress.
     */
    private var loadingCallback: ((Int) -> Unit)? = null
    fun setLoadingDialog(loadingCallback: (Int) -> Unit){
        this.loadingCallback = loadingCallback
    }

    init {
        // The bar is 3px high, spans the full width and starts at 0,0; onScrollChanged later
        // updates x and y.
        progressbar.layoutParams = AbsoluteLayout.LayoutParams(LayoutParams.MATCH_PARENT, 3, 0, 0)
        addView(progressbar)
        videoParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )
        // Example: with a 2340px screen and a 132px navigation bar, the video area is 2208px high.
        videoParams.height = ScreenUtils.getScreenHeight() - navigationBarHeight

        webChromeClient = WebChromeClient()
        settings.apply {
            // 禁止https/http混合
            mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
            // 允许JS自动打开窗口
            javaScriptCanOpenWindowsAutomatically = true
            //支持插件
            pluginState = WebSettings.PluginState.ON
            // 禁止访问文件
            allowFileAccess = false
            //开启JavaScript脚本执行
            javaScriptEnabled = true
            // 播放音频，多媒体无需用户手动触发
            mediaPlaybackRequiresUserGesture = false
            // 阻止file URL访问其它文件
            allowFileAccessFromFileURLs = false
            // 禁止file URL跨域访问
            allowUniversalAccessFromFileURLs = false
            // 设置可以支持缩放
            setSupportZoom(true)
            // 设置出现缩放工具
            builtInZoomControls = true
            // 设置不显示控制按钮
            displayZoomControls = false
            // 使用默认缓存模式
            cacheMode = WebSettings.LOAD_DEFAULT
            //设置是否加载图片资源
            loadsImagesAutomatically = true

            // 关闭H5 离线缓存
            setAppCacheEnabled(false)
            // 支持DOM storage API
            domStorageEnabled = true
        }

        webViewClient = object : WebViewClient() {

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
            }

            override fun shouldInterceptRequest(
                view: WebView?,
                webRequest: WebResourceRequest?
            ): WebResourceResponse? {
                // Cacheable requests record the current time under "web_cache" in SPUtils, then go
                // to the disk cache. A null result from cacheResourceRequest lets the WebView load
                // the resource normally.
                if (view != null && webRequest!=null && canCacheResource(webRequest)) {
                    SPUtils.getInstance().put("web_cache", System.currentTimeMillis())
                    return cacheResourceRequest(view.context, webRequest)
                } else {
                    return super.shouldInterceptRequest(view, webRequest)
                }
            }

            override fun shouldInterceptRequest(
                view: WebView?,
                url: String?
            ): WebResourceResponse? {
                return super.shouldInterceptRequest(view, url)
            }

            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {

                // Pages on the payment host have their redirect_url parameter saved. They are then
                // reloaded with a fixed Referer header, and the original navigation is consumed.
                if ("${request?.url}".startsWith("https://wx.tenpay.com")) {
                    val split = "${request?.url}".split("?")
                    val s1 = split[1].split("&")
                    for (s in s1) {
                        if (s.contains("redirect_url=")) {
                            val s2 = s.split("=")
                            redirectUrl = s2[1] //已经是urlEncode
                        }
                    }
                    val mHashMap: HashMap<String, String> =
                        HashMap<String, String>()
                    mHashMap["Referer"] = "https://shop.example"
                    view!!.loadUrl("${request?.url?:null}",  mHashMap)
                    return true
                }else if ("${request?.url}".startsWith("weixin://wap/pay?")) {
                    if (!CommonUtils.isWxAppInstalled()){
                        MyToasts.show("未检测到微信")
                    }else{
                        val intent = Intent()
                        intent.action = Intent.ACTION_VIEW
                        intent.data = Uri.parse("${request?.url?:null}")
                        (context as AppCompatActivity).startActivity(intent)
                    }

                    redirectUrl = URLDecoder.decode(redirectUrl)
                    view!!.loadUrl(redirectUrl)
                    return true
                }else if ("${request?.url}".startsWith("tel:")) {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse("${request?.url?:null}"))
                    (context as AppCompatActivity).startActivity(intent)
                    return true
                }

                // Returning false lets the WebView load every other URL itself.
                return false
            }

            // In this string-based overload, every URL that is not a pay or tel: link is loaded
            // with view.loadUrl, and true is returned for all paths.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                LogUtils.e("shouldOverrideUrlLoadingurl1: $url")
                if (url.startsWith("weixin://wap/pay?")) {
                    if (!CommonUtils.isWxAppInstalled()){
                        MyToasts.show("未检测到微信")
                    }else{
                        val intent = Intent()
                        intent.action = Intent.ACTION_VIEW
                        intent.data = Uri.parse(url)
                        (context as AppCompatActivity).startActivity(intent)
                    }
                    return true
                }else if (url.startsWith("tel:")) {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    (context as AppCompatActivity).startActivity(intent)
                    return true
                }else{
                    view.loadUrl(url)
                    return true
                }
            }

            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)

            }

            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {

                Log.i("http", "error:" + error?.description)

                // Only this exact error description shows the no-network views. Any other error
                // posts "hide" on both keys.
                if (error?.description == "net::ERR_INTERNET_DISCONNECTED"){
                    LiveEventBus.get<String>("web_no_net_view").post("show")
                    LiveEventBus.get<String>("recommend_no_net_view").post("show")
                }else{
                    LiveEventBus.get<String>("web_no_net_view").post("hide")
                    LiveEventBus.get<String>("recommend_no_net_view").post("hide")
                }

                super.onReceivedError(view, request, error)

            }

            override fun onReceivedSslError(
                view: WebView,
                handler: SslErrorHandler,
                error: SslError
            ) {
                // A certificate error cancels the load rather than proceeding, and the no-network
                // view is hidden.
                LiveEventBus.get<String>("web_no_net_view").post("hide")
                handler.cancel()
            }

        }
        // Loads an empty HTML document so the view starts blank before any URL is given.
        loadDataWithBaseURL( null,"", "text/html","utf-8",null)
    }
}
