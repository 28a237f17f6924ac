/*
 * Plays one video from a URL passed in the launching intent. An AliPlayer is created, given its
 * source, prepared and started during view setup, and its output is attached to a surface view
 * once that surface exists. The player is kept in a field so that onDestroy can stop and release
 * it.
 */
package com.jallaza.glinx.user.ui

import android.os.Bundle
import android.util.Log
import android.view.SurfaceHolder
import android.view.SurfaceView
import com.aliyun.player.AliPlayer
import com.aliyun.player.AliPlayerFactory
import com.aliyun.player.source.UrlSource
import com.cx.mvvm.base.BaseBackActivity
import com.cx.mvvm.base.IActivity
import com.jallaza.glinx.R

class VideoPlayActivity : BaseBackActivity(), IActivity {
    /**
     * This stays empty when the intent has no "url" extra, and an empty value selects the fallback
     * source below.
     */
    private var url=""
    private var player: AliPlayer? = null
    override fun getLayoutId(): Int {
       return R.layout.activity_video_play
    }

    override fun initView() {
        super.initView()
        initGestureDector()
        intent.getStringExtra("url")?.let {
            url = it
        }
        // The surface callback captures this local reference, while the field lets onDestroy reach
        // the same player.
        val aliPlayer = AliPlayerFactory.createAliPlayer(this)
        player = aliPlayer
        val urlSource = UrlSource()
        urlSource.uri=url
        // This logs the value before the fallback is applied, so an empty string is logged when no
        // extra was given.
        Log.i("http","url:$url")
        // Fixed sample video is used when no url is passed in
        if (url.isEmpty()) urlSource.uri="https://media.example/upload/sample.mp4"
        aliPlayer.setDataSource(urlSource)
        aliPlayer.prepare()
        val surfaceView = findViewById<SurfaceView>(R.id.play_surfaceView)
        // The display is attached only when the surface is created and detached when it is
        // destroyed, so the player gives up the holder once it is gone.
        surfaceView.holder.addCallback(object :SurfaceHolder.Callback{
            override fun surfaceCreated(holder: SurfaceHolder) {
                aliPlayer.setDisplay(holder)
            }

            override fun surfaceChanged(
                holder: SurfaceHolder,
                format: Int,
                width: Int,
                height: Int
            ) {
                // A size or format change needs a redraw so the current frame fits the new
                // surface.
                aliPlayer.redraw()
            }

            override fun surfaceDestroyed(holder: SurfaceHolder) {
                aliPlayer.setDisplay(null)
            }

        })
        aliPlayer.start()
    }

    override fun onDestroy() {
        player?.stop()
        player?.release()
        // Clearing the field after release stops any later call from reaching a released player.
        player = null
        super.onDestroy()
    }

}
