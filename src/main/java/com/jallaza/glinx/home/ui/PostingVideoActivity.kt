/*
 * Records a video for a new post. onCreate adds a title bar to the layout root, then opens the
 * PictureSelector camera in video mode with the Glide image engine. The result callback returns
 * the first captured media's path to the caller and finishes. Cancelling finishes without setting
 * a result.
 */
package com.jallaza.glinx.home.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.databinding.DataBindingUtil
import com.blankj.utilcode.util.SizeUtils
import com.cx.mvvm.base.BaseBackActivity
import com.cx.mvvm.widget.BaseTitle
import com.jallaza.glinx.R
import com.jallaza.glinx.databinding.ActivityPostingVideoBinding
import com.jallaza.glinx.utils.Const
import com.jallaza.glinx.utils.GlideEngine
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener

/**
 * 发动态时拍视频：打开后直接调起相机录像，录好后以 RESULT_CODE_POSTING_VIDEO 返回，
 * 视频路径放在 REQUEST_CODE_POSTING_VIDEO_FILEPATH（"filePath"）里；取消录像则直接关闭。
 * 布局 activity_posting_video 只有根布局，标题栏在这里加进去。
 */
class PostingVideoActivity : BaseBackActivity() {

    private lateinit var dataBinding: ActivityPostingVideoBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dataBinding = DataBindingUtil.setContentView(this, R.layout.activity_posting_video)
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR

        val title = BaseTitle(this)
        title.setTitleText("拍摄视频")
        (dataBinding.root as ViewGroup).addView(
            title, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(44f))
        )

        takeVideo()
    }

    private fun takeVideo() {
        PictureSelector.create(this)
            .openCamera(PictureMimeType.ofVideo())
            .imageEngine(GlideEngine.createGlideEngine())
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: MutableList<LocalMedia>?) {
                    // Only the first media item is used; a null or empty result finishes without a
                    // result code, the same as a cancel.
                    val media = result?.firstOrNull()
                    if (media != null) {
                        val intent = Intent()
                        // realPath is preferred, and path is the fallback when realPath is null.
                        intent.putExtra(Const.REQUEST_CODE_POSTING_VIDEO_FILEPATH, media.realPath ?: media.path)
                        setResult(Const.RESULT_CODE_POSTING_VIDEO, intent)
                    }
                    // finish runs whether or not a result was set, so the activity closes once the
                    // camera returns.
                    finish()
                }

                override fun onCancel() {
                    finish()
                }
            })
    }
}
