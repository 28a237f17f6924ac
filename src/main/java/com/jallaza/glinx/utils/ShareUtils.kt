/*
 * Wraps the Umeng share SDK in a chained builder for sharing web links, images and text, mainly to
 * WeChat chats and Moments. A caller first calls one of the content-building share overloads,
 * which replaces the held ShareAction. It can then swap the success, cancel and error handlers. It
 * finishes with open() to show the platform panel, or share(SHARE_MEDIA) to send to one platform.
 * appShare runs the same chain from a JSON payload.
 */
package com.jallaza.glinx.utils

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import android.widget.Toast
import com.blankj.utilcode.util.GsonUtils
import com.jallaza.glinx.BaseApplication
import com.jallaza.glinx.R
import com.jallaza.glinx.common.data.AppShareRsp
import com.umeng.commonsdk.UMConfigure
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb

class ShareUtils(private val activity: Activity) {
    /**
     * Built once in init so a finisher never meets an unset action; each content builder replaces
     * it, so content from an earlier builder call is dropped.
     */
    private lateinit var shareAction: ShareAction
    /**
     * The default handlers show a short toast. The listener reads these fields only when the SDK
     * reports back, so replacing them any time before that still takes effect.
     */
    private var onSuccess: () -> Unit = {
        Toast.makeText(activity, "分享成功", Toast.LENGTH_SHORT).show()
    }
    private var onCancel: () -> Unit = {
        Toast.makeText(activity, "用户取消分享", Toast.LENGTH_SHORT).show()
    }
    private var onError: () -> Unit = {
        Toast.makeText(activity, "分享失败", Toast.LENGTH_SHORT).show()
    }

    init {
        // Runs on every construction of this class, before the first ShareAction is created.
        UMConfigure.init(
            activity,
            "YOUR_UMENG_APP_KEY",
            "huaweiPro",
            UMConfigure.DEVICE_TYPE_PHONE,
            "YOUR_UMENG_PUSH_SECRET")
        shareAction = ShareAction(activity)
    }

    fun share(
        shareUrl: String,
        thumb: Bitmap? = null,
        resId: Int? = null,
        text: String? = "",
        title: String? = "",
        description: String? = "",
        vararg shareType: SHARE_MEDIA
    ):
            ShareUtils {
        val web = UMWeb(shareUrl)
        // A bitmap wins as the thumbnail; resId is used only when thumb is null, so in appShare an
        // absent or undecodable base64 thumb falls back to the launcher icon.
        if (thumb != null){
            web.setThumb(UMImage(BaseApplication.getApplicationContext(), thumb).apply {
                compressStyle = UMImage.CompressStyle.QUALITY //质量压缩
            })
        }
        if (thumb == null && resId != null){
            web.setThumb(UMImage(BaseApplication.getApplicationContext(), resId).apply {
                compressStyle = UMImage.CompressStyle.QUALITY //质量压缩
            })
        }
        // The title is set only when non-empty, while the description is set whenever it is
        // non-null, so the default "" is still assigned as the description.
        if (title.isNullOrEmpty().not()){
            web.title = title
        }
        if (description != null){
            web.description = description
        }
        shareAction = ShareAction(activity).withMedia(web).setDisplayList(*shareType)
        if (text.isNullOrEmpty().not()){
            shareAction.withText(text)
        }
        return this
    }

    fun share(
        bitmap: Bitmap? = null,
        text: String? = "",
        vararg shareType: SHARE_MEDIA
    ): ShareUtils {
        shareAction = ShareAction(activity).setDisplayList(*shareType)
        if (bitmap != null) {
            // The same bitmap serves as the image and as its own thumbnail; only the outer image
            // gets quality compression.
            val umImage = UMImage(BaseApplication.getApplicationContext(), bitmap).apply {
                compressStyle = UMImage.CompressStyle.QUALITY //质量压缩
                setThumb(UMImage(BaseApplication.getApplicationContext(), bitmap))
            }
            shareAction.withMedia(umImage)
        }
        if (text.isNullOrEmpty().not()){
            shareAction.withText(text)
        }
        return this
    }

    fun onSuccess(success: () -> Unit): ShareUtils {
        this.onSuccess = success
        return this
    }

    fun onCancel(cancel: () -> Unit): ShareUtils {
        this.onCancel = cancel
        return this
    }

    fun onError(error: () -> Unit): ShareUtils {
        this.onError = error
        return this
    }

    fun open() {
        // When CommonUtils.isWxAppInstalled() returns false, only a toast is shown and the SDK is
        // never called.
        if (CommonUtils.isWxAppInstalled().not()){
            MyToasts.show(activity.resources.getString(R.string.share_no_wechat))
            return
        }
        shareAction.setCallback(object : UMShareListener {
            override fun onStart(p0: SHARE_MEDIA?) {}
            override fun onResult(p0: SHARE_MEDIA?) {
                this@ShareUtils.onSuccess()
            }
            override fun onError(p0: SHARE_MEDIA?, p1: Throwable?) {
                // A long toast with the throwable's message appears before the error handler runs,
                // so the default handler adds a second toast.
                Toast.makeText(activity, p1?.message, Toast.LENGTH_LONG).show()
                this@ShareUtils.onError()
            }
            override fun onCancel(p0: SHARE_MEDIA?) {
                this@ShareUtils.onCancel()
            }
        })
            .open()
    }
    /**
     * Unlike open(), this sends straight to the given platform without a panel, with the same
     * install check and listener.
     */
    fun share(shareType : SHARE_MEDIA){
        if (CommonUtils.isWxAppInstalled().not()){
            MyToasts.show(activity.resources.getString(R.string.share_no_wechat))
            return
        }
        shareAction
            .setPlatform(shareType)
            .setCallback(object : UMShareListener {
                override fun onStart(p0: SHARE_MEDIA?) {}
                override fun onResult(p0: SHARE_MEDIA?) {
                    this@ShareUtils.onSuccess()
                }
                override fun onError(p0: SHARE_MEDIA?, p1: Throwable?) {
                    Toast.makeText(activity, p1?.message, Toast.LENGTH_LONG).show()
                    this@ShareUtils.onError()
                }
                override fun onCancel(p0: SHARE_MEDIA?) {
                    this@ShareUtils.onCancel()
                }
            })
            .share()
    }

    fun appShare(shareJson: String){
        // A null parse result does nothing.
        val appShareRsp = GsonUtils.fromJson(shareJson, AppShareRsp::class.java)
        appShareRsp?.let {
            var shareTarget :  Array<SHARE_MEDIA> = arrayOf()
            var shareType : SHARE_MEDIA? = null
            // shareTarget 0 fills the panel list with WEIXIN and WEIXIN_CIRCLE, while 1 or 2 leave
            // the list empty and pick one platform; shareType then picks the content: 1 text, 2
            // image, 3 web link.
            when(appShareRsp.shareTarget){
                0 -> shareTarget = arrayOf(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                1 -> shareType = SHARE_MEDIA.WEIXIN
                2 -> shareType = SHARE_MEDIA.WEIXIN_CIRCLE
            }
            when(appShareRsp.shareType){
                // Each branch replaces the default success toast with an empty handler.
                1 -> share(text = appShareRsp.params?.text, shareType = *shareTarget).onSuccess {  }
                2 -> {
                    val thumb = appShareRsp.params?.thumb?:""
                    // Strip an optional "data:...;base64," prefix
                    val parts = thumb.split(",")
                    // For example, "data:image/png;base64,XXXX" splits into two parts and only the
                    // text after the comma is decoded; a string without a comma is decoded whole.
                    val bytes = Base64.decode(if (parts.size > 1) parts[1] else thumb, Base64.NO_WRAP)
                    val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
                    share(bitmap, shareType = *shareTarget).onSuccess {  }
                }
                3 -> {
                    val bitmap = appShareRsp.params?.thumb?.let { thumb ->
                        val bytes = Base64.decode(thumb.substringAfter(","), Base64.DEFAULT)
                        BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
                    }
                    share(
                        shareUrl = appShareRsp.params?.shareUrl!!,
                        thumb = bitmap,
                        resId = R.mipmap.ic_launcher,
                        text = appShareRsp.params?.text,
                        title = appShareRsp.params?.title,
                        description = appShareRsp.params?.description,
                        shareType = *shareTarget
                    ).onSuccess {  }
                }
            }
            // shareTarget 0 gives a two-entry list, so open() shows the panel. shareTarget 1
            // leaves the list empty and sets shareType to WEIXIN, so share(WEIXIN) sends directly.
            // Any other value leaves both unset and nothing is sent, though the content was
            // already built.
            if (shareTarget.isEmpty()){
                shareType?.let {
                    share(it)
                }
            }else{
                open()
            }
        }
    }

}
