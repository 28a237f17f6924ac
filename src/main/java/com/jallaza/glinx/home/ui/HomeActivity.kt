/*
 * Hosts the home screen: a five-tab bottom navigator whose tabs are fragments swapped in one
 * container, plus the launch-time privacy consent, policy-version and app-update checks. onCreate
 * reads any pending deep link from preferences, then either shows the first-launch consent dialog
 * or re-grants the map, search and location privacy flags, starts the other SDKs and requests both
 * policy versions. dataObserver collects the two version responses. Once both are known and match
 * the stored versions, it checks the app version and opens the pending link; otherwise it asks the
 * user to accept the updated policy. onActivityResult routes results from the update installer, a
 * scanner, a violation query and the payment cashier. Shared state across these paths is uri,
 * personalPolicy/userPolicy and mCurrentFragment.
 */
package com.jallaza.glinx.home.ui

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Base64
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.amap.api.location.AMapLocationClient
import com.amap.api.maps.MapsInitializer
import com.amap.api.services.core.ServiceSettings
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.SPUtils
import com.cx.mvvm.annotation.BindViewModel
import com.cx.mvvm.base.BaseBackActivity
import com.cx.mvvm.mvvm.IMvmActivity
import com.lanrotor.gpaysdk.common.GPaySdkConstants
import com.jallaza.glinx.BaseApplication
import com.jallaza.glinx.R
import com.jallaza.glinx.account.ui.WebActivity
import com.jallaza.glinx.enum_.NoticeType
import com.jallaza.glinx.home.data.EventBusData
import com.jallaza.glinx.home.data.SplashAdRsp
import com.jallaza.glinx.home.ui.fragment.CapFragment
import com.jallaza.glinx.home.ui.fragment.MineFragment
import com.jallaza.glinx.home.ui.fragment.SeekFragment
import com.jallaza.glinx.home.ui.fragment.ServicesFragment
import com.jallaza.glinx.home.ui.fragment.SurpriseFragment
import com.jallaza.glinx.home.vm.HomeViewModel
import com.jallaza.glinx.home.vm.MineViewModel
import com.jallaza.glinx.home.vm.SurpriseViewModel
import com.jallaza.glinx.utils.CacheUtils
import com.jallaza.glinx.utils.MacSignature
import com.jallaza.glinx.utils.MyToasts
import com.jallaza.glinx.utils.NoticeUtils
import com.jallaza.glinx.utils.StartChargeSDK
import com.jallaza.glinx.utils.UmengEvent
import com.jallaza.glinx.widget.PolicyDialog
import com.jallaza.glinx.widget.QRcodeDialogDialog
import com.jallaza.glinx.widget.UpdateDialog
import com.jeremyliao.liveeventbus.LiveEventBus
import java.io.File
import kotlinx.android.synthetic.main.activity_home.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class HomeActivity : BaseBackActivity(), IMvmActivity {

    /**
     * Pending deep link copied from the "fromUri" preference; openPage empties both this field and
     * the preference before dispatching, so a link opens at most once.
     */
    private var uri = ""
    /**
     * Time in milliseconds of the last back press that showed the exit hint; while it is 0 the
     * first press always shows the hint.
     */
    private var lastBackTime: Long = 0
    /**
     * Window in milliseconds within which a second back press exits.
     */
    private val EXIT_TIME = 2000
    /**
     * Tab fragments are created lazily, so a tab never visited is never instantiated; goTo adds
     * each one to the container on its first display.
     */
    private val seekFragment: SeekFragment by lazy { SeekFragment() }
    private val surpriseFragment: SurpriseFragment by lazy { SurpriseFragment() }
    private val servicesFragment: ServicesFragment by lazy { ServicesFragment() }
    private val mineFragment: MineFragment by lazy { MineFragment() }
    private val capFragment: CapFragment by lazy { CapFragment() }
    /**
     * Kept so that request 101 in onActivityResult can recreate and reshow the same update dialog.
     */
    private var updateDialogBuild: UpdateDialog.Builder? = null
    private var dialog: UpdateDialog? = null

    @BindViewModel
    lateinit var mineViewModel: MineViewModel

    @BindViewModel
    lateinit var homeViewModel: HomeViewModel

    @BindViewModel
    lateinit var surpriseViewModel: SurpriseViewModel
    /**
     * Fragment currently visible; initView sets it before anything else reads it, goTo hides it on
     * every switch, and onBackPressed compares against it.
     */
    lateinit var mCurrentFragment: Fragment

    /**
     * Server versions of policy type 1 and type 2; both stay null until their responses arrive and
     * are compared with the stored "personalPolicyVersion"/"userPolicyVersion".
     */
    var personalPolicy: String? = null
    var userPolicy: String? = null

    override fun getLayoutId(): Int = R.layout.activity_home

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registering here delivers any sticky EventBus event posted before the activity existed,
        // which gotoActivityDetails relies on.
        EventBus.getDefault().register(this)
        uri = SPUtils.getInstance().getString("fromUri")

        BaseApplication.setNoticeType(NoticeType.DEFAULT)
        deleteWebCache()
        initGestureDector()

        // The default of true means a fresh install shows the consent dialog; the flag only turns
        // false when the user agrees in showPolicy.
        if (SPUtils.getInstance().getBoolean("isFirstLaunch", true)) {
            showPolicy(this)
        } else {
            // Consent was given on an earlier launch, so the AMap privacy flags are set again
            // before any map, search or location use in this process.
            MapsInitializer.updatePrivacyShow(applicationContext, true, true)
            MapsInitializer.updatePrivacyAgree(applicationContext, true) //地图隐私同意函数调用
            ServiceSettings.updatePrivacyAgree(applicationContext, true) //搜索隐私同意函数调用
            ServiceSettings.updatePrivacyShow(applicationContext, true, true) //搜索隐私同意函数调用
            AMapLocationClient.updatePrivacyShow(applicationContext, true, true)  //定位隐私同意函数调用
            AMapLocationClient.updatePrivacyAgree(applicationContext, true)  //定位隐私同意函数调用

            BaseApplication.initOtherSDK()
            BaseApplication.initUmengSDk()
            // The two policy types are requested separately and come back as separate values of
            // policyVersionData.
            homeViewModel.getPolicyVersion(1)
            homeViewModel.getPolicyVersion(2)
        }
    }

    /**
     * The sticky subscription receives an event even if it was posted before register; removing it
     * stops it from being delivered again to a later registration.
     */
    @Subscribe(sticky = true)
    public fun gotoActivityDetails(data: EventBusData<SplashAdRsp>?) {
        if (data != null && data.key == "goto_activity_details") {
            EventBus.getDefault().removeStickyEvent(data)
            val uuid = SPUtils.getInstance().getString("userUUID", "")
            val token = SPUtils.getInstance().getString("token", "")
            // Missing fields of data.data are rendered as the text "null" by the string template
            // rather than being left out of the URL.
            WebActivity.launchForResult(
                this@HomeActivity,
                "${data.data?.h5URL}?uuid=${uuid}&token=${token}&id=${data.data?.activityId}",
                data.data?.title
            )
        }
    }

    /**
     * Deletes the web cache only when a nonzero "web_cache" timestamp is stored and
     * currentTimeMillis minus it exceeds 100 * 24 * 3600 = 8,640,000; an unset timestamp (0) skips
     * deletion, and any exception is ignored.
     */
    private fun deleteWebCache() {
        try {
            val deleteTime = SPUtils.getInstance().getLong("web_cache", 0)
            if (deleteTime != 0L && System.currentTimeMillis() - deleteTime > 100 * 24 * 3600) {
                val filePath = CacheUtils.getCacheDirPath(this, "web_cache")
                val file = File(filePath)
                file.delete()
            }
        } catch (e: Exception) {
        }
    }

    override fun onResume() {
        super.onResume()
        // Unread notices are only fetched once consent has been given.
        if (!SPUtils.getInstance().getBoolean("isFirstLaunch", true)) {
            NoticeUtils.getUnReadNotice()
        }
    }

    override fun initView() {
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        // The Seek tab is shown first, and mCurrentFragment must be assigned before goTo or
        // onBackPressed read it.
        mCurrentFragment = seekFragment
        supportFragmentManager
            .beginTransaction()
            .add(com.jallaza.hualing.R.id.mFlContent, mCurrentFragment)
            .commit()

        initNavigationBar()

        NoticeUtils.getUnReadNotice()
        val mFlContent = findViewById<FrameLayout>(R.id.mFlContent)
        if (mFlContent != null) {
            // Registration is deferred with post; observeSticky still delivers the last
            // "logout_success" posted before this point, so a logout that happened on another
            // screen resets the notice type here.
            mFlContent.post {
                LiveEventBus
                    .get<String>("logout_success")
                    .observeSticky(this) {
                        BaseApplication.setNoticeType(NoticeType.LOGOUT)
                        NoticeUtils.getUnReadNotice()
                        // Umeng is re-initialised only if the user has already agreed to the
                        // policy.
                        if (!SPUtils.getInstance().getBoolean("isFirstLaunch", true)) {
                            BaseApplication.initUmengSDk()
                        }
                    }
            }
        }
    }

    override fun dataObserver() {
        // A null tab index falls back to the first tab.
        homeViewModel.tabData.observe(this@HomeActivity) {
            if (it == null) {
                mainNavigator.setCurrentItem(0)
            } else {
                mainNavigator.setCurrentItem(it)
            }
        }

        // Each response fills only the field for its own type, and nothing further happens until
        // both are non-null. For example, type 1 arrives and sets personalPolicy while userPolicy
        // is still null, so nothing runs; then type 2 arrives and the comparison below runs.
        quickObserve(homeViewModel.policyVersionData) {
            onSuccess {
                if (it != null) {
                    when (it.type) {
                        1 -> {
                            personalPolicy = it.version
                        }
                        2 -> {
                            userPolicy = it.version
                        }
                    }
                    if (personalPolicy != null && userPolicy != null) {
                        // Matching versions let startup continue. On a mismatch the update dialog
                        // appears only after first launch, because on first launch the consent
                        // dialog is already showing and stores these versions when accepted.
                        if (checkPolicyVersion()) {
                            checkAppVersion()
                            openPage()
                        } else if (!SPUtils.getInstance().getBoolean("isFirstLaunch", true)) {
                            showUpdatePolicy()
                        }
                    }
                }
            }
        }
    }

    /**
     * Turns off shifting animations and maps each menu id to a position 0–4 for switchFragment;
     * the listener returns true so the tapped item is marked selected.
     */
    private fun initNavigationBar() {
        mainNavigator.enableAnimation(false)
        mainNavigator.enableShiftingMode(false)
        mainNavigator.enableItemShiftingMode(false)
        mainNavigator.setOnNavigationItemSelectedListener {
            when (it.itemId) {
                R.id.i_seek -> switchFragment(0, it)
                R.id.i_vehicle -> switchFragment(1, it)
                R.id.i_surprise -> switchFragment(2, it)
                R.id.i_service -> switchFragment(3, it)
                R.id.i_mine -> switchFragment(4, it)
            }
            true
        }
        // Gives tab 0 the selected look at start: blue text, and no icon tint so the coloured
        // ic_seek icon shows as drawn.
        mainNavigator.setTextTintList(0, resources.getColorStateList(R.color.blue_3175FF))
        mainNavigator.setTextSize(10f)
        mainNavigator.setIconTintList(0, null)
        mainNavigator.menu.findItem(R.id.i_seek).setIcon(R.mipmap.ic_seek)
    }

    /**
     * Position must be 0–4 because it indexes icons and the navigator's tint slots. Every tab is
     * first greyed out, then only the chosen one gets blue text, an untinted icon and its selected
     * image.
     */
    private fun switchFragment(position: Int, item: MenuItem) {
        val icons = listOf(
            R.mipmap.ic_seek,
            R.mipmap.ic_vehicle,
            R.mipmap.ic_surprise,
            R.mipmap.ic_services,
            R.mipmap.ic_mine
        )
        setUnselectTab()
        mainNavigator.setIconTintList(position, null)
        mainNavigator.setTextTintList(position, resources.getColorStateList(R.color.blue_3175FF))
        item.setIcon(icons[position])
        // Publishes the selected position on the shared view model for other observers.
        homeViewModel.currentTabData.value = position
        when (position) { // 即将显示到页面
            0 -> goTo(seekFragment)
            1 -> goTo(capFragment)
            2 -> goTo(surpriseFragment)
            3 -> goTo(servicesFragment)
            4 -> goTo(mineFragment)
        }
        // Sends a "navi-clicked" analytics event with the Chinese label of the chosen tab.
        when (position) {
            0 -> UmengEvent.onEventObject(
                this@HomeActivity,
                "navi-clicked",
                "btn",
                "发现"
            )
            1 -> UmengEvent.onEventObject(
                this@HomeActivity,
                "navi-clicked",
                "btn",
                "爱车"
            )
            2 -> UmengEvent.onEventObject(
                this@HomeActivity,
                "navi-clicked",
                "btn",
                "商城"
            )
            3 -> UmengEvent.onEventObject(
                this@HomeActivity,
                "navi-clicked",
                "btn",
                "服务"
            )
            4 -> UmengEvent.onEventObject(
                this@HomeActivity,
                "navi-clicked",
                "btn",
                "我的"
            )
        }

        // Unread notices are refreshed only when switching to tabs 0, 2 or 4.
        if (position == 0 || position == 2 || position == 4) {
            NoticeUtils.getUnReadNotice()
        }
    }

    /**
     * Hides and shows fragments instead of replacing them, so each tab keeps its instance and
     * state. A fragment is added to mFlContent only the first time it is shown, and reselecting
     * the current tab returns before any transaction is made.
     */
    private fun goTo(to: Fragment) {
        if (mCurrentFragment == to) return
        supportFragmentManager.beginTransaction()
            .hide(mCurrentFragment)
            .apply {
                if (to.isAdded) show(to)
                else add(com.jallaza.hualing.R.id.mFlContent, to)
            }
            .commit()
        mCurrentFragment = to
    }

    /**
     * Resets all five items to their unselected icons and grey icon and text tints before
     * switchFragment highlights one.
     */
    private fun setUnselectTab() {
        mainNavigator.menu.findItem(R.id.i_seek).setIcon(R.mipmap.ic_seek_unselect)
        mainNavigator.menu.findItem(R.id.i_vehicle).setIcon(R.mipmap.ic_vehicle_unselect)
        mainNavigator.menu.findItem(R.id.i_surprise).setIcon(R.mipmap.ic_surprise_unselect)
        mainNavigator.menu.findItem(R.id.i_service).setIcon(R.mipmap.ic_services_unselect)
        mainNavigator.menu.findItem(R.id.i_mine).setIcon(R.mipmap.ic_mine_unselect)

        mainNavigator.setIconTintList(0, resources.getColorStateList(R.color.grey_CBCBCB))
        mainNavigator.setTextTintList(0, resources.getColorStateList(R.color.grey_CBCBCB))
        mainNavigator.setIconTintList(1, resources.getColorStateList(R.color.grey_CBCBCB))
        mainNavigator.setTextTintList(1, resources.getColorStateList(R.color.grey_CBCBCB))
        mainNavigator.setIconTintList(2, resources.getColorStateList(R.color.grey_CBCBCB))
        mainNavigator.setTextTintList(2, resources.getColorStateList(R.color.grey_CBCBCB))
        mainNavigator.setIconTintList(3, resources.getColorStateList(R.color.grey_CBCBCB))
        mainNavigator.setTextTintList(3, resources.getColorStateList(R.color.grey_CBCBCB))
        mainNavigator.setIconTintList(4, resources.getColorStateList(R.color.grey_CBCBCB))
        mainNavigator.setTextTintList(4, resources.getColorStateList(R.color.grey_CBCBCB))

    }

    /**
     * Asks for both policy versions again before showing the dialog, so that agreeing can store
     * the versions known at that moment. Disagreeing closes the activity, and dismissing while
     * isFirstLaunch is still true also closes it.
     */
    private fun showPolicy(context: Context) {
        homeViewModel.getPolicyVersion(1)
        homeViewModel.getPolicyVersion(2)
        PolicyDialog.Builder(context)
            .setTitle(resources.getString(R.string.policy_title))
            .setContent(resources.getString(R.string.policy_content))
            .setLeftText(resources.getString(R.string.disagree))
            .setRightText(resources.getString(R.string.agree))
            .setOnLeftClickListener(object : PolicyDialog.OnLeftClickListener {
                override fun onClick(dialog: Dialog) {
                    finish()
                    dialog.dismiss()
                }
            })
            .setOnRightClickListener(object : PolicyDialog.OnRightClickListener {
                override fun onClick(dialog: Dialog) {
                    MapsInitializer.updatePrivacyShow(applicationContext, true, true)
                    MapsInitializer.updatePrivacyAgree(applicationContext, true) //地图隐私同意函数调用
                    ServiceSettings.updatePrivacyAgree(applicationContext, true) //搜索隐私同意函数调用
                    ServiceSettings.updatePrivacyShow(applicationContext, true, true) //搜索隐私同意函数调用
                    AMapLocationClient.updatePrivacyShow(applicationContext, true, true)  //定位隐私同意函数调用
                    AMapLocationClient.updatePrivacyAgree(applicationContext, true)  //定位隐私同意函数调用

                    // A device id is stored only after consent is given.
                    SPUtils.getInstance().put(
                        "deviceUUID",
                        MacSignature.getDeviceId(context)
                    )
                    // Must be written before dialog.dismiss() below; otherwise the dismiss
                    // listener would still read true and finish the activity.
                    SPUtils.getInstance().put("isFirstLaunch", false)
                    SPUtils.getInstance().put("personalPolicyVersion", personalPolicy)
                    SPUtils.getInstance().put("userPolicyVersion", userPolicy)
                    dialog.dismiss()
                    checkAppVersion()
                    BaseApplication.initOtherSDK()
                    BaseApplication.initUmengSDk()
                    openPage()
                }
            })
            .setOnDismissListener(object : PolicyDialog.OnDismissListener {
                override fun onDismiss(dialog: Dialog) {
                    if (SPUtils.getInstance().getBoolean("isFirstLaunch", true)) {
                        finish()
                    }
                }
            })
            .create().show()
    }

    /**
     * Agreeing stores the new versions before dismissing, so the dismiss listener's
     * checkPolicyVersion returns true and the activity stays. Disagreeing, or any other dismissal
     * while the versions still differ, finishes it.
     */
    private fun showUpdatePolicy() {
        PolicyDialog.Builder(this)
            .setTitle(resources.getString(R.string.policy_update_title))
            .setContent(resources.getString(R.string.policy_update_content))
            .setLeftText(resources.getString(R.string.disagree))
            .setRightText(resources.getString(R.string.agree))
            .setOnLeftClickListener(object : PolicyDialog.OnLeftClickListener {
                override fun onClick(dialog: Dialog) {
                    finish()
                    dialog.dismiss()
                }
            })
            .setOnRightClickListener(object : PolicyDialog.OnRightClickListener {
                override fun onClick(dialog: Dialog) {
                    SPUtils.getInstance().put("personalPolicyVersion", personalPolicy)
                    SPUtils.getInstance().put("userPolicyVersion", userPolicy)
                    checkAppVersion()
                    openPage()
                    dialog.dismiss()
                }
            })
            .setOnDismissListener(object : PolicyDialog.OnDismissListener {
                override fun onDismiss(dialog: Dialog) {
                    if (!checkPolicyVersion()) {
                        finish()
                    }
                }
            })
            .create().show()
    }

    /**
     * Registers an observer on lastVersion and then triggers the fetch. The versions are compared
     * numerically, part by part, only when both have exactly three parts. For example, local
     * "1.2.9" against server "1.3.0" shows the dialog because 2 < 3; local "1.10.0" against
     * "1.9.5" does not, because 10 > 9. A non-numeric part throws NumberFormatException, which is
     * caught, so no dialog is shown.
     */
    private fun checkAppVersion() {
        homeViewModel.lastVersion.observe(this@HomeActivity) {
            if (it != null && !it.androidVersion.isNullOrEmpty()) {
                try {
                    val strArray = AppUtils.getAppVersionName().split(".")
                    val serverStrArray = it.androidVersion!!.split(".")
                    if (strArray.size == serverStrArray.size && strArray.size == 3) {
                        if (strArray[0].toInt() < serverStrArray[0].toInt() ||
                            (strArray[0] == serverStrArray[0] &&
                                    strArray[1].toInt() < serverStrArray[1].toInt()) ||
                            (strArray[0] == serverStrArray[0] &&
                                    strArray[1] == serverStrArray[1] &&
                                    strArray[2].toInt() < serverStrArray[2].toInt())
                        ) {
                            updateDialogBuild = UpdateDialog.Builder(this@HomeActivity)
                                .setTitle("示例APP")
                                .setSubTitle("新版本来了")
                                .setVersion(it.androidVersion)
                                .setContent(if (it.journal.isNullOrEmpty()) "" else it.journal!!.replace("\\n", "\n"))
                                .setDownloadUrl(it.apkUrl ?: "")
                            dialog = updateDialogBuild?.create()
                            dialog?.show()
                        }
                    }
                } catch (e: Exception) {

                }
            }
        }
        homeViewModel.getLastestVersion()
    }

    /**
     * True only when both fetched versions equal the stored ones; a still-null fetched version
     * never equals a stored string, so the result is false.
     */
    private fun checkPolicyVersion(): Boolean {
        return (personalPolicy == SPUtils.getInstance().getString("personalPolicyVersion") &&
                userPolicy == SPUtils.getInstance().getString("userPolicyVersion"))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when {
            // Reshows the update dialog from the saved builder; if no update dialog was ever
            // built, nothing happens.
            requestCode == 101 &&
                    resultCode == android.app.Activity.RESULT_OK -> {
                dialog = updateDialogBuild?.create()
                dialog?.show()
            }
            // If the "qrcode_other" flag was already saved, the charge SDK starts directly.
            // Otherwise a dialog asks first: the right button saves the flag and starts the SDK,
            // so the prompt only appears until accepted once, and the left button does nothing.
            requestCode == 10007
                    && resultCode == 10001 -> {
                if (SPUtils.getInstance().getBoolean("qrcode_other")) {
                    StartChargeSDK.checkPermissionAndStartChargeSDK(this, "")
                } else {
                    QRcodeDialogDialog.Builder(this)
                        .setOnLeftClickListener {}
                        .setOnRightClickListener {
                            SPUtils.getInstance().put("qrcode_other", true)
                            StartChargeSDK.checkPermissionAndStartChargeSDK(this, "")
                        }.create().show()
                }
            }
            requestCode == 10008
                    && resultCode == 10001 -> {
                WebActivity.queryViolation(
                    this@HomeActivity,
                    resources.getString(R.string.carserice_violation)
                )
            }
            // The status is matched case-insensitively against three values and forwarded to
            // "pay_result" listeners; any other or missing status posts nothing.
            requestCode == GPaySdkConstants.REQEUST_CODE -> {
                // 收银台没有交回 intent 时没有结果可报
                val extras = data?.extras
                val result = extras?.getString(GPaySdkConstants.RESULT_GPAY_STAUTS)
                if ("pay_ok".equals(result, true)) {
                    LiveEventBus.get<String>("pay_result").post("pay_success")
                } else if ("pay_fail".equals(result, true)) {
                    LiveEventBus.get<String>("pay_result").post("pay_fail")
                } else if ("pay_cancel".equals(result, true)) {
                    LiveEventBus.get<String>("pay_result").post("pay_cancel")
                }
            }
        }
    }

    /**
     * Both copies of the link are cleared before dispatch, so a link is consumed once even though
     * openPage is reached from onStart and from the policy flow. Only type "openWebview" is
     * handled; any other type is dropped.
     */
    private fun openPage() {
        if (uri.isNotEmpty()) {
            SPUtils.getInstance().put("fromUri", "")
            val parse = Uri.parse(uri)
            uri = ""
            when (parse.getQueryParameter("type")) {
                "openWebview" -> {
                    openWebPage(parse)
                }
            }
        }
    }

    /**
     * The "url" parameter is Base64-encoded text. Invalid Base64 throws IllegalArgumentException
     * and the method returns without opening anything, while a missing url decodes to an empty
     * string. fullScreen "1" sets isShowWebTitle, and title is passed as the share text.
     */
    private fun openWebPage(parse: Uri) {
        val url: String = parse.getQueryParameter("url") ?: ""
        if (parse.getQueryParameter("needAuth").equals("1")) {

        }
        val isShowWebTitle: Boolean = parse.getQueryParameter("fullScreen") == "1"
        val share: String = parse.getQueryParameter("title") ?: ""

        val uuid = SPUtils.getInstance().getString("userUUID")
        val token = SPUtils.getInstance().getString("token")

        val mUrl = try {
            Base64.decode(url, Base64.DEFAULT).toString(Charsets.UTF_8)
        } catch (e: IllegalArgumentException) {
            return
        }
        WebActivity.openWebView(
            this,
            mUrl,
            true,
            share,
            isShowWebTitle
        )
    }

    override fun onBackPressed() {
        // While the Seek tab is visible and seekFragment.canBack() returns false, the press is
        // consumed here and does not count toward exiting.
        if (mCurrentFragment == seekFragment && !seekFragment.canBack()) {
           return
        }

        // Double press to exit: a press at time t shows the hint and records t. Another press at
        // t+1500 is within 2000, so the activity exits; one at t+2500 shows the hint again and
        // restarts the window.
        val currentTimeMillis = System.currentTimeMillis()
        if (currentTimeMillis - lastBackTime > EXIT_TIME) {
            MyToasts.show("再按一次退出")
            lastBackTime = currentTimeMillis
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Reads the deep link again each time the screen becomes visible, so a link stored while in
     * the background opens on return, but only after consent.
     */
    override fun onStart() {
        super.onStart()
        uri = SPUtils.getInstance().getString("fromUri")
        if (!SPUtils.getInstance().getBoolean("isFirstLaunch", true)) {
            openPage()
        }
        // One-shot flags stored elsewhere. Setting selectedItemId goes through the selection
        // listener from initNavigationBar, and each flag is cleared after use; if both are set,
        // the vehicle tab is applied last and stays selected.
        val isGoToMine = SPUtils.getInstance().getBoolean("goToMine", false)
        val isGoToVehicle = SPUtils.getInstance().getBoolean("goToVehicle", false)
        if (isGoToMine) {
            val item = mainNavigator.menu.getItem(4)
            mainNavigator.selectedItemId = item.itemId
            SPUtils.getInstance().put("goToMine", false)
        }

        if (isGoToVehicle) {
            val item = mainNavigator.menu.getItem(1)
            mainNavigator.selectedItemId = item.itemId
            SPUtils.getInstance().put("goToVehicle", false)
        }
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        // Clears every sticky EventBus event in the default bus, not only the ones this activity
        // received.
        EventBus.getDefault().removeAllStickyEvents()
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

}
