/*
 * Shows a bottom-sheet dialog with rows to take a photo, record a video, pick images from the
 * album, pick a video, or cancel, and reports the outcome through the Builder's callback. All the
 * work happens during construction: the init block inflates the layout, hides video rows for
 * PICTURE_ONLY, wires the clicks and shows the dialog, so Builder.build() both creates and
 * displays it. Each action first requests a runtime permission, then starts PictureSelector, or
 * PostingVideoActivity for recording. Picker results reach the callback as a list, while
 * cancelling, refusing or denying sends null. The hasPicture and hasVideo flags keep photos and
 * videos out of the same post.
 */
package com.jallaza.glinx.widget

import android.Manifest
import android.app.Dialog
import android.content.Context
import android.content.Intent
import com.blankj.utilcode.util.IntentUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.jallaza.glinx.R
import com.jallaza.glinx.databinding.DialogPostsSelectBinding
import com.jallaza.glinx.extension.setOnClickWithTimeInterval
import com.jallaza.glinx.home.ui.PostingVideoActivity
import com.jallaza.glinx.utils.GlideEngine
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil

/**
 * The context is later cast to AppCompatActivity for the pickers and the settings launch. If it is
 * null, context!! throws inside the try, the exception is only printed, no dialog appears and the
 * callback is never invoked.
 */
class MediaSelectDialog(context: Context?, builder: Builder) {

    /**
     * Kept after init because the pickers and the permission dialogs run later from click
     * handlers.
     */
    private var context: Context? = null
    /**
     * Read at call time through builder?, so returnDefault and the picker listeners always use
     * this Builder's current callback.
     */
    var builder: Builder? = null

    init {
        try {
            this.context = context
            this.builder = builder
            // Local dialog captured by every click lambda so each row can dismiss it.
            val dialog = Dialog(context!!, R.style.dialog_bottom)
            val mBinding = DataBindingUtil.inflate<DialogPostsSelectBinding>(
                LayoutInflater.from(context), R.layout.dialog_posts_select, null, false
            )
            // Only PICTURE_ONLY changes the layout; ALL and VIDEO_ONLY leave every row visible.
            when (builder.mediaType) {
                MediaType.PICTURE_ONLY -> {
                    mBinding.llSelectVideo.visibility = View.GONE
                    mBinding.llTakeVideo.visibility = View.GONE
                }
                else -> {}
            }

            // A photo is refused when hasVideo is true. The refusal sends null and shows a toast
            // but leaves the dialog open. On the allowed path, dismiss runs right after the
            // permission request call, whatever the request's outcome.
            mBinding.llTakePhoto.setOnClickWithTimeInterval {
                if (!builder.hasVideo) {
                    getCameraPermission {
                        takeImg()
                    }
                    dialog.dismiss()
                } else {
                    returnDefault()
                    ToastUtils.showShort(context?.resources?.getString(R.string.posts_tips_upload))
                }
            }
            // Recording is refused when hasPicture is true; otherwise it goes through
            // getVideoPermission, which asks for both microphone and camera.
            mBinding.llTakeVideo.setOnClickWithTimeInterval {
                if (!builder.hasPicture) {
                    getVideoPermission {
                        takeVideo()
                    }
                    dialog.dismiss()
                } else {
                    returnDefault()
                    ToastUtils.showShort(context?.resources?.getString(R.string.posts_tips_upload))
                }
            }
            // Album images follow the same rule as camera photos: they are blocked while the post
            // already holds a video.
            mBinding.llSelectAlbum.setOnClickWithTimeInterval {
                if (!builder.hasVideo) {
                    getFilePermission {
                        selectImg()
                    }
                    dialog.dismiss()
                } else {
                    returnDefault()
                    ToastUtils.showShort(context?.resources?.getString(R.string.posts_tips_upload))
                }
            }
            // Picking a video is blocked while the post already holds pictures, and it shares the
            // storage permission with the album.
            mBinding.llSelectVideo.setOnClickWithTimeInterval {
                if (!builder.hasPicture) {
                    getFilePermission {
                        selectVideo()
                    }
                    dialog.dismiss()
                } else {
                    returnDefault()
                    ToastUtils.showShort(context?.resources?.getString(R.string.posts_tips_upload))
                }
            }
            // Reports null first, so the caller learns that nothing was chosen before the dialog
            // closes.
            mBinding.llCancel.setOnClickWithTimeInterval {
                returnDefault()
                dialog.dismiss()
            }

            // Back press or an outside tap cancels the dialog and reports null. dismiss() does not
            // fire this listener, so rows that open a picker do not send null here.
            dialog.setOnCancelListener {
                returnDefault()
            }

            dialog.window?.setGravity(Gravity.BOTTOM);
            dialog.window?.setWindowAnimations(R.style.Animation_Design_BottomSheetDialog)
            // Width is the screen width in pixels; if resources or metrics are null, -1 is used,
            // which equals MATCH_PARENT.
            dialog.setContentView(
                mBinding.root, ViewGroup.LayoutParams(
                    context.resources?.displayMetrics?.widthPixels ?: -1,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            )

            dialog.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // 默认返回
    private fun returnDefault() {
        // Null means nothing was chosen, so every callback must accept a null list.
        this.builder?.callBack?.invoke(null)
    }

    // 调用拍照
    private fun takeImg() {
        // Opens the camera for one image; the returned list goes to the callback unchanged.
        PictureSelector.create(context as AppCompatActivity)
            .openCamera(PictureMimeType.ofImage())
            .imageEngine(GlideEngine.createGlideEngine())
            .isEnableCrop(false)// 是否裁剪
            .selectionMode(PictureConfig.SINGLE)// 单选或多选
            .isCropDragSmoothToCenter(true)// 开启裁剪拖动动画
            .withAspectRatio(2, 1)// 裁剪比例
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                // The list comes straight from PictureSelector and holds the captured photo.
                override fun onResult(result: MutableList<LocalMedia>) {
                    builder?.callBack?.invoke(result)
                }

                override fun onCancel() {
                    returnDefault()
                }
            })
    }

    // 调用录像
    private fun takeVideo() {
        (context as AppCompatActivity).startActivityForResult(
            Intent(context, PostingVideoActivity::class.java), 10003
        )
    }

    // 选择图片
    private fun selectImg() {
        // Allows up to canSelectNum images: setSelectNum(9) permits nine, and with no Builder the
        // limit falls back to 1.
        PictureSelector.create(context as AppCompatActivity)
            .openGallery(PictureMimeType.ofImage())
            .imageEngine(GlideEngine.createGlideEngine())
            .isEnableCrop(false)// 是否裁剪
            .isCamera(false)// 是否显示拍照按钮
            .maxSelectNum(builder?.canSelectNum ?: 1) // 最大图片选择数量
            .isCropDragSmoothToCenter(true)// 开启裁剪拖动动画
            .withAspectRatio(3, 2)// 裁剪比例
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: MutableList<LocalMedia>) {
                    builder?.callBack?.invoke(result)
                }

                override fun onCancel() {
                    returnDefault()
                }
            })
    }

    // 选择视频
    private fun selectVideo() {
        // Single selection of one video; it reaches the same callback as images, so callers must
        // tell the media types apart themselves.
        PictureSelector.create(context as AppCompatActivity)
            .openGallery(PictureMimeType.ofVideo())
            .imageEngine(GlideEngine.createGlideEngine())
            .isEnableCrop(true)// 是否裁剪
            .isCamera(false)// 是否显示拍照按钮
            .selectionMode(PictureConfig.SINGLE)
            .isCropDragSmoothToCenter(true)// 开启裁剪拖动动画
            .withAspectRatio(3, 2)// 裁剪比例
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: MutableList<LocalMedia>) {
                    builder?.callBack?.invoke(result)
                }

                override fun onCancel() {
                    returnDefault()
                }
            })
    }

    // 获取文件权限
    fun getFilePermission(success: () -> Unit) {
        // Only READ_EXTERNAL_STORAGE is requested. A rationale prompt is treated as a refusal and
        // shows the denial UI instead of asking again. success runs only on grant.
        PermissionUtils.permission(Manifest.permission.READ_EXTERNAL_STORAGE)
            .rationale { _, _ ->
                permissionDenied()
            }
            .callback(object : PermissionUtils.FullCallback {
                override fun onGranted(permissionsGranted: MutableList<String>) {
                    success.invoke()
                }

                override fun onDenied(
                    permissionsDeniedForever: MutableList<String>,
                    permissionsDenied: MutableList<String>
                ) {
                    permissionDenied()
                }
            })
            .request()
    }

    // 获取相机权限
    fun getCameraPermission(success: () -> Unit) {
        // Same pattern as getFilePermission, but for CAMERA, and it routes refusals to the
        // camera-specific denial UI.
        PermissionUtils.permission(Manifest.permission.CAMERA)
            .rationale { _, _ ->
                permissionCameraDenied()
            }
            .callback(object : PermissionUtils.FullCallback {
                override fun onGranted(permissionsGranted: MutableList<String>) {
                    success.invoke()
                }

                override fun onDenied(
                    permissionsDeniedForever: MutableList<String>,
                    permissionsDenied: MutableList<String>
                ) {
                    permissionCameraDenied()
                }
            })
            .request()
    }

    // 获取视频权限
    fun getVideoPermission(success: () -> Unit) {
        // Camera and microphone are requested, but only CAMERA decides. On the grant, denial and
        // rationale paths alike, success runs whenever CAMERA is granted, even if RECORD_AUDIO was
        // refused.
        PermissionUtils.permission(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)
            .rationale { _, _ ->
                if (PermissionUtils.isGranted(Manifest.permission.CAMERA)) {
                    success.invoke()
                } else {
                    permissionCameraDenied()
                }
            }
            .callback(object : PermissionUtils.FullCallback {
                override fun onGranted(permissionsGranted: MutableList<String>) {
                    if (PermissionUtils.isGranted(Manifest.permission.CAMERA)) {
                        success.invoke()
                    } else {
                        permissionCameraDenied()
                    }
                }

                override fun onDenied(
                    permissionsDeniedForever: MutableList<String>,
                    permissionsDenied: MutableList<String>
                ) {
                    if (PermissionUtils.isGranted(Manifest.permission.CAMERA)) {
                        success.invoke()
                    } else {
                        permissionCameraDenied()
                    }
                }
            })
            .request()
    }

    /**
     * Always reports null first. On the first refusal it stores the SPUtils flag and shows a
     * toast. Every later refusal opens PostingPermissionDialog, with true as its second argument
     * where permissionDenied passes false.
     */
    private fun permissionCameraDenied() {
        returnDefault()
        if (!SPUtils.getInstance().getBoolean("not_first_canmera_permission")) {
            returnDefault()
            SPUtils.getInstance().put("not_first_canmera_permission", true)
            ToastUtils.showShort(context?.getString(R.string.posts_first_camera_permission))
        } else {
            // The left button only closes the dialog; the right button opens this app's system
            // settings page, then closes it.
            PostingPermissionDialog.Builder(context!!, true)
                .setOnLeftClickListener(object : PostingPermissionDialog.OnLeftClickListener {
                    override fun onClick(dialog: PostingPermissionDialog, result: String?) {
                        dialog.dismiss()
                    }
                })
                .setOnRightClickListener(object : PostingPermissionDialog.OnRightClickListener {
                    override fun onClick(dialog: PostingPermissionDialog, result: String?) {
                        (context as AppCompatActivity).startActivity(
                            IntentUtils.getLaunchAppDetailsSettingsIntent(context?.packageName)
                        )
                        dialog.dismiss()
                    }
                }).create().show()
        }
    }

    /**
     * Mirrors permissionCameraDenied but keeps its own SPUtils key, so the first file refusal and
     * the first camera refusal each get their own toast.
     */
    private fun permissionDenied() {
        returnDefault()
        if (!SPUtils.getInstance().getBoolean("not_first_file_permission")) {
            returnDefault()
            SPUtils.getInstance().put("not_first_file_permission", true)
            ToastUtils.showShort(context?.getString(R.string.posts_first_file_permission))
        } else {
            PostingPermissionDialog.Builder(context!!, false)
                .setOnLeftClickListener(object : PostingPermissionDialog.OnLeftClickListener {
                    override fun onClick(dialog: PostingPermissionDialog, result: String?) {
                        dialog.dismiss()
                    }
                })
                .setOnRightClickListener(object : PostingPermissionDialog.OnRightClickListener {
                    override fun onClick(dialog: PostingPermissionDialog, result: String?) {
                        (context as AppCompatActivity).startActivity(
                            IntentUtils.getLaunchAppDetailsSettingsIntent(context?.packageName)
                        )
                        dialog.dismiss()
                    }
                }).create().show()
        }
    }

    /**
     * Defaults: no callback, one selectable image, no existing picture or video, and
     * MediaType.ALL. Each setter returns this for chaining.
     */
    class Builder(private val context: Context) {

        /**
         * Receives the picked media list, or null when nothing was chosen or permission was
         * refused.
         */
        var callBack: ((MutableList<LocalMedia>?) -> Unit)? = null
        var canSelectNum = 1
        /**
         * True when the post already has pictures; this blocks recording and picking videos.
         */
        var hasPicture = false
        /**
         * True when the post already has a video; this blocks photos and album images.
         */
        var hasVideo = false
        var mediaType = MediaType.ALL

        fun setHasPicture(hasPicture: Boolean): Builder {
            this.hasPicture = hasPicture
            return this
        }

        fun setHasVideo(hasVideo: Boolean): Builder {
            this.hasVideo = hasVideo
            return this
        }

        fun setMediaType(type: MediaType): Builder {
            this.mediaType = type
            return this
        }

        fun setCallBack(callBack: (MutableList<LocalMedia>?) -> Unit): Builder {
            this.callBack = callBack
            return this
        }

        fun setSelectNum(num: Int): Builder {
            this.canSelectNum = num
            return this
        }

        /**
         * Building constructs the dialog, and construction shows it, so each call opens a new
         * dialog.
         */
        fun build(): MediaSelectDialog {
            return MediaSelectDialog(context, this)
        }
    }

    /**
     * Only PICTURE_ONLY changes the dialog; VIDEO_ONLY still shows the photo rows.
     */
    enum class MediaType(val typr: Int) {
        ALL(0),
        PICTURE_ONLY(1),
        VIDEO_ONLY(2)
    }
}
