/*
 * Shows a splash screen, then opens either the home screen or the welcome guide. On a first launch
 * it waits 1.5 s and leaves; otherwise it asks the view model for a splash ad and starts a
 * fallback timer. If the ad's time window covers the current time, the fallback timer is
 * cancelled, a 5 s skip countdown starts and the image is loaded. jumpToMainPage is the single
 * exit: it stops both timers, saves the launch Uri and finishes the activity.
 */
package com.jallaza.glinx.welcome

import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ScreenUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.cx.mvvm.annotation.BindViewModel
import com.cx.mvvm.mvvm.IMvmActivity
import com.jallaza.glinx.R
import com.jallaza.glinx.account.ui.WebActivity
import com.jallaza.glinx.home.data.EventBusData
import com.jallaza.glinx.home.data.SplashAdRsp
import com.jallaza.glinx.home.ui.HomeActivity
import com.jallaza.glinx.home.vm.HomeViewModel
import com.gyf.immersionbar.ImmersionBar
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.Timer
import java.util.TimerTask
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

class SplashActivity : AppCompatActivity(), IMvmActivity, CoroutineScope {

    /**
     * Read from the launch intent in initView and again in onStart, then saved by jumpToMainPage.
     */
    private var uri: Uri? = null

    @BindViewModel
    lateinit var homeViewModel: HomeViewModel
    /**
     * Drives the 5 s ad countdown. A cancelled Timer rejects new tasks, so startTimerSchedule must
     * run before jumpToMainPage or onDestroy cancels it.
     */
    private val timer = Timer()
    /**
     * Set on the main thread when a valid ad arrives and read from checkTimer's thread to stop the
     * fallback jump.
     */
    var hasAd = false // 网络是否有启屏广告
    var checkTimer = Timer() // 检测接口数据timer

    // 页面销毁时用于取消协程
    private val job = Job()

    /**
     * Dispatching on Main lets launch blocks touch views, and cancelling job in onDestroy stops a
     * pending delay.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    override fun initView() {
        super.initView()
        ImmersionBar.with(this).statusBarDarkFont(true).init()
        // If the activity is not the task root and the launcher started it again, it closes so the
        // existing task comes back instead of a second splash.
        if (!isTaskRoot && intent.hasCategory(Intent.CATEGORY_LAUNCHER) && intent.action != null && intent.action == Intent.ACTION_MAIN) {
            finish()
            return
        }
        uri = intent.data
        initAdView()
    }

    /**
     * Example: "%26lt%3Bb%26gt%3B" is URI-decoded to "&lt;b&gt;", which pattern turns into "<b>".
     */
    private fun getContent(tipsContent: String?): String {
        val result = Uri.decode(tipsContent ?: "")
        return pattern(result)
    }

    private fun pattern(content: String): String {
        var result = content
        // An empty string is returned unchanged.
        if (content != "") {
            result = "&quot;".toRegex().replace(result, "\"")
            result = "&apos;".toRegex().replace(result, "'")
            result = "&lt;".toRegex().replace(result, "<")
            result = "&gt;".toRegex().replace(result, ">")
            // "&amp;" is replaced last so each entity is decoded only once: "&amp;lt;" becomes
            // "&lt;", not "<".
            result = "&amp;".toRegex().replace(result, "&")
        }
        return result
    }


    private fun initAdView() {
        quickObserve(homeViewModel.splashAdData) {
            onSuccess {
                val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
                it?.run {
                    // startTime and endTime must match the pattern above, or parse throws a
                    // ParseException.
                    val start = format.parse(startTime).time
                    val end = format.parse(endTime).time
                    val now = System.currentTimeMillis()
                    // Both bounds are inclusive. An ad outside its window, or one that arrives
                    // while finishing, is ignored, and the fallback timer jumps as usual.
                    if (start <= now && now <= end && !isFinishing) {
                        // Stops the fallback timer so it cannot leave the page while the ad is
                        // showing.
                        checkTimer.cancel()
                        hasAd = true
                        startTimerSchedule()

                        showAd(it)
                    }
                }
            }
            onFailure {

            }
        }
        launch {
            // The preference defaults to true when unset.
            if (SPUtils.getInstance().getBoolean("isFirstLaunch", true)) {
                delay(1500)
                jumpToMainPage()
            } else {
                homeViewModel.getAd()

                // 页面是非第一次启动，延迟1500毫秒判断如果之前没有广告数据，跳转首页
                var checkCountDown = 1500
                // The task runs at 0, 500, 1000 and 1500 ms, taking checkCountDown from 1500 down
                // to 0, so with no ad the jump happens on the fourth run, about 1.5 s in, on the
                // Timer's own thread.
                checkTimer.schedule(object : TimerTask() {
                    override fun run() {
                        if (hasAd) {
                            checkTimer.cancel()
                        } else {
                            // 没有广告数据，倒计时结束后跳转首页
                            if (checkCountDown <= 0) {
                                jumpToMainPage()
                            } else {
                                checkCountDown -= 500
                            }
                        }
                    }
                }, 0, 500)
            }
        }
    }


    fun startTimerSchedule() {
        // 启动广告倒计时
        var countDown = 5
        // The first run shows "跳过(5s)". Each later second shows one less, so the jump comes on the
        // sixth run, about 5 s after scheduling. The text is set on the UI thread because Timer
        // runs off it.
        timer.schedule(object : TimerTask() {
            override fun run() {
                runOnUiThread {
                    findViewById<AppCompatTextView>(R.id.countDownJumpTv).text = "跳过(${countDown}s)"
                    if (countDown == 0) {
                        jumpToMainPage()
                    } else {
                        countDown--
                    }
                }
            }
        }, 0, 1000)

        findViewById<AppCompatTextView>(R.id.countDownJumpTv).isVisible = true
        // Tapping the skip label leaves at once.
        findViewById<AppCompatTextView>(R.id.countDownJumpTv).setOnClickListener {
            jumpToMainPage()
        }
    }

    fun showAd(ad: SplashAdRsp) {
        // 网络有广告时，需要获取网络图片
        findViewById<ImageView>(R.id.activityDetailsBg).setOnClickListener {
            // Posting sticky keeps the event for a subscriber that registers after HomeActivity
            // opens.
            EventBus.getDefault().postSticky(EventBusData("goto_activity_details", 0, ad))
            jumpToMainPage()
        }
        Glide.with(this)
                .load(ad.picURL)
                .thumbnail(0.1f)
                .override(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight())
                .apply(RequestOptions().skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC))
                .listener(object : RequestListener<Drawable?> {
                    override fun onLoadFailed(
                            e: GlideException?, model: Any?,
                            target: Target<Drawable?>?, isFirstResource: Boolean
                    ): Boolean {
                        Log.d("splash", "Glide load url img onLoadFailed")
                        // Returning false lets Glide run its normal failure handling. The default
                        // splash stays in place and the countdown still ends the page.
                        return false
                    }

                    override fun onResourceReady(
                            resource: Drawable?, model: Any?,
                            target: Target<Drawable?>?,
                            dataSource: DataSource?,
                            isFirstResource: Boolean
                    ): Boolean {
                        Log.d("splash", "Glide load url img onResourceReady")
                        // The ad views are revealed only once the image has loaded, so a slow or
                        // failed load never shows an empty ad.
                        runOnUiThread {
                            findViewById<ImageView>(R.id.activityDetailsBg).isVisible = true
                            findViewById<TextView>(R.id.activityDetailsGoTv).isVisible = true
                            findViewById<TextView>(R.id.activityDetailsBtnTitleTv).isVisible = true
                            findViewById<View>(R.id.activityDetailsGoBg).isVisible = true
                            findViewById<TextView>(R.id.activityDetailsBtnTitleTv).text = ad.btnTitle
                            findViewById<AppCompatTextView>(R.id.countDownJumpTv).isVisible = true
                            findViewById<TextView>(R.id.defaultSplashImg).isGone = true
                            findViewById<ImageView>(R.id.adImg).isVisible = true
                        }
                        // Returning false lets Glide still set the drawable on adImg.
                        return false
                    }
                }).into(findViewById<ImageView>(R.id.adImg))
    }

    fun jumpToMainPage() {
        checkTimer.cancel()
        timer.cancel()
        // String templates turn a null uri into the text "null".
        SPUtils.getInstance().put("fromUri", "$uri")
        // The guide sets "welcome" when it is done, so later starts open HomeActivity.
        if (SPUtils.getInstance().getString("welcome") == "welcome") {
            startActivity(Intent(this, HomeActivity::class.java))
        } else {
            startActivity(Intent(this, WelcomeActivity::class.java))
        }
        // Finishing removes the splash from the back stack.
        finish()
    }

    private fun openPage() {
        when (uri?.scheme) {
            "glinx" -> WebActivity.openSight(this)
        }
    }


    override fun getLayoutId(): Int = R.layout.activity_splash

    override fun onDestroy() {
        // Cancelling the context cancels job, so a first-launch delay does not jump after the
        // activity is gone.
        coroutineContext.cancel()
        checkTimer.cancel()
        timer.cancel()
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        // Refreshes uri from the current intent each time the activity becomes visible.
        uri = intent.data
    }

}
