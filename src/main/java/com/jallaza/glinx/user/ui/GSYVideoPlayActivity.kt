/*
 * Plays one video full screen from the "url" extra of the launching Intent, in a
 * NormalGSYVideoPlayer taken from the layout. initView hides the status bar and calls init, which
 * reads the extras, sets up rotation, the back and fullscreen buttons, and then starts playback at
 * once. The activity's pause and resume are passed on to the player, and onDestroy releases all
 * GSY videos and the orientation listener.
 */
package com.jallaza.glinx.user.ui

import android.view.View
import com.cx.mvvm.base.BaseBackActivity
import com.cx.mvvm.base.IActivity
import com.jallaza.glinx.R
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.utils.OrientationUtils
import com.shuyu.gsyvideoplayer.video.NormalGSYVideoPlayer

/**
 * 视频播放页面
 */
class GSYVideoPlayActivity : BaseBackActivity(), IActivity {
    private var videoPlayer: NormalGSYVideoPlayer? = null
    private var orientationUtils: OrientationUtils? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_gsy_video_play
    }

    private var url = ""
    private var realTime = ""
    override fun initView() {
        super.initView()
        initGestureDector()
        // 设置全屏
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN

        init()

    }

    private fun init() {
        videoPlayer = findViewById<View>(R.id.video_player) as NormalGSYVideoPlayer
        // A missing extra becomes an empty string, so setUp never gets a null URL.
        url = intent.getStringExtra("url") ?: ""
        realTime = intent.getStringExtra("realTime") ?: ""

        videoPlayer?.setUp(
            url,
            true, ""
        )
        //设置旋转
        videoPlayer?.isNeedOrientationUtils = true
        //显示返回键
        videoPlayer?.backButton?.visibility = View.VISIBLE
        // Only the exact value "realTime" hides the start button, and any other value or none
        // leaves it shown.
        if (realTime == "realTime") {
            videoPlayer?.startButton?.visibility = View.INVISIBLE
        }


        // Built after setUp, because the fullscreen click handler below rotates the screen through
        // it.
        orientationUtils = OrientationUtils(this, videoPlayer)
        //设置全屏按键功能,这是使用的是选择屏幕，而不是全屏
        videoPlayer?.fullscreenButton?.setOnClickListener { orientationUtils?.resolveByClick() }
        //是否可以滑动调整
        videoPlayer?.setIsTouchWiget(true)
        //设置返回按键功能
        videoPlayer?.backButton?.setOnClickListener { onBackPressed() }
        videoPlayer?.startPlayLogic()
    }

    override fun onPause() {
        super.onPause()
        videoPlayer?.onVideoPause()
    }

    override fun onResume() {
        super.onResume()
        videoPlayer?.onVideoResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        GSYVideoManager.releaseAllVideos()
        if (orientationUtils != null) orientationUtils!!.releaseListener()

    }

    override fun onBackPressed() {
        // Clears the player's callbacks before finishing, so no player events reach this activity
        // while it closes.
        videoPlayer?.setVideoAllCallBack(null)
        super.onBackPressed()
    }
}
