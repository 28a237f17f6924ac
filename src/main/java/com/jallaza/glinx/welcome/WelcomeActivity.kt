/*
 * Runs a four-page swipeable guide and makes the user accept the privacy and user policies before
 * going on to HomeActivity. initView wires the page dots, the pager and its adapter, then either
 * shows the first-launch policy dialog or just requests both policy versions through
 * homeViewModel. dataObserver collects those versions into personalPolicy and userPolicy. On later
 * launches, once both have arrived and either one differs from the stored copy, it shows an update
 * dialog. SPUtils holds the isFirstLaunch flag and the accepted versions, and declining either
 * dialog finishes the activity.
 */
package com.jallaza.glinx.welcome

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.amap.api.maps.MapsInitializer
import com.blankj.utilcode.util.SPUtils
import com.cx.mvvm.annotation.BindViewModel
import com.cx.mvvm.mvvm.IMvmActivity
import com.jallaza.glinx.R
import com.jallaza.glinx.home.ui.HomeActivity
import com.jallaza.glinx.home.vm.HomeViewModel
import com.jallaza.glinx.utils.MacSignature
import com.jallaza.glinx.widget.PolicyDialog
import com.jallaza.glinx.widget.UpdateDialog
import com.gyf.immersionbar.ImmersionBar

class WelcomeActivity : AppCompatActivity(), IMvmActivity, View.OnClickListener {
    private var dialog: UpdateDialog? = null
    private var updateDialogBuild: UpdateDialog.Builder? = null

    private lateinit var mViewPager: ViewPager
    private lateinit var view1: View
    private lateinit var view2: View
    private lateinit var view3: View
    private lateinit var view4: View
    private lateinit var btn_back: Button
    private lateinit var point1: ImageView
    private lateinit var point2: ImageView
    private lateinit var point3: ImageView
    private lateinit var point4: ImageView
    /**
     * Holds the four inflated guide pages in display order; GuideAdapter indexes it by pager
     * position, so its size is the page count.
     */
    private val mList: MutableList<Any> = ArrayList<Any>()
    @BindViewModel
    lateinit var homeViewModel: HomeViewModel

    /**
     * Latest server versions of the type 1 and type 2 policies; null until dataObserver receives
     * each one, and written to SPUtils when the user agrees.
     */
    internal var personalPolicy: String? = null
    internal var userPolicy: String? = null


    override fun getLayoutId(): Int {
        return R.layout.activity_welcome
    }

    override fun initView() {
        super.initView()

        MapsInitializer.updatePrivacyShow(this, true, true)
        // The map SDK is told the user agreed only once isFirstLaunch has been cleared, so a fresh
        // install reports false until agree is tapped.
        MapsInitializer.updatePrivacyAgree(this, !SPUtils.getInstance().getBoolean("isFirstLaunch", true))
        // 将状态栏设置为黑色字体
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .init()

        point1 = findViewById(R.id.point1)
        point2 = findViewById(R.id.point2)
        point3 = findViewById(R.id.point3)
        point4 = findViewById(R.id.point4)
        // btn_back comes from the com.jallaza.hualing R class, and onClick matches against that
        // same id.
        btn_back = findViewById(com.jallaza.hualing.R.id.btn_back)
        btn_back.setOnClickListener(this)

        // Page 0 is shown first, so the first dot starts highlighted.
        setPointImg(true, false, false, false)

        mViewPager = findViewById(R.id.mViewPager)
        view1 = View.inflate(this, R.layout.pager_item_one, null)
        view2 = View.inflate(this, R.layout.pager_item_two, null)
        view3 = View.inflate(this, R.layout.pager_item_three, null)
        view4 = View.inflate(this, R.layout.pager_item_four, null)

        // Only the last page has the start button; the ?. leaves it unwired if that layout has no
        // btn_start.
        view4.findViewById<View>(R.id.btn_start)?.setOnClickListener(this)

        mList.add(view1)
        mList.add(view2)
        mList.add(view3)
        mList.add(view4)
        // The adapter is set after mList is filled because getCount reads mList.size.
        mViewPager.adapter = GuideAdapter()

        mViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(i: Int, v: Float, i1: Int) {


            }

            // Highlights the dot for the selected page; every branch keeps btn_back visible, and
            // positions outside 0..3 change nothing.
            override fun onPageSelected(i: Int) {

                when (i) {
                    0 -> {
                        setPointImg(true, false, false, false)
                        btn_back.visibility=View.VISIBLE
                    }

                    1 -> {
                        setPointImg(false, true, false, false)
                        btn_back.visibility=View.VISIBLE
                    }

                    2 -> {
                        setPointImg(false, false, true, false)
                        btn_back.visibility=View.VISIBLE

                    }

                    3 -> {
                        setPointImg(false, false, false, true)
                        btn_back.visibility=View.VISIBLE
                    }
                }
            }

            override fun onPageScrollStateChanged(i: Int) {

            }
        })
        // A missing isFirstLaunch key reads as true, so a fresh install gets the policy dialog;
        // otherwise only the versions are requested and dataObserver decides whether to prompt.
        if (SPUtils.getInstance().getBoolean("isFirstLaunch", true)) {
            showPolicy(this)
        } else {
            homeViewModel.getPolicyVersion(1)
            homeViewModel.getPolicyVersion(2)
        }
    }

    private fun showPolicy(context: Context) {
        // The versions are requested before the dialog opens; if agree is tapped before they
        // arrive, the current values, possibly still null, are stored.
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
                    // Clearing isFirstLaunch before dismiss() is what lets the dismiss listener
                    // below keep the activity open.
                    override fun onClick(dialog: Dialog) {
                        MapsInitializer.updatePrivacyAgree(context, true)
                        SPUtils.getInstance().put("deviceUUID", MacSignature.getDeviceId(context))
                        SPUtils.getInstance().put("isFirstLaunch", false)
                        SPUtils.getInstance().put("personalPolicyVersion", personalPolicy)
                        SPUtils.getInstance().put("userPolicyVersion", userPolicy)
                        dialog.dismiss()
                    }

                })
                .setOnDismissListener(object : PolicyDialog.OnDismissListener {
                    // Any dismissal other than the one after agree leaves isFirstLaunch true and
                    // closes the activity.
                    override fun onDismiss(dialog: Dialog) {
                        if (SPUtils.getInstance().getBoolean("isFirstLaunch", true)) {
                            finish()
                        }
                    }
                })
                .create().show()
    }

    override fun dataObserver() {
        quickObserve(homeViewModel.policyVersionData) {
            onSuccess {
                it?.let {
                    // Type 1 fills personalPolicy and type 2 fills userPolicy; other types change
                    // nothing but still reach the check below.
                    when (it.type) {
                        1 -> personalPolicy = it.version
                        2 -> userPolicy = it.version
                    }
                    // Skipped on first launch and until both versions have arrived; e.g. stored
                    // personal version 3 against server version 4 makes checkPolicyVersion false
                    // and shows the prompt.
                    if (!SPUtils.getInstance().getBoolean("isFirstLaunch", true)
                            && personalPolicy != null && userPolicy != null
                            && !checkPolicyVersion()) {
                        showUpdatePolicy()
                    }
                }
            }
        }
    }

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
                    // Storing the new versions makes checkPolicyVersion true, so the dismiss
                    // listener keeps the activity open.
                    override fun onClick(dialog: Dialog) {
                        SPUtils.getInstance().put("personalPolicyVersion", personalPolicy)
                        SPUtils.getInstance().put("userPolicyVersion", userPolicy)
                        dialog.dismiss()
                    }

                })
                .setOnDismissListener(object : PolicyDialog.OnDismissListener {
                    // After disagree nothing was stored, so the versions still differ and the
                    // activity finishes.
                    override fun onDismiss(dialog: Dialog) {
                        if (!checkPolicyVersion()) {
                            finish()
                        }
                    }

                })
                .create().show()
    }

    /**
     * True only when both in-memory versions exactly equal the strings stored at the last
     * agreement.
     */
    private fun checkPolicyVersion(): Boolean {
        return personalPolicy == SPUtils.getInstance().getString("personalPolicyVersion")
                && userPolicy == SPUtils.getInstance().getString("userPolicyVersion")
    }

    /**
     * btn_start on the last page and btn_back on any page both record the guide as seen under the
     * welcome key, open HomeActivity and close this screen.
     */
    override fun onClick(p0: View) {
        when (p0.id) {
            R.id.btn_start,com.jallaza.hualing.R.id.btn_back -> {
                SPUtils.getInstance().put("welcome", "welcome")
                startActivity(Intent(this@WelcomeActivity, HomeActivity::class.java))
                finish()
            }
        }
    }


    /**
     * Sets each dot to the on or off drawable; every caller passes exactly one true, for the
     * current page.
     */
    private fun setPointImg(isCheck1: Boolean, isCheck2: Boolean, isCheck3: Boolean, isCheck4: Boolean) {
        point1.setBackgroundResource(if (isCheck1) R.drawable.point_on else R.drawable.point_off)
        point2.setBackgroundResource(if (isCheck2) R.drawable.point_on else R.drawable.point_off)
        point3.setBackgroundResource(if (isCheck3) R.drawable.point_on else R.drawable.point_off)
        point4.setBackgroundResource(if (isCheck4) R.drawable.point_on else R.drawable.point_off)
    }


    /**
     * Serves the prebuilt views from mList instead of inflating per position; each page's key
     * object is its own view, which isViewFromObject checks by identity.
     */
    inner class GuideAdapter : PagerAdapter() {
        override fun getCount(): Int {
            return mList.size
        }

        override fun instantiateItem(container: ViewGroup, position: Int): View {
            (container as ViewPager).addView(mList[position] as View?)
            return mList[position] as View
        }

        /**
         * Removes the view from the pager but keeps it in mList, so instantiateItem can add it
         * again when the page comes back into range.
         */
        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            (container as ViewPager).removeView(mList[position] as View?)
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view === `object`
        }
    }
}
