/*
 * Hosts a switchable area that shows either a favorites child fragment or a vehicle cap child
 * fragment, driven by a page status held in an activity-scoped VehicleTravelViewModel. initView
 * sets the status to 0 or 1 from the stored user id, and checkPageStatus raises it to 2 whenever
 * fleet info or the cap list changes. Login and logout events from LiveEventBus re-run or reset
 * that status. Status 2 shows the title bar and allows the notification dot, and a non-empty fleet
 * list shows the switch title. Tapping the switch title flips switchCap, and goTo hides the
 * current child and adds or shows the target, with mCurrentFragment recording which child is
 * visible.
 */
package com.jallaza.glinx.home.ui.fragment

import android.app.Activity
import android.app.ActivityManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import com.blankj.utilcode.util.SPUtils
import com.cx.mvvm.BaseApplication
import com.cx.mvvm.annotation.BindViewModel
import com.cx.mvvm.mvvm.IMvmFragment
import com.cx.mvvm.util.UserInfoUtils
import com.jallaza.glinx.R
import com.jallaza.glinx.account.ui.LoginActivity
import com.jallaza.glinx.extension.setOnClickWithTimeInterval
import com.jallaza.glinx.home.data.response.InfoRsp
import com.jallaza.glinx.home.ui.NoticeListActivity
import com.jallaza.glinx.home.vm.SeekViewModel
import com.jallaza.glinx.vehicle.ui.VehicleCapFragment
import com.jallaza.glinx.vehicle.vm.VehicleTravelViewModel
import com.jeremyliao.liveeventbus.LiveEventBus
import com.luliang.shapeutils.DevShapeUtils

class CapFragment : Fragment(), IMvmFragment {

    @BindViewModel
    lateinit var seekViewModel: SeekViewModel

    /**
     * True while the vehicle cap child should be visible; reset to false on logout, in onResume
     * when logged out, and when a guest taps the switch title.
     */
    private var switchCap: Boolean = false

    private lateinit var capViewModel: VehicleTravelViewModel

    override fun getLayoutId(): Int {
        return R.layout.fragment_cap
    }

    /**
     * goTo compares against this field, and Fragment equality is identity, so it must always
     * reference one of the two lazy instances.
     */
    lateinit var mCurrentFragment: Fragment

    /**
     * Lazy single instances let goTo find an already added child and show it instead of adding a
     * second copy.
     */
    private val favoriteCarFragment: FavoriteCarFragment by lazy { FavoriteCarFragment() }

    private val vehicleCapFragment: VehicleCapFragment by lazy { VehicleCapFragment() }

    var infoList: MutableList<InfoRsp.InfoBean> = ArrayList()

    override fun initView() {
        super.initView()

        DevShapeUtils.shape(1).solid(R.color.color_auth_fail).into(requireView().findViewById(R.id.iv_notification_point))
        // Sticky, so the last posted count arrives on subscribe; the dot shows only when the count
        // is above zero and the status is 2, e.g. count 3 with status 1 stays hidden, and a later
        // status change does not re-check it.
        LiveEventBus.get<Int>("unread_notice").observeSticky(this) { count ->
            if (count > 0 && capViewModel.pageStatus.value == 2) {
                requireView().findViewById<ImageView>(R.id.iv_notification_point).visibility = View.VISIBLE
            } else {
                requireView().findViewById<ImageView>(R.id.iv_notification_point).visibility = View.INVISIBLE
            }
        }

        mCurrentFragment = favoriteCarFragment
        // Favorites is the first child, added once here, so later goTo calls find it added and
        // only show it.
        childFragmentManager.beginTransaction().add(R.id.fl_cap_content, mCurrentFragment).commit()// initialize fragment

        activity?.let {

            // Scoped to the activity, so fleetInfo and nowCapListRsp set by other fragments of the
            // same activity reach these observers.
            capViewModel = ViewModelProviders.of(it).get(VehicleTravelViewModel::class.java)

            capViewModel.fleetInfo.observe(this) {
                if (it.isEmpty()) {
                    // INVISIBLE keeps the title's layout space, unlike the GONE used for the title
                    // bar below.
                    requireView().findViewById<TextView>(R.id.title_cap_vehicle).visibility = View.INVISIBLE
                    requireView().findViewById<ImageView>(R.id.iv_cap_vehicle).visibility = View.INVISIBLE
                } else {
                    requireView().findViewById<TextView>(R.id.title_cap_vehicle).visibility = View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.iv_cap_vehicle).visibility = View.VISIBLE
                }
            }

            capViewModel.pageStatus.observe(this) {
                if (it != 2) {
                    requireView().findViewById<View>(R.id.ly_cap_title).visibility = View.GONE
                } else {
                    requireView().findViewById<View>(R.id.ly_cap_title).visibility = View.VISIBLE
                }
            }

            // An empty default means a missing id is treated as a guest.
            val userUid = SPUtils.getInstance().getString("userUUID", "")
            if (userUid.isNullOrEmpty()) {
                capViewModel.pageStatus.setValue(0) //游客模式
            } else {
                capViewModel.pageStatus.setValue(1) //登录状态,登录无车
            }

            // A second observer on fleetInfo; both observers run on every change, this one to
            // re-check the status.
            capViewModel.fleetInfo.observe(this) {
                checkPageStatus()
            }
            capViewModel.nowCapListRsp.observe(this) {
                checkPageStatus()
            }
        }
    }

    override fun dataObserver() {

        LiveEventBus
                .get("logout_success", String::class.java)
                .observe(this) {
                    // Logout always drops the status back to guest, the only place shown that
                    // lowers it from 2.
                    capViewModel.pageStatus.setValue(0)

                    //当前在车志客户列表页面,若用户收到踢下线广播,应两个切换为车志游客模式。
                    if (mCurrentFragment == vehicleCapFragment && isTopActivity(activity)) {
                        switchFragment(0)
                        switchCap = false
                        requireView().findViewById<TextView>(R.id.title_cap_vehicle).visibility = View.INVISIBLE
                        requireView().findViewById<ImageView>(R.id.iv_cap_vehicle).visibility = View.INVISIBLE
                    }
                }

        // Status becomes 2 only if fleet info is already non-empty; otherwise it stays where it
        // was until fleet info arrives.
        LiveEventBus
                .get("login_success", String::class.java)
                .observe(this) {
                    checkPageStatus()
                }
    }

    override fun onResume() {
        super.onResume()

        // Catches logouts that happened while the fragment was not resumed; switchFragment(0) does
        // nothing if favorites is already showing.
        if (!UserInfoUtils.isLogined()) {
            switchCap = false
            switchFragment(0)
            requireView().findViewById<TextView>(R.id.title_cap_vehicle).visibility = View.INVISIBLE
            requireView().findViewById<ImageView>(R.id.iv_cap_vehicle).visibility = View.INVISIBLE
        }
    }

    override fun initListener() {
        super.initListener()

        // Throttled click; guests are sent to login instead of the notice list.
        requireView().findViewById<ImageView>(R.id.iv_notification).setOnClickWithTimeInterval {
            if (!UserInfoUtils.isLogined()) {
                val intent = Intent(context, LoginActivity::class.java)
                activity?.startActivity(intent)
            } else {
                val intent = Intent(context, NoticeListActivity::class.java)
                activity?.startActivity(intent)
            }
        }

        requireView().findViewById<TextView>(R.id.title_cap_vehicle).setOnClickWithTimeInterval {
            switchCap = !switchCap
            if (switchCap) {
                if (!UserInfoUtils.isLogined()) {
                    // Reverting the flag means a guest's next tap tries to switch on again rather
                    // than switching off.
                    switchCap = false
                    val intent = Intent(context, LoginActivity::class.java)
                    activity?.startActivity(intent)
                } else {
                    switchFragment(1)
                }
            } else {
                switchFragment(0)
            }
        }
    }

    private fun switchFragment(flag: Int) {
        // Only 0 and 1 are handled; any other flag leaves the visible child unchanged.
        when (flag) {
            0 -> goTo(favoriteCarFragment)
            1 -> goTo(vehicleCapFragment)
        }
    }


    private fun goTo(to: Fragment) {
        // Returning early avoids hiding the only visible child when it is already the target.
        if (mCurrentFragment == to) return
        val transaction = childFragmentManager.beginTransaction().hide(mCurrentFragment)
        // Adding on the first visit and showing afterwards keeps both children attached, so each
        // keeps its state across switches.
        if (!to.isAdded) {
            transaction.add(R.id.fl_cap_content, to)
        } else {
            transaction.show(to)
        }
        transaction.commit()
        // Set right after commit, so a second call before the transaction runs already sees the
        // new target.
        mCurrentFragment = to
    }

    private fun checkPageStatus() {
        // 已登录且属于车队：页面状态 2，显示车队标题以切换到车队长页面
        if (UserInfoUtils.isLogined() && capViewModel.fleetInfo.value?.isNotEmpty() == true) capViewModel.pageStatus.value = 2
    }

    /**
     * 判断是否属于当前Activity栈的Activity
     */
    private fun isTopActivity(activity: Activity?): Boolean {
        // Starts false, so a missing context, missing service or empty task list all yield false.
        var isTop = false
        val context = BaseApplication.applicationContext
        if (context != null) {
            val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?
            val taskInfos =
                am?.getRunningTasks(1)//最后运行的一个任务栈中，获取栈中顶端的activity名称
            if (!taskInfos.isNullOrEmpty()) {
                val componentInfo: ComponentName? = taskInfos[0].topActivity
                isTop = componentInfo?.className?.contains(activity?.localClassName ?: "")
                    ?: false
            }
        }
        return isTop
    }
}
