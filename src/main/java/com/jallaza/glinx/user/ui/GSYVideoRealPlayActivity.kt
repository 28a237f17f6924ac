/*
 * Plays a video from the Intent's "url" extra in a full-screen GSYADVideoPlayer. initView hides
 * the status bar and calls init, which reads the extras, sets up rotation, fullscreen and back
 * handling, and then starts playback. The activity's pause and resume are passed on to the player.
 * On destroy, all GSY videos and the orientation listener are released. The back button's
 * visibility is not set here, so the layout decides whether it shows.
 */
package com.jallaza.glinx.user.ui

import android.view.View
import com.cx.mvvm.base.BaseBackActivity
import com.cx.mvvm.base.IActivity
import com.jallaza.glinx.R
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.utils.OrientationUtils
import com.shuyu.gsyvideoplayer.video.GSYADVideoPlayer

/**
 * 视频播放页面
 */
class GSYVideoRealPlayActivity : BaseBackActivity(), IActivity {
    private var videoPlayer: GSYADVideoPlayer? = null
    private var orientationUtils: OrientationUtils? = null
    override fun getLayoutId(): Int {
        return R.layout.activity_gsy_video_real_play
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
        // The cast throws if the view with this id is not a GSYADVideoPlayer.
        videoPlayer = findViewById<View>(R.id.video_player) as GSYADVideoPlayer
        url = intent.getStringExtra("url") ?: ""
        realTime = intent.getStringExtra("realTime") ?: ""

        videoPlayer?.setUp(
            url,
            true, ""
        )
        //设置旋转
        videoPlayer?.isNeedOrientationUtils = true
        // Hides the start button only when the extra is exactly "realTime".
        if (realTime == "realTime") {
            videoPlayer?.startButton?.visibility = View.INVISIBLE
        }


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
        // The null check covers the case where init never assigned orientationUtils.
        if (orientationUtils != null) orientationUtils!!.releaseListener()

    }

    override fun onBackPressed() {
        videoPlayer?.setVideoAllCallBack(null)
        super.onBackPressed()
    }

}
