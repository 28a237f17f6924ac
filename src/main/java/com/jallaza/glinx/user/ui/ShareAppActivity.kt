/*
 * Invite screen. initView loads the avatar passed in userAvatar as a circle, and initData requests
 * the share link. The userShareUrl observer stores the link, shows it as text and loads its QR
 * image. The invite button reads the stored link and opens the share panel for WeChat friends and
 * Moments. Request errors only raise a toast.
 */
package com.jallaza.glinx.user.ui

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.cx.mvvm.annotation.BindViewModel
import com.cx.mvvm.base.BaseBackActivity
import com.cx.mvvm.mvvm.IMvmActivity
import com.jallaza.glinx.R
import com.jallaza.glinx.user.vm.ShareAppViewModel
import com.jallaza.glinx.utils.MyToasts
import com.jallaza.glinx.utils.ShareUtils
import com.umeng.socialize.bean.SHARE_MEDIA

/**
 * 邀请好友：显示自己的头像（启动时给出 userAvatar）、邀请二维码和链接，
 * 点邀请按钮把链接分享到微信好友或朋友圈。链接取到之前点邀请只提示。
 */
class ShareAppActivity : BaseBackActivity(), IMvmActivity {

    @BindViewModel
    lateinit var viewModel: ShareAppViewModel

    /**
     * Stays null until the request succeeds; the invite button checks it before sharing.
     */
    private var shareUrl: String? = null

    override fun getLayoutId() = R.layout.activity_share_app

    override fun initView() {
        initGestureDector()
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        // The default avatar image shows while loading and also when loading fails.
        Glide.with(this).load(intent.getStringExtra("userAvatar"))
            .placeholder(R.mipmap.img_user_avatar).error(R.mipmap.img_user_avatar).circleCrop()
            .into(findViewById(R.id.iv_share_avatar))
    }

    override fun initListener() {
        findViewById<TextView>(R.id.tv_share_invite).setOnClickListener {
            val url = shareUrl
            // A null or empty link shows the network-error toast instead of sharing.
            if (url.isNullOrEmpty()) {
                MyToasts.show(resources.getString(R.string.default_net_error))
                return@setOnClickListener
            }
            ShareUtils(this)
                .share(url, null, R.mipmap.ic_launcher, "", "邀请你一起加入", "扫码或点击链接下载应用", SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                .open()
        }
    }

    override fun initData() {
        viewModel.getUserShareUrl()
    }

    override fun dataObserver() {
        viewModel.userShareUrl.observe(this) {
            shareUrl = it?.url
            findViewById<TextView>(R.id.tv_share_url).text = it?.url ?: ""
            Glide.with(this).load(it?.qrCodeImageUrl).into(findViewById<ImageView>(R.id.iv_share_qrcode))
        }
        viewModel.userShareUrl.observerError(this, {
            MyToasts.show(resources.getString(R.string.default_net_error))
        }, { msg ->
            msg?.let { MyToasts.show(it) }
        })
    }
}
