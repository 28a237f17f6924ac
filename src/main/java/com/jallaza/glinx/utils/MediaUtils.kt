/*
 * Opens PictureSelector on either the camera or the gallery, for images only, with cropping off
 * and loading through the shared GlideEngine. Results go to ResultListener, which calls onImage
 * once for each non-null selected item, in list order.
 */
package com.jallaza.glinx.utils

import android.app.Activity
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener

/**
 * 拍照或从相册选图，每张选中的图片交给回调一次；取消时不回调
 */
class MediaUtils(private val activity: Activity) {

    /**
     * Capture runs in single-selection mode, so at most one image comes back.
     */
    fun takeImg(onImage: (LocalMedia) -> Unit) {
        PictureSelector.create(activity)
            .openCamera(PictureMimeType.ofImage())
            .imageEngine(GlideEngine.createGlideEngine())
            .isEnableCrop(false)
            .selectionMode(PictureConfig.SINGLE)
            .forResult(ResultListener(onImage))
    }

    /**
     * At most maxNum images can be picked at once.
     */
    fun selectImg(maxNum: Int, onImage: (LocalMedia) -> Unit) {
        PictureSelector.create(activity)
            .openGallery(PictureMimeType.ofImage())
            .imageEngine(GlideEngine.createGlideEngine())
            .isEnableCrop(false)
            .isCamera(false)
            .maxSelectNum(maxNum)
            .forResult(ResultListener(onImage))
    }

    /**
     * Cancelling does nothing, so onImage simply never runs.
     */
    private class ResultListener(private val onImage: (LocalMedia) -> Unit) :
        OnResultCallbackListener<LocalMedia?> {
        override fun onResult(result: MutableList<LocalMedia?>) {
            result.forEach { media -> media?.let(onImage) }
        }

        override fun onCancel() {
        }
    }
}
