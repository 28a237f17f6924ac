/*
 * A "mine" tab fragment shows the signed-in user's name, avatar, follower counts, activity counts
 * and daily sign-in state, and routes each menu tap to a login screen, a native screen or a web
 * page. Login state is read from SPUtils preferences, mainly the "userUUID" key, which is copied
 * into viewModel.userUuid, and the click handlers gate on that field. Data comes from
 * MineViewModel requests whose LiveData results are drawn in dataObserver. Refreshes are triggered
 * by LiveEventBus events, by the HomeViewModel tab selection and by onResume after the fragment
 * has been stopped.
 */
package com.jallaza.glinx.home.ui.fragment

import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.activityViewModels
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.StringUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.cx.mvvm.annotation.BindViewModel
import com.cx.mvvm.mvvm.IMvmFragment
import com.cx.mvvm.util.UserInfoUtils
import com.cx.mvvm.widget.LoadingDialog
import com.jallaza.glinx.R
import com.jallaza.glinx.account.ui.LoginActivity
import com.jallaza.glinx.account.ui.WebActivity
import com.jallaza.glinx.common.view.popout.SignSuccessDialog
import com.jallaza.glinx.extension.setOnClickWithTimeInterval
import com.jallaza.glinx.home.data.response.UserSignRsp
import com.jallaza.glinx.home.ui.NoticeListActivity
import com.jallaza.glinx.home.vm.HomeViewModel
import com.jallaza.glinx.home.vm.MineViewModel
import com.jallaza.glinx.user.ui.AboutActivity
import com.jallaza.glinx.user.ui.EnterpriseCertificationActivity
import com.jallaza.glinx.user.ui.MyCarActivity
import com.jallaza.glinx.user.ui.SettingActivity
import com.jallaza.glinx.user.ui.ShareAppActivity
import com.jallaza.glinx.user.ui.SignDetailActivity
import com.jallaza.glinx.utils.MyToasts
import com.jallaza.glinx.utils.NoticeUtils
import com.jallaza.glinx.utils.UmengEvent
import com.jeremyliao.liveeventbus.LiveEventBus
import com.luliang.shapeutils.DevShapeUtils
import com.zhan.ktwing.utils.IntentUtils
import kotlinx.android.synthetic.main.fragment_mine.*

class MineFragment : androidx.fragment.app.Fragment(), IMvmFragment {

    // The annotation is the only place this field is assigned in this class; every handler and
    // observer below dereferences it.
    @BindViewModel
    lateinit var viewModel: MineViewModel

    // Delegated to the app's own preference helper under key "userId" with default 0, unlike the
    // other values, which are read directly through the blankj SPUtils.
    private var userId by com.jallaza.glinx.utils.SPUtils("userId", 0)
    private var uuid = ""
    // Refreshed from preferences in every onResume with default "", and compared against "" by the
    // tab observer to decide whether to reload the counters or zero them.
    private var userUUID = ""
    // Holds the latest sign status from viewModel.userSign, so a tap on the sign button skips the
    // request once signIn is true.
    private var userSign = UserSignRsp()

    // Scoped to the host activity, so the tab index set elsewhere in the activity is seen here.
    private val homeViewModel by activityViewModels<HomeViewModel>()

    // Stays false on the first onResume and becomes true after onStop, so only later resumes
    // reload data.
    private var isBack = false

    // Built on first showLoading and then reused, because hideLoading only hides this same
    // instance.
    private val loadingDialog: LoadingDialog by lazy {
        LoadingDialog.create(childFragmentManager)
    }

    override fun initView() {
        // Fills the notification dot with the auth-fail color, using shape type 1 as passed to
        // DevShapeUtils.
        DevShapeUtils.shape(1).solid(R.color.color_auth_fail)
            .into(iv_notification_point)
    }

    override fun initListener() {
        // Passes the host activity and the dot view to NoticeUtils so the dot's state is updated
        // when listeners are set up.
        NoticeUtils(activity as AppCompatActivity?, iv_notification_point).updateNotice()
        // Only logged-out users react here: an empty userUuid opens login, and otherwise the tap
        // does nothing.
        tv_user_name.setOnClickListener {
            if (com.blankj.utilcode.util.StringUtils.isEmpty(viewModel.userUuid)) {
                activity?.startActivity(Intent(context, LoginActivity::class.java))
            }
        }
        iv_setting.setOnClickListener {
            // Every analytics call sends the same event id with a Chinese button label as the
            // "btn" value, so dashboards tell buttons apart only by that label.
            UmengEvent.onEventObject(requireContext(), "user-center-feature-clicked", "btn", "设置")
            activity?.startActivity(Intent(context, SettingActivity::class.java))
        }
        iv_avatar.setOnClickWithTimeInterval {
            UmengEvent.onEventObject(requireContext(), "user-center-feature-clicked", "btn", "头像")
            if (com.blankj.utilcode.util.StringUtils.isEmpty(viewModel.userUuid)) {
                activity?.startActivity(Intent(context, LoginActivity::class.java))
            } else {
                // The page path ends in the UUID read back from preferences, not
                // viewModel.userUuid, though initData copies one from the other.
                val userUUID = SPUtils.getInstance().getString("userUUID")
                val openUrl = "${WebActivity.baseUrl}personal/center/$userUUID"
                WebActivity.openWebView(requireActivity(), openUrl, true)
            }
        }
        ll_follow.setOnClickListener {
            UmengEvent.onEventObject(requireContext(), "user-center-feature-clicked", "btn", "关注")
            if (
                com.blankj.utilcode.util.StringUtils.isEmpty(viewModel.userUuid)) {
                activity?.startActivity(Intent(context, LoginActivity::class.java))
            } else {
                val userUUID = SPUtils.getInstance().getString("userUUID")
                val token = SPUtils.getInstance().getString("token")
                val uuid = SPUtils.getInstance().getString("userUUID")
                // type=0 selects the follow list, and ll_fan uses type=1 for fans; uid and uuid
                // both come from the same "userUUID" key, and the stored token is sent in the
                // query string.
                val openUrl = "${WebActivity.baseUrl}personal/fans?type=0&uid=$userUUID&token=$token&uuid=$uuid"
                WebActivity.openWebView(requireActivity(), openUrl, false,
                    resources.getString(R.string.follow))
            }
        }
        ll_fan.setOnClickListener {
            UmengEvent.onEventObject(requireContext(), "user-center-feature-clicked", "btn", "粉丝")
            if (
                com.blankj.utilcode.util.StringUtils.isEmpty(viewModel.userUuid)) {
                activity?.startActivity(Intent(context, LoginActivity::class.java))
            } else {
                val userUUID = SPUtils.getInstance().getString("userUUID")
                val token = SPUtils.getInstance().getString("token")
                val uuid = SPUtils.getInstance().getString("userUUID")
                val openUrl = "${WebActivity.baseUrl}personal/fans?type=1&uid=$userUUID&token=$token&uuid=$uuid"
                WebActivity.openWebView(requireActivity(), openUrl, false,
                    resources.getString(R.string.fan))
            }
        }

        //我的动态
        ll_dynamic.setOnClickListener {
            UmengEvent.onEventObject(requireContext(), "user-center-feature-clicked", "btn", "动态")
            if (StringUtils.isEmpty(viewModel.userUuid)) {
                activity?.startActivity(Intent(context, LoginActivity::class.java))
            } else {
                // The dynamic, comment, like and collect pages share one pattern: a fixed web
                // route plus ?uuid= and the user's UUID, opened through openInstruction with a
                // localized title.
                WebActivity.openInstruction((context as AppCompatActivity),"https://app-test.portal.example/#/autoCenter/dynamic" + "?uuid=${viewModel.userUuid}",getString(R.string.dynamic))
            }
        }

        //我的评论
        ll_comment.setOnClickListener {
            UmengEvent.onEventObject(requireContext(), "user-center-feature-clicked", "btn", "评论")
            if (StringUtils.isEmpty(viewModel.userUuid)) {
                activity?.startActivity(Intent(context, LoginActivity::class.java))
            } else {
                WebActivity.openInstruction((context as AppCompatActivity),"https://app-test.portal.example/#/autoCenter/comment" + "?uuid=${viewModel.userUuid}",getString(R.string.comment))
            }
        }

        ll_about.setOnClickListener {
            UmengEvent.onEventObject(requireContext(), "user-center-feature-clicked", "btn", "关于产品")
            if (StringUtils.isEmpty(viewModel.userUuid)) {
                activity?.startActivity(Intent(context, LoginActivity::class.java))
            }
            else activity?.startActivity(Intent(context, AboutActivity::class.java))
        }
        ll_ent_auth.setOnClickListener {
            UmengEvent.onEventObject(requireContext(), "user-center-feature-clicked", "btn", "企业实名认证")
            if (StringUtils.isEmpty(viewModel.userUuid)) {
                activity?.startActivity(Intent(context, LoginActivity::class.java))
            }
            else activity?.startActivity(Intent(context, EnterpriseCertificationActivity::class.java))
        }
        ll_consult.setOnClickListener {
            UmengEvent.onEventObject(requireContext(), "user-center-feature-clicked", "btn", "客服中心")
            if (StringUtils.isEmpty(viewModel.userUuid)) {
                activity?.startActivity(Intent(context, LoginActivity::class.java))
            } else {
                // ACTION_DIAL only fills in the dialer, so no call permission is needed on this
                // path.
                val intent = Intent(Intent.ACTION_DIAL)
                intent.data = Uri.parse("tel:400-000-0000")
                startActivity(intent)
            }
        }
        ll_car.setOnClickListener {
            UmengEvent.onEventObject(requireContext(), "user-center-feature-clicked", "btn", "我的车辆")
            if (StringUtils.isEmpty(viewModel.userUuid)) {
                activity?.startActivity(Intent(context, LoginActivity::class.java))
            } else {
                activity?.startActivity(Intent(context, MyCarActivity::class.java))
            }
        }

        ll_orders.setOnClickWithTimeInterval {
            UmengEvent.onEventObject(requireContext(), "user-center-feature-clicked", "btn", "我的订单")
            if (StringUtils.isEmpty(viewModel.userUuid)) {
                activity?.startActivity(Intent(context, LoginActivity::class.java))
            } else {
                // The orders page takes the UUID under the parameter name userId, not uuid.
                WebActivity.openInstruction((context as AppCompatActivity),"https://app-test.portal.example/#/mall/myOrder" + "?userId=${viewModel.userUuid}",getString(R.string.my_orders))
            }
        }
        ll_likes.setOnClickWithTimeInterval {
            UmengEvent.onEventObject(requireContext(), "user-center-feature-clicked", "btn", "我的点赞")
            if (StringUtils.isEmpty(viewModel.userUuid)) {
                activity?.startActivity(Intent(context, LoginActivity::class.java))
            } else {
                WebActivity.openInstruction((context as AppCompatActivity),"https://app-test.portal.example/#/autoCenter/like" + "?uuid=${viewModel.userUuid}",getString(R.string.my_likes))

            }
        }
        ll_lease.setOnClickWithTimeInterval {
            UmengEvent.onEventObject(requireContext(), "user-center-feature-clicked", "btn", "我的租赁")
            if (StringUtils.isEmpty(viewModel.userUuid)) {
                activity?.startActivity(Intent(context, LoginActivity::class.java))
            } else {
                // The lease page also needs the stored "mobile" preference, joined before the uuid
                // parameter.
                WebActivity.openInstruction((context as AppCompatActivity),"https://app-test.portal.example/#/calculatorIndex/myLease" + "?phone=${SPUtils.getInstance().getString("mobile")}" + "&uuid=${viewModel.userUuid}",getString(R.string.my_lease))
            }
        }
        ll_question.setOnClickWithTimeInterval {
            UmengEvent.onEventObject(requireContext(), "user-center-feature-clicked", "btn", "常见问题")
            if (StringUtils.isEmpty(viewModel.userUuid)) {
                activity?.startActivity(Intent(context, LoginActivity::class.java))
            } else {
                // The FAQ page carries no user parameters and goes through openInstructionNoToken,
                // even though the row still requires login.
                WebActivity.openInstructionNoToken((context as AppCompatActivity), "https://app-test.portal.example/#/problem/classifyList" ,getString(R.string.my_question))
            }
        }

        ll_share.setOnClickWithTimeInterval {
            UmengEvent.onEventObject(requireContext(), "user-center-feature-clicked", "btn", "邀请好友")
            if (StringUtils.isEmpty(viewModel.userUuid)) {
                activity?.startActivity(Intent(context, LoginActivity::class.java))
            } else {
                // The avatar comes from the cached user LiveData and may be null if user info has
                // not loaded yet; it is passed to ShareAppActivity under the "userAvatar" extra.
                val user2 = viewModel.user.value
                val intent = Intent(context, ShareAppActivity::class.java)
                IntentUtils.fillIntentArguments(intent, arrayOf<Pair<String, Any?>>("userAvatar" to user2?.avatarUrl))
                activity?.startActivity(intent)
            }
        }

        iv_customer_service.setOnClickWithTimeInterval {
            UmengEvent.onEventObject(requireContext(), "user-center-feature-clicked", "btn", "客服中心")
            // Customer service has no login check here and hands both the activity and this
            // fragment to the view model.
            viewModel.gotoCustomerService(context as AppCompatActivity, this)
        }

        iv_notification.setOnClickWithTimeInterval {
            // The notification and sign rows check login through UserInfoUtils.isLogined rather
            // than an empty userUuid, so the two tests can disagree after a logout event.
            if (!UserInfoUtils.isLogined()) activity?.startActivity(Intent(context, LoginActivity::class.java))
            else activity?.startActivity(Intent(context, NoticeListActivity::class.java))
        }

        ll_collection.setOnClickWithTimeInterval {
            UmengEvent.onEventObject(requireContext(), "user-center-feature-clicked", "btn", "我的收藏")
            if (StringUtils.isEmpty(viewModel.userUuid)) {
                activity?.startActivity(Intent(context, LoginActivity::class.java))
            } else {
                WebActivity.openInstruction((context as AppCompatActivity),"https://app-test.portal.example/#/autoCenter/collect" + "?uuid=${viewModel.userUuid}",getString(R.string.my_collect))
            }
        }

        user_sign_btn.setOnClickListener {
            if (!UserInfoUtils.isLogined()) activity?.startActivity(Intent(context, LoginActivity::class.java))
            else if (!userSign.signIn) {
                // The result arrives through viewModel.userSignIn, which is observed in
                // dataObserver.
                viewModel.userSignIn()
            }
        }

        user_sign.setOnClickListener {
            if (!UserInfoUtils.isLogined()) activity?.startActivity(Intent(context, LoginActivity::class.java))
            else activity?.startActivity(Intent(context, SignDetailActivity::class.java))
        }

    }

    override fun initData() {
        // Seeds viewModel.userUuid from preferences; every click handler's login gate depends on
        // this value.
        viewModel.userUuid = SPUtils.getInstance().getString("userUUID")
        if (com.blankj.utilcode.util.StringUtils.isEmpty(viewModel.userUuid)) {
            tv_user_name.text = resources.getString(R.string.login_and_register)
            tv_user_name.setTextColor(resources.getColor(R.color.blue_3175FF))
            // In the guest case the avatar shows only the default image, and no requests are made.
            Glide.with(this).load(R.mipmap.img_user_avatar).into(iv_avatar)
        } else {
            viewModel.userUuid?.let {
                uuid = it
                viewModel.requestUserInfo(it)
                viewModel.requestUserOtherInfo(it)
                // Loads profile, secondary counts and sign status together; each result is drawn
                // by its own observer.
                viewModel.getUserSign_2()
            }
        }
    }

    override fun dataObserver() {
        viewModel.user.observe(this) {
            //用户信息
            if (viewModel.user.value != null) {
                // Caches the nickname and the WeChat-bound flag in preferences, storing false when
                // bindWechat is null.
                SPUtils.getInstance().put("nickName", viewModel.user.value?.nickName)
                SPUtils.getInstance().put("has_bind_wechat", viewModel.user.value?.bindWechat ?: false)
                tv_user_name.text = viewModel.user.value?.nickName
                tv_user_name.setTextColor(resources.getColor(R.color.color_111111))
                val options =
                    RequestOptions.placeholderOf(R.mipmap.img_user_avatar) // 占位图
                        .error(R.mipmap.img_user_avatar) // 加载失败占位图
                        .circleCrop()

                (context)?.let {
                    Glide.with(it).load(viewModel.user.value?.avatarUrl)
                        .placeholder(R.mipmap.img_user_avatar)
                        .apply(options)
                        .into(iv_avatar)
                }

                // Null counts fall back to "0", and the else branch covers the user being set to
                // null on logout.
                tv_follow.text = it.followCount ?: "0"
                tv_fan.text = it.fansCount ?: "0"

            } else {
                tv_follow.text = "0"
                tv_fan.text = "0"
            }
        }
        // Both error callbacks zero the collect and like counters, so a failed request never
        // leaves stale numbers.
        viewModel.userOhter.observerError(this, {
            tv_collect.text = "0"
            tv_love.text = "0"
        }, {
            tv_collect.text = "0"
            tv_love.text = "0"
        })
        viewModel.userOhter.observe(this) { it ->
            if (viewModel.userOhter.value != null) {
                // postsCount fills tv_collect and commentCount fills tv_love.
                tv_collect.text = viewModel.userOhter.value?.postsCount.toString()
                tv_love.text = viewModel.userOhter.value?.commentCount.toString()
            }
        }
        homeViewModel.currentTabData.observe(this) {
            if (it != null) {
                // Tab index 4 is treated as this fragment's tab: selecting it reloads the counters
                // when the UUID cached in onResume is non-empty, and otherwise zeros them.
                if (it == 4) {
                    if (userUUID != "") {
                        viewModel.requestUserInfo(viewModel.userUuid!!)
                        viewModel.requestUserOtherInfo(viewModel.userUuid!!)
                    } else {
                        tv_collect.text = "0"
                        tv_love.text = "0"
                    }
                }
            }
        }
        LiveEventBus.get("login_success", String::class.java).observe(this) {
            // Login, name change and avatar change all go through initUserInfo, so profile refresh
            // has one entry point.
            viewModel.initUserInfo()
        }

        LiveEventBus.get("logout_success", String::class.java).observe(this) {
            // Clearing userUuid to "" makes every gated click go to login until the next login
            // event.
            viewModel.user.value=null
            viewModel.userUuid = ""
            tv_collect.text = "0"
            tv_love.text = "0"
            tv_user_name.text = resources.getString(R.string.login_and_register)
            tv_user_name.setTextColor(resources.getColor(R.color.blue_3175FF))
            Glide.with(this).load(R.mipmap.img_user_avatar).into(iv_avatar)
        }

        LiveEventBus.get("modify_name", String::class.java).observe(this) {
            viewModel.initUserInfo()
        }

        LiveEventBus.get("modify_avatar", String::class.java).observe(this) {
            viewModel.initUserInfo()
        }

        viewModel.userSign.observe(this) {
            // The point text and the button background follow signIn: signed shows ic_user_signed
            // and unsigned shows ic_user_sign.
            user_sign_number.text = it.point
            user_sign_btn.setBackgroundResource(
                if (it.signIn) R.mipmap.ic_user_signed else R.mipmap.ic_user_sign)
            userSign = it
        }
        viewModel.userSign.observerError(this, {
        }, {
            user_sign_number.text = "0"
        })

        viewModel.userSignIn.observe(this) {
            // Success means the returned string equals the success_en resource; any other string
            // counts as failure and shows the failure toast.
            if (it == resources.getString(R.string.success_en)) {
                viewModel.getUserSign_2()
                // Reloads the sign status and fetches today's detail, whose observer shows the
                // success dialog.
                viewModel.getSignDetailToday()
            } else MyToasts.show(resources.getString(R.string.sign_in_fail_tips))
        }
        viewModel.userSignIn.observerError(this, {
        }, {
            MyToasts.show(resources.getString(R.string.sign_in_fail_tips))
        })

        viewModel.signDetail.observe(this) {
            if (it.isNotEmpty()) {
                // The first entry's signIdx is reduced by one before being passed on, so signIdx 3
                // calls setSignDay(2); an empty list counts as failure.
                SignSuccessDialog(requireContext()).setSignDay(it[0].signIdx - 1).show()
            } else MyToasts.show(resources.getString(R.string.sign_in_fail_tips))
        }
        viewModel.signDetail.observerError(this, {
        }, {
            MyToasts.show(resources.getString(R.string.sign_in_fail_tips))

        })

    }

    // The framework inflates this layout, and the synthetic view properties used above resolve
    // against it.
    override fun getLayoutId(): Int {
        return R.layout.fragment_mine
    }

    override fun showLoading() {
        loadingDialog.show()
    }

    override fun hideLoading() {
        loadingDialog.hide()
    }

    override fun onResume() {
        super.onResume()
        // Read on every resume, even the first, so the tab observer always compares against fresh
        // preferences.
        userUUID = SPUtils.getInstance().getString("userUUID", "")
        // Refresh only when coming back after the fragment was stopped
        if (isBack) {
            // The token, not the UUID, decides the branch: with no token, the counters and the
            // sign display are reset to their logged-out look.
            if (SPUtils.getInstance().getString("token").isNullOrEmpty()) {
                tv_collect.text = "0"
                tv_love.text = "0"
                user_sign_number.text = resources.getString(R.string.cut)
                user_sign_btn.setBackgroundResource(R.mipmap.ic_user_sign)
            } else {
                // This path needs viewModel.userUuid to be non-null, because of the !! operator.
                viewModel.requestUserInfo(viewModel.userUuid!!)
                viewModel.requestUserOtherInfo(viewModel.userUuid!!)
                viewModel.getUserSign_2()
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // Marks that the user has left, so the next onResume reloads.
        isBack = true
    }

    override fun onDestroy() {
        super.onDestroy()
        // Resets the flag so a new view lifecycle starts without a reload.
        isBack = false
    }


    // Opens the dialer whatever the permission result is
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // The result arrays are passed to the superclass and are not read here.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        val intent = Intent(Intent.ACTION_DIAL)
        intent.data = Uri.parse("tel:400-000-0000")
        startActivity(intent)
    }

}
