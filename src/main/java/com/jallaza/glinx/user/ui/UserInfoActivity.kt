/*
 * Shows a user's nickname and avatar and opens screens to edit them. The values start from the
 * launch extras. Three sources observed in dataObserver then replace them: the "modify_name" and
 * "modify_avatar" event bus channels and the view model's user data. Tapping the avatar first asks
 * the view model for approval, and ModifyAvatarActivity opens only when the answer equals the
 * avatar_approve string. isBack is set in onStop, so later onResume calls reload the user info by
 * uuid.
 */
package com.jallaza.glinx.user.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.cx.mvvm.annotation.BindViewModel
import com.cx.mvvm.base.BaseBackActivity
import com.cx.mvvm.mvvm.IMvmActivity
import com.jallaza.glinx.R
import com.jallaza.glinx.home.vm.MineViewModel
import com.jeremyliao.liveeventbus.LiveEventBus
import com.zhan.ktwing.utils.IntentUtils
import kotlinx.android.synthetic.main.activity_user_info.*

class UserInfoActivity : BaseBackActivity(), IMvmActivity {

    // These cached values are kept current by the observers, so the edit screens always receive
    // the latest name and avatar.
    private var userName: String? = null
    private var avatarUrl: String? = null
    private var uuid:String?= null
    // False until the first onStop, so the resume right after creation does not reload; onDestroy
    // sets it back to false.
    var isBack:Boolean = false
    override fun initArgs(extras: Bundle?): Boolean {
        // Read before initView, which puts the name and avatar on screen.
        userName = extras?.getString("name").toString()
        avatarUrl = extras?.getString("avatarUrl").toString()
        uuid = extras?.getString("uuid").toString()
        return super.initArgs(extras)
    }

    @BindViewModel
    lateinit var viewModel: MineViewModel
    override fun initView() {
        initGestureDector()
        // dark status bar icons
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        tv_name.text = userName
        // Loaded through the application context, so the request follows the application lifecycle
        // rather than this activity's; the placeholder shows until the image arrives, and
        // CircleCrop makes it round.
        Glide.with(this.applicationContext)
            .load(avatarUrl)
            .placeholder(R.mipmap.img_user_avatar)
            .apply(RequestOptions.bitmapTransform(CircleCrop()))
            .into(iv_avatar)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun initListener() {
        ll_avatar.setOnClickListener {
            // The editor does not open here; the approval answer arrives through
            // viewModel.approve, observed in dataObserver.
            viewModel.approveUserAvatar()
        }
        ll_name.setOnClickListener {
            val intent = Intent(this, ModifyNameActivity::class.java)
            // Sends the current cached name, which the observers may have changed, as the "name"
            // extra.
            IntentUtils.fillIntentArguments(intent, arrayOf("name" to userName))
            startActivity(intent)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

    }
    override fun dataObserver() {
            // Updates both the label and userName, so the next name edit starts from the new
            // value.
            LiveEventBus.get("modify_name", String::class.java).observe(this, Observer {
                tv_name.text = it
                userName = it
            })
        LiveEventBus.get("modify_avatar", String::class.java).observe(this, Observer {
            // Cached so that a later approval opens ModifyAvatarActivity with the new URL.
            avatarUrl = it
            Glide.with(this.applicationContext)
            .load(it)
            .placeholder(R.mipmap.img_user_avatar)
            .apply(RequestOptions.bitmapTransform(CircleCrop()))
            .into(iv_avatar)
        })
        viewModel.user.observe(this, Observer {
            if(viewModel.user.value != null) {
                tv_name.text = it.nickName
                userName = it.nickName
                avatarUrl = it.avatarUrl
                Glide.with(this.applicationContext)
                .load(it.avatarUrl)
                .placeholder(R.mipmap.img_user_avatar)
                .apply(RequestOptions.bitmapTransform(CircleCrop()))
                .into(iv_avatar)
            }
        })
        viewModel.approve.observe(this, Observer {
            // Only an exact match with the avatar_approve string opens the editor; null or any
            // other text leaves the screen as it is.
            if(viewModel.approve.value != null && viewModel.approve.value ==  getString(R.string.avatar_approve)){
                val intent = Intent(this, ModifyAvatarActivity::class.java)
                IntentUtils.fillIntentArguments(intent, arrayOf("avatar" to avatarUrl))
                startActivity(intent)
            }
        })
    }

    override fun getLayoutId() = R.layout.activity_user_info
    /*获取资料需要刷新*/
    override fun onResume() {
        super.onResume()
        if(isBack){
            // Runs only after the activity has been stopped and has come back; the result arrives
            // through viewModel.user.
            viewModel.requestUserInfo(uuid!!)
        }
    }
    override fun onStop() {
        super.onStop()
        // Records that the screen left the foreground, so the next onResume reloads the user info.
        isBack = true
    }
    override fun onDestroy() {
        super.onDestroy()
        isBack = false
    }
}
