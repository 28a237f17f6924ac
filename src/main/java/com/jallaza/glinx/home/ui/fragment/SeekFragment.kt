/*
 * Hosts three child tab pages in one container and switches between them by hiding and showing
 * them, not by replacing them. It also runs the top bar: search, notices, a popup for posting and
 * QR scanning, and a no-network reload view. A tab selection goes through switchFragment, which
 * logs an analytics event and then calls goTo; goTo keeps mCurrentFragment pointing at the visible
 * child. Posting and QR scanning both check a stored "token" first and send logged-out users
 * toward LoginActivity, and QR scanning also passes through the camera-permission helpers.
 * initView must run before any tab click, because it assigns mCurrentFragment and adds the first
 * child.
 */
package com.jallaza.glinx.home.ui.fragment

import android.content.Intent
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.blankj.utilcode.util.IntentUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.SPUtils
import com.cx.mvvm.annotation.BindViewModel
import com.cx.mvvm.mvvm.IMvmFragment
import com.cx.mvvm.util.UserInfoUtils
import com.jallaza.core.extension.gone
import com.jallaza.glinx.R
import com.jallaza.glinx.account.ui.LoginActivity
import com.jallaza.glinx.extension.setOnClickWithTimeInterval
import com.jallaza.glinx.home.data.response.InfoRsp
import com.jallaza.glinx.home.ui.NoticeListActivity
import com.jallaza.glinx.home.ui.PostingActivity
import com.jallaza.glinx.home.ui.QRcodeActivity
import com.jallaza.glinx.home.ui.SearchActivity
import com.jallaza.glinx.home.ui.fragment.seek.ActivitiesFragment
import com.jallaza.glinx.home.ui.fragment.seek.InfoFragment
import com.jallaza.glinx.home.ui.fragment.seek.RecommendFragment
import com.jallaza.glinx.home.vm.SeekViewModel
import com.jallaza.glinx.utils.MyToasts
import com.jallaza.glinx.utils.NoticeUtils
import com.jallaza.glinx.utils.UmengEvent
import com.jallaza.glinx.widget.PostingLoginDialog
import com.jallaza.glinx.widget.PostingPermissionDialog
import com.google.android.material.tabs.TabLayout
import com.jeremyliao.liveeventbus.LiveEventBus
import com.luliang.shapeutils.DevShapeUtils
import com.zhan.ktwing.ext.visible
import kotlinx.android.synthetic.main.fragment_seek.*

class SeekFragment : Fragment(), IMvmFragment {

    // Child currently shown in fl_content. goTo hides it before showing another page, and
    // onHiddenChanged forwards visibility changes to it. Because it is lateinit, reading it before
    // initView assigns it throws.
    lateinit var mCurrentFragment: Fragment

    @BindViewModel
    lateinit var seekViewModel: SeekViewModel

    // Each child is built on first use and then kept, so switching tabs reuses the same instance
    // and goTo can compare pages by identity.
    private val recommendFragment: RecommendFragment by lazy { RecommendFragment() }
    private val infoFragment: InfoFragment by lazy { InfoFragment() }
    private val activitiesFragment: ActivitiesFragment by lazy { ActivitiesFragment() }

    var infoList: List<InfoRsp.InfoBean> = arrayListOf()

    override fun getLayoutId(): Int {
        return R.layout.fragment_seek
    }

    override fun initView() {
        super.initView()

        // Paints the notification dot with a solid color_auth_fail fill before the dot is handed
        // to NoticeUtils below.
        DevShapeUtils.shape(1)
            .solid(R.color.color_auth_fail)
            .into(iv_notification_point)
        // The recommend page is added directly rather than through goTo, because goTo reads
        // mCurrentFragment, which is still unset here.
        mCurrentFragment = recommendFragment
        childFragmentManager.beginTransaction().add(
            R.id.fl_content,
            mCurrentFragment
        ).commit()
        // Tabs are added before the listener is attached, so selecting the first added tab does
        // not call switchFragment; the recommend page added above already matches tab 0. Their
        // order fixes positions 0, 1 and 2, which switchFragment, the reload handler and
        // onActivityResult rely on.
        tl_title.addTab(tl_title.newTab().setText(com.jallaza.glinx.R.string.recommend))
        tl_title.addTab(tl_title.newTab().setText(com.jallaza.glinx.R.string.information))
        tl_title.addTab(tl_title.newTab().setText(com.jallaza.glinx.R.string.activities))

        tl_title.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab?.let {
                    switchFragment(tab.position)
                }
            }

            // Reselecting logs the analytics event again, and goTo then returns early because that
            // page is already current.
            override fun onTabReselected(tab: TabLayout.Tab?) {
                tab?.let {
                    switchFragment(tab.position)
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }
        })
        // With a non-empty stored token, the posting screen opens and the popup closes. Otherwise
        // the popup is hidden and a dialog offers a button that starts LoginActivity.
        rl_seek_add.setOnClickWithTimeInterval {
            val token = SPUtils.getInstance().getString("token")
            // 已登录
            if (!token.isNullOrEmpty()){
                PostingActivity.add(context as AppCompatActivity)
                if (ll_function.visibility == View.VISIBLE) {
                    ll_function.visibility = View.GONE
                }
            } else { // 未登录
                ll_function.visibility = View.GONE
                PostingLoginDialog.Builder(context as AppCompatActivity)
                    .setOnLeftClickListener { dialog, _ -> dialog.dismiss() }
                    .setOnRightClickListener { dialog, result ->
                        val activity = context as AppCompatActivity
                        activity.startActivity(Intent(context as AppCompatActivity, LoginActivity::class.java))
                        dialog.dismiss()
                    }
                    .create().show()
            }

        }
        // Tapping the popup layer itself closes it.
        ll_function.setOnClickWithTimeInterval {
            ll_function.visibility = View.GONE
        }
        rl_qrcode.setOnClickWithTimeInterval {
            gotoQRcode()
        }
        // Any visibility other than GONE, including INVISIBLE, counts as shown, so the next tap
        // hides it.
        iv_add_posting.setOnClickWithTimeInterval {
            if (ll_function.visibility == View.GONE) {
                ll_function.visibility = View.VISIBLE
            } else {
                ll_function.visibility = View.GONE
            }
        }
        // Login here is checked through UserInfoUtils, not through the stored token that posting
        // and QR scanning read.
        iv_notification.setOnClickWithTimeInterval {
            if (!UserInfoUtils.isLogined()) {
                val intent = Intent(context, LoginActivity::class.java)
                activity?.startActivity(intent)
            } else {
                val intent = Intent(context, NoticeListActivity::class.java)
                activity?.startActivity(intent)
            }
        }

        NoticeUtils(activity as AppCompatActivity?, iv_notification_point).updateNotice()

        // 点击重新加载
        reloading_net?.setOnClickListener {
            // The selected tab position picks which LiveEventBus key is posted, so the matching
            // child can reload itself. Only position 2 hides no_net here before posting; otherwise
            // no_net stays until a "recommend_no_net_view" event hides it.
            when(tl_title.selectedTabPosition) {
                0 -> {
                    LiveEventBus.get<String>("recommend_no_net").post("recommend_no_net")
                }
                1 -> {
                    LiveEventBus.get<String>("info_no_net").post("info_no_net")
                }
                2 -> {
                    no_net.gone()
                    LiveEventBus.get<String>("car_friend_no_net").post("car_friend_no_net")
                }
                3 -> {
                    LiveEventBus.get<String>("activity_no_net").post("activity_no_net")
                }
            }
        }
    }

    override fun dataObserver() {
        // Both observers use this fragment as lifecycle owner, so delivery is tied to its
        // lifecycle. search_below_view moves to y 122 only for exactly "show"; any other value
        // moves it to y -20.
        LiveEventBus.get("search_hide_status", String::class.java)
            .observe(this) {
                if (it == "show") { // 显示
                    search_below_view.animate().y(122f)
                } else { // 隐藏
                    search_below_view.animate().y(-20f)
                }
            }
        // Any value other than exactly "show" hides no_net.
        LiveEventBus.get("recommend_no_net_view", String::class.java).observe(this){
            if (it == "show"){
                no_net.visible()
            }else {
                no_net.gone()
            }
        }
    }

    // When logged in, the camera permission is requested and QRcodeActivity opens from its
    // callback, while the popup is hidden at once without waiting for the result. When logged out,
    // LoginActivity starts for a result with request code 10006, which onActivityResult uses to
    // call this method again.
    private fun gotoQRcode() {
        val token = SPUtils.getInstance().getString("token")
        // 已登录
        if (!token.isNullOrEmpty()){
            getCameraPermission {
                val intent = Intent(context, QRcodeActivity::class.java)
                activity?.startActivity(intent)
            }
            if (ll_function.visibility == View.VISIBLE) {
                ll_function.visibility = View.GONE
            }
        } else { // 未登录
            ll_function.visibility = View.GONE
            startActivityForResult(Intent(context as AppCompatActivity, LoginActivity::class.java), 10006)
        }
    }

    override fun onResume() {
        super.onResume()
    }

    override fun initListener() {
        super.initListener()

        // Writes "0" under "searchAdjustment" before SearchActivity starts, so the value is stored
        // before that screen opens.
        searchBarLv.setOnClickListener {
            SPUtils.getInstance().put("searchAdjustment", "0")
            val intent = Intent(context, SearchActivity::class.java)
            activity?.startActivity(intent)
        }
    }

    // Logging and switching are two separate when blocks; a position outside 0 to 2 does nothing
    // in either. Example: tapping the second tab gives position 1, which logs the label "资讯" and
    // then calls goTo(infoFragment).
    private fun switchFragment(position: Int) {
        when (position) {
            0 -> {
                UmengEvent.onEventObject(context as AppCompatActivity,
                    "homepage-feature-clicked",
                    "btn",
                    "推荐"
                )
            }
            1 -> {
                UmengEvent.onEventObject(context as AppCompatActivity,
                    "homepage-feature-clicked",
                    "btn",
                    "资讯"
                )
            }
            2 -> {
                UmengEvent.onEventObject(context as AppCompatActivity,
                    "homepage-feature-clicked",
                    "btn",
                    "活动"
                )
            }
        }
        when (position) {
            0 -> {
                goTo(recommendFragment)
            }
            1 -> {
                goTo(infoFragment)
            }
            2 -> {
                goTo(activitiesFragment)
            }
        }
    }

    // Forwards the hidden state only when the current child is the recommend or activities page;
    // the info page is not notified.
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (mCurrentFragment == recommendFragment){
            recommendFragment.onHiddenChanged(hidden)
        }else if (mCurrentFragment == activitiesFragment) {
            activitiesFragment.onHiddenChanged(hidden)
        }
    }

    // Returns early when the target is already current, which makes reselection a no-op. Otherwise
    // one transaction hides the current page and either shows the target, if it was added before,
    // or adds it to fl_content on first use. mCurrentFragment is updated right after commit, so
    // the next call compares against the new page.
    private fun goTo(to: Fragment) {
        if (mCurrentFragment == to) {
            return
        }
        val transaction = childFragmentManager.beginTransaction()
        transaction.hide(mCurrentFragment)
        if (to.isAdded) {
            transaction.show(to)
        } else { ////隐藏当前的fragment，添加next到Activity的布局中
            transaction.add(R.id.fl_content, to) ////添加到Fragment的管理器
        }
        transaction.commit()
        mCurrentFragment = to
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // For request 10000, the check is posted to tl_title so it runs later on the view's queue;
        // any result code other than 10001 selects tab 0.
        if (requestCode == 10000) {
            tl_title.post {
                if (resultCode != 10001){
                    tl_title.getTabAt(0)?.select()
                }
            }
        }else if (requestCode == 10006 && resultCode == 10001) {
            // 从登录页返回后重新进入扫码
            gotoQRcode()
        }
    }

    // Returns true when the popup is already gone, so the caller may go on with back. Otherwise it
    // closes the popup and returns false, so the first back press only closes the popup.
    fun canBack(): Boolean {
        if (ll_function.visibility == View.GONE) {
            return true
        }
        ll_function.visibility = View.GONE
        return false
    }

    // The rationale callback hands success to permissionCameraDenied. On denial, the
    // "not_first_canmera_permission" flag is set and a toast is shown, and success still runs, so
    // QRcodeActivity opens either way.
    fun getCameraPermission(success : () ->Unit) {
        PermissionUtils.permission("android.permission.CAMERA")
            .rationale { _, _ -> permissionCameraDenied (success)}
            .callback(object : PermissionUtils.FullCallback{
                override fun onGranted(permissionsGranted: MutableList<String>) {
                    success()
                }

                override fun onDenied(
                    permissionsDeniedForever: MutableList<String>,
                    permissionsDenied: MutableList<String>
                ) {
                    SPUtils.getInstance().put("not_first_canmera_permission", true)
                    val message = getString(R.string.posts_first_camera_permission)
                    MyToasts.show(message)
                    success()
                }
            })
            .request()
    }

    // The flag reads false when it was never stored. On that first pass it is set, a toast is
    // shown and success runs. On later passes PostingPermissionDialog is shown, and its right
    // button opens this app's settings page by package name. If context is null, nothing happens.
    private fun permissionCameraDenied(success: () -> Unit) {
        if (!SPUtils.getInstance().getBoolean("not_first_canmera_permission")) {
            SPUtils.getInstance().put("not_first_canmera_permission", true)
            val message = getString(R.string.posts_first_camera_permission)
            MyToasts.show(message)
            success()
        } else {
            context?.let {

                PostingPermissionDialog.Builder(it, true)
                    .setOnLeftClickListener { dialog, _ -> dialog.dismiss() }
                    .setOnRightClickListener { dialog, result ->
                        val activity = context as AppCompatActivity
                        activity.startActivity(IntentUtils.getLaunchAppDetailsSettingsIntent(it.packageName))
                        dialog.dismiss()
                    }
                    .create().show()
            }

        }
    }
}
