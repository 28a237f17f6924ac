/*
 * Shows the user's vehicle picker and switches the child panel in fl_content between a blank,
 * light and heavy view, depending on login state and bound vehicles. When home tab 1 is selected,
 * or on resume after a login, it sets up the spinner and asks VehicleMainViewModel for vehicles
 * and VehicleTravelViewModel for fleet info. Results come back through observers into showToView,
 * which rebuilds the plate list behind the spinner's adapter. Picking a plate stores the vehicle
 * in SPUtils and broadcasts it as JSON on LiveEventBus. A later "load_auth_success" event then
 * shows the light or heavy panel from that vehicle's source, and login and logout events switch
 * many views directly.
 */
package com.jallaza.glinx.home.ui.fragment

import android.content.Intent
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProviders

import com.blankj.utilcode.util.SPUtils
import com.cx.mvvm.annotation.BindViewModel
import com.cx.mvvm.mvvm.IMvmFragment
import com.cx.mvvm.widget.GradientConstraintLayout
import com.cx.mvvm.widget.LoadingDialog
import com.jallaza.glinx.R
import com.jallaza.glinx.account.ui.LoginActivity
import com.jallaza.glinx.home.vm.HomeViewModel
import com.jallaza.glinx.utils.MyToasts
import com.jallaza.glinx.vehicle.data.response.VehicleListRsp
import com.jallaza.glinx.vehicle.data.response.VehicleSourceRsp
import com.jallaza.glinx.vehicle.ui.VehicleBindActivity
import com.jallaza.glinx.vehicle.ui.VehicleHeavyFragment
import com.jallaza.glinx.vehicle.ui.VehicleLightFragment
import com.jallaza.glinx.vehicle.vm.VehicleMainViewModel
import com.jallaza.glinx.vehicle.vm.VehicleTravelViewModel
import com.google.gson.Gson
import com.jeremyliao.liveeventbus.LiveEventBus
import com.luliang.shapeutils.DevShapeUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.zhan.ktwing.ext.gone
import com.zhan.ktwing.ext.invisible
import com.zhan.ktwing.ext.visible

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class FavoriteCarFragment : Fragment(), IMvmFragment {
    override fun getLayoutId(): Int {
        return R.layout.activity_vehicle_favorite
    }

    /**
     * Activity-scoped travel view model, assigned in initView; its pageStatus, nowCapListRsp and
     * fleetInfo drive the header title, the settings icon and the notification dot.
     */
    private lateinit var capViewModel: VehicleTravelViewModel
    /**
     * Child currently visible in fl_content. goTo hides it and compares by identity, so it must
     * always refer to a fragment already handed to childFragmentManager.
     */
    lateinit var mCurrentFragment: Fragment

    @BindViewModel
    lateinit var vehicleMainViewModel: VehicleMainViewModel

    /**
     * Set by the login_success handler after a 50 ms delay, and consumed once by onResume to
     * rebuild the spinner and reload vehicles.
     */
    internal var needRefresh = false
    private var sptext: TextView? = null
    private var adapter: ArrayAdapter<String>? = null
    private var userUUID = ""
    private var token = ""
    private val homeViewModel: HomeViewModel by activityViewModels()
    private val vehicleLightFragment by lazy { VehicleLightFragment() }
    private val blankFragment by lazy { BlankFragment() }
    private val vehicleHeavyFragment by lazy { VehicleHeavyFragment() }
    /**
     * Parallel lists: vehicleVehPlate[i] labels vehicleList[i]. With vehicles bound, the plate
     * list has one extra trailing "+ 绑定车辆" entry, so its size is vehicleList.size + 1. With none,
     * it holds only the placeholder plate and vehicleList is empty.
     */
    private val vehicleList: MutableList<VehicleListRsp> = mutableListOf()
    private val vehicleVehPlate: MutableList<String> = mutableListOf()
    /**
     * selectIndex is the last real vehicle picked and is used to snap the spinner back after the
     * bind entry is tapped. positionIndex is the picked vehicle's source as an Int, read by
     * switchFragment.
     */
    private var vin = ""
    private var selectIndex = 0
    private var positionIndex = 0

    internal var spinner: Spinner? = null


    /**
     * Created on first use. Callers check isAdded before show so the dialog is not added twice.
     */
    internal val mLoading: LoadingDialog by lazy { LoadingDialog.create(childFragmentManager) }

    override fun initView() {
        // mCurrentFragment must be assigned before goTo, because goTo hides it. Here light is
        // added first, then goTo(heavy) hides it and adds heavy, so the heavy panel is what shows
        // at start.
        mCurrentFragment = vehicleLightFragment
        val mActivity = activity ?: return
        capViewModel = ViewModelProviders.of(mActivity)[VehicleTravelViewModel::class.java]

        val fragmentTransaction = childFragmentManager.beginTransaction()
        fragmentTransaction.add(R.id.fl_content, mCurrentFragment).commitAllowingStateLoss()
        goTo(vehicleHeavyFragment)
        // Paints the unread dot as a solid shape in the auth-fail colour.
        val notificationPoint: ImageView = requireView().findViewById(R.id.iv_notification_point)
        DevShapeUtils.shape(1).solid(R.color.color_auth_fail).into(notificationPoint)

        val notificationPointView1: ImageView = requireView().findViewById(R.id.iv_notification_point)
        DevShapeUtils.shape(1).solid(R.color.color_auth_fail).into(notificationPointView1)

        // observeSticky also delivers a count posted before this registration. The dot shows only
        // for a count above 0 while pageStatus is not 2: 3 unread at status 0 shows it, 3 unread
        // at status 2 hides it.
        LiveEventBus.get<Int>("unread_notice").observeSticky(this) {
            if (it > 0 && capViewModel.pageStatus.value != 2) {
                requireView().findViewById<ImageView>(R.id.iv_notification_point).visibility = View.VISIBLE
            } else {
                requireView().findViewById<ImageView>(R.id.iv_notification_point).visibility = View.INVISIBLE

            }
        }
        // Status 2 swaps the header from notification icon and dot to fleet title and settings
        // icon, and any other value does the reverse. The dot is set visible here whatever the
        // unread count, until the next unread_notice event.
        capViewModel.pageStatus.observe(this) {
            if (it != 2) {
                requireView().findViewById<ImageView>(R.id.iv_notification).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.iv_notification_point).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.title_cap_setting).visibility = View.GONE
                requireView().findViewById<ImageView>(R.id.iv_cap_setting).visibility = View.GONE
            } else {
                requireView().findViewById<ImageView>(R.id.iv_notification).visibility = View.GONE
                requireView().findViewById<ImageView>(R.id.iv_notification_point).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.title_cap_setting).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.iv_cap_setting).visibility = View.VISIBLE
            }
        }
        // Mirrors the chosen fleet's shortname into the title and into SPUtils key "nowCapRsp" so
        // it is still there at the next launch. It also fires when the fleetInfo observer below
        // assigns the value.
        capViewModel.nowCapListRsp.observe(this) {
            requireView().findViewById<TextView>(R.id.title_cap_setting).text = capViewModel.nowCapListRsp.value?.shortname
            SPUtils.getInstance().put("nowCapRsp", capViewModel.nowCapListRsp.value?.shortname)
        }
        // Read once here. The fleetInfo observer captures this value, so later writes to the key
        // are not seen by that closure.
        val nowCapName = SPUtils.getInstance().getString("nowCapRsp", "")
        if (nowCapName.isNotEmpty()) {
            requireView().findViewById<TextView>(R.id.title_cap_setting).text = nowCapName
        }
        // An empty list clears the title and the stored name. Otherwise the index starts at 0,
        // then moves to the last entry matching the saved name, then to the last entry matching
        // the current nowCapListRsp. Example: [A,B,C], saved "C", current "B" gives index 1. The
        // chosen fleet's fleetId is stored as well.
        capViewModel.fleetInfo.observe(this) {
            if (it.isEmpty()) {
                requireView().findViewById<TextView>(R.id.title_cap_setting).text = ""
                SPUtils.getInstance().put("nowCapRsp", "")
            } else {
                var index = 0
                it.forEachIndexed { i, t ->
                    if (nowCapName == t.shortname) {
                        index = i
                    }
                }
                val lastNowCapRsp = capViewModel.nowCapListRsp.value
                if (lastNowCapRsp != null) {
                    if (lastNowCapRsp.shortname?.isNotEmpty() == true) {
                        it.forEachIndexed { i, t ->
                            if (t.shortname == lastNowCapRsp.shortname) {
                                index = i
                            }
                        }
                    }
                }
                requireView().findViewById<TextView>(R.id.title_cap_setting).text = it[index].shortname
                capViewModel.nowCapListRsp.value = it[index]
                SPUtils.getInstance().put("nowCapRsp", it[index].shortname)
                val user = it[index].fleetId
                SPUtils.getInstance().put("fleetId", user)

            }
        }
        requireView().findViewById<TextView>(R.id.title_cap_setting).setOnClickListener {

        }
    }

    /**
     * Rebuilds both lists from the response. A non-empty list enables the spinner and builds the
     * plate labels: plates "X" and "" give ["X","— — — —","+ 绑定车辆"]. A null or empty list shows
     * the light panel, posts "unauth" and disables the spinner. It then offers binding if logged
     * in or login if not.
     */
    internal fun showToView(vehicleList: List<VehicleListRsp>?) {
        this.vehicleList.clear()
        vehicleVehPlate.clear()
        userUUID = SPUtils.getInstance().getString("userUUID", "")

        if (vehicleList != null && vehicleList.isNotEmpty()) {

            spinner?.isEnabled = true
            requireView().findViewById<TextView>(R.id.bind_step_one).setTextColor(resources.getColor(R.color.darkgrey))

            requireView().findViewById<TextView>(R.id.bind_step_two).setTextColor(resources.getColor(R.color.blue_press))


            // Copies the elements, so later clears of this.vehicleList do not touch the caller's
            // list.
            this.vehicleList.addAll(vehicleList)

            // adapter is the one built over vehicleVehPlate in initCarView. It is null if
            // initCarView has not run, and then the spinner gets no items.
            spinner?.adapter = adapter
            this.vehicleList.forEach {
                if (it.vehPlate != null && it.vehPlate != "") {
                    vehicleVehPlate.add(it.vehPlate)
                } else {
                    vehicleVehPlate.add("— — — —")
                }
            }
            vehicleVehPlate.add("+ 绑定车辆")
        } else {
            // A logged-in user with no vehicles lands in bingCar, which clears both lists again
            // and leaves only the placeholder plate.
            goTo(vehicleLightFragment)
            LiveEventBus.get<Any>("auth_status").post("unauth")
            requireView().findViewById<ImageView>(R.id.image_panel).setImageDrawable(
                context?.getDrawable(R.drawable.img_vehicle_mpv)
            )
            vehicleVehPlate.add("浙A —————")
            spinner?.isEnabled = false
            setSpinnerBlack()
            hasAuthStatus(0)
            requireView().findViewById<GradientConstraintLayout>(R.id.ve_view_control).gone()

            if (userUUID != "") {
                requireView().findViewById<TextView>(R.id.mBtnLogin_ov)?.text = "绑定车辆"

                requireView().findViewById<TextView>(R.id.bind_step_one).setTextColor(resources.getColor(R.color.blue_press))

                requireView().findViewById<TextView>(R.id.bind_step_two).setTextColor(resources.getColor(R.color.darkgrey))

                requireView().findViewById<TextView>(R.id.mBtnLogin_ov)?.setOnClickListener {
                    val intent = Intent(context, VehicleBindActivity::class.java)
                    activity?.startActivity(intent)
                }

                requireView().findViewById<SmartRefreshLayout>(R.id.srl_main).setEnableRefresh(false)//是否启用下拉刷新功能

                bingCar()
            } else {
                requireView().findViewById<TextView>(R.id.mBtnLogin_ov)?.text = "立即登录"

                requireView().findViewById<TextView>(R.id.mBtnLogin_ov)?.setOnClickListener {
                    val intent = Intent(context, LoginActivity::class.java)
                    activity?.startActivity(intent)
                }
            }
        }

        // The adapter wraps the vehicleVehPlate instance itself, so mutating the list and
        // notifying is enough to refresh the spinner.
        adapter?.notifyDataSetChanged()
    }


    private fun initCarView() {
        // The spinner is looked up in the activity's hierarchy, not this fragment's view. The
        // adapter is built here but attached to the spinner only in showToView, bingCar or the
        // logout handler.
        spinner = requireActivity().findViewById(R.id.spinner)
        adapter = ArrayAdapter(requireActivity(), android.R.layout.simple_spinner_item, vehicleVehPlate)
        adapter!!.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spinner!!.setSelection(0, true)
        spinner?.isEnabled = false
        spinner!!.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>, view: View?,
                position: Int, id: Long,
            ) {
                // Selections are ignored when logged out, or when only the placeholder exists or
                // no vehicles are loaded. So a placeholder row never maps into vehicleList.
                if (userUUID != "") {
                    if (vehicleVehPlate.size == 1 || vehicleList.size == 0) {
                        return
                    }

                    // With 2 vehicles the plate list has size 3. Position 2 opens the bind screen
                    // and restores selectIndex, while positions 0 and 1 index vehicleList
                    // directly.
                    if (position == vehicleVehPlate.size - 1) {//最后一项+绑定车辆
                        val intent = Intent(context, VehicleBindActivity::class.java)
                        activity?.startActivity(intent)
                        spinner!!.setSelection(selectIndex)

                    } else {
                        // The dialog stays up until the load_auth_success handler hides it.
                        if (!mLoading.isAdded) {
                            mLoading.show()
                        }
                        selectIndex = position

                        vin = vehicleList[position].vin
                        SPUtils.getInstance().put("vin", vin)
                        SPUtils.getInstance().put("brandSeries", vehicleList[position].brandSeries)

                        // Read by switchFragment after load_auth_success: 0 shows the light panel,
                        // 1 the heavy one, and any other value leaves the panel as is.
                        positionIndex = (vehicleList[position].source).toInt()

                        // Null fields become "" and a null authStatus becomes "0", so the JSON
                        // posted below carries no nulls for these fields. source is copied as is.
                        val sp = VehicleSourceRsp()
                        var iUrl = ""
                        if (vehicleList[position].imageUrl != null) {
                            iUrl = vehicleList[position].imageUrl?:""
                        }
                        var iccUrl = ""
                        if (vehicleList[position].iccid != null) {
                            iccUrl = vehicleList[position].iccid?:""
                        }
                        var mNumber = ""
                        if (vehicleList[position].vdrMsisdn != null) {
                            mNumber = vehicleList[position].vdrMsisdn?:""
                        }
                        var sim = ""
                        if (vehicleList[position].vdrSim != null) {
                            sim = vehicleList[position].vdrSim?:""
                        }
                        var cameras = ""
                        if (vehicleList[position].cameras != null) {
                            cameras = vehicleList[position].cameras?:""
                        }

                        var vehPlate = ""
                        if (vehicleList[position].vehPlate != null) {
                            vehPlate = vehicleList[position].vehPlate
                        }
                        SPUtils.getInstance().put("vehPlate", vehPlate)



                        var authStatus = "0"
                        if (vehicleList[position].authStatus != null) {
                            authStatus = vehicleList[position].authStatus?:"0"
                        }

                        sp.vin = vin
                        sp.authStatus = authStatus
                        sp.vdrMsisdn = mNumber
                        sp.vdrSim = sim
                        sp.cameras = cameras
                        sp.vehPlate = vehPlate
                        sp.iccid = iccUrl
                        sp.imageUrl = iUrl
                        sp.source = vehicleList[position].source

                        // Runs in GlobalScope on the default dispatcher and is not cancelled with
                        // the fragment. After 100 ms it posts the vehicle JSON on
                        // "fetch_vehicle_vin" and then "0" on "switch_spinner_status".
                        GlobalScope.launch  {
                            delay(100L)
                            LiveEventBus.get<Any>("fetch_vehicle_vin")
                                .post(Gson().toJson(sp))
                            LiveEventBus.get<Any>("switch_spinner_status").post("0")
                        }
                    }
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>) {
            }
        }
    }

    private fun switchFragment(position: Int) {
        // Only 0 and 1 switch panels, and other values do nothing.
        when (position) {
            0 -> {
                goTo(vehicleLightFragment)
            }
            1 -> {
                goTo(vehicleHeavyFragment)
            }
        }
    }

    private fun goTo(to: Fragment) {
        // Identity check, so asking for the visible fragment does no transaction at all.
        if (mCurrentFragment === to) {
            return
        }

        val ts = childFragmentManager.beginTransaction()
        ts.hide(mCurrentFragment)
        if (to.isAdded) {
            ts.show(to)
        } else {
            ts.add(R.id.fl_content, to)
        }
        // Plain commit throws IllegalStateException if called after the host has saved its state,
        // unlike the commitAllowingStateLoss used in initView.
        ts.commit()
        mCurrentFragment = to
    }

    private fun selectFavoriteCarTab() {
        // The blank child is shown first and stays until a later goTo, such as the ones in
        // showToView or the load_auth_success handler.
        goTo(blankFragment)
        userUUID = SPUtils.getInstance().getString("userUUID", "")
        token = SPUtils.getInstance().getString("token", "")
        // When logged in, vehicles are fetched with the stored token and fleet info is refreshed,
        // and results arrive through dataObserver and the fleetInfo observer. When logged out, the
        // stored fleet name is cleared and the area is reset to a login prompt.
        if (userUUID != "") {
            requireView().findViewById<LinearLayout>(R.id.bind_context)?.invisible()
            vehicleMainViewModel.changeVehicles(token)
            capViewModel.getFleetInfo_2()
        } else {
            SPUtils.getInstance().put("nowCapRsp", "")
            requireView().findViewById<TextView>(R.id.title_cap_setting).text = ""
            requireView().findViewById<LinearLayout>(R.id.bind_context)?.visible()
            requireView().findViewById<TextView>(R.id.mBtnLogin_ov)?.text = "立即登录"
            requireView().findViewById<TextView>(R.id.mBtnLogin_ov).isEnabled = true
            requireView().findViewById<TextView>(R.id.mBtnLogin_ov).background =
                requireContext().getDrawable(R.drawable.btn_common_press)
            requireView().findViewById<TextView>(R.id.vehicle_login_out).visible()
            requireView().findViewById<LinearLayout>(R.id.bind_two_text).invisible()
            requireView().findViewById<ConstraintLayout>(R.id.lactions).gone()
            requireView().findViewById<GradientConstraintLayout>(R.id.ve_view_control).gone()
            LiveEventBus.get<Any>("auth_status").post("unauth")
            goTo(vehicleLightFragment)
            requireView().findViewById<LinearLayout>(R.id.auth_fail_view).gone()
            requireView().findViewById<TextView>(R.id.vehicle_login_ov_text).invisible()
            requireView().findViewById<TextView>(R.id.vehicle_login_ov_content).invisible()
            requireView().findViewById<TextView>(R.id.mBtnLogin_ov)?.setOnClickListener {
                val intent = Intent(context, LoginActivity::class.java)
                activity?.startActivity(intent)
            }
            requireView().findViewById<SmartRefreshLayout>(R.id.srl_main).setEnableRefresh(false)//是否启用下拉刷新功能
        }
    }

    override fun onResume() {
        super.onResume()
        // needRefresh is cleared before the reload so it runs once per login. Otherwise only fleet
        // info is refreshed, and only for a logged-in user.
        if (needRefresh) {
            needRefresh = false
            initCarView()
            selectFavoriteCarTab()
        } else {
            userUUID = SPUtils.getInstance().getString("userUUID", "")
            if (userUUID != "") {
                capViewModel.getFleetInfo_2()
            }
        }
    }

    override fun initListener() {
        // Retries with the token last read in selectFavoriteCarTab, which is "" until that has
        // run.
        requireView().findViewById<TextView>(R.id.reloading_net)?.setOnClickListener {
            vehicleMainViewModel.changeVehicles(token)
        }
    }

    override fun dataObserver() {
        // On success, the loading dialog is hidden here only for an empty list. For a non-empty
        // list it is left for the load_auth_success handler. On failure, showToView(null) falls
        // back to the no-vehicle state.
        quickObserve(vehicleMainViewModel.vehicleListData) {
            onSuccess {
                showToView(it)
                if (it?.size == 0) {
                    mLoading.hide()
                }
                requireView().findViewById<View>(R.id.no_net).gone()
            }
            onFailure {
                mLoading.hide()
                MyToasts.show(it.toString())
                requireView().findViewById<View>(R.id.no_net).gone()
                showToView(null)
            }
            onException {
                mLoading.hide()
                val noNetView = requireView().findViewById<View>(R.id.no_net)
                // The offline view appears only when the message equals this exact text, and any
                // other exception hides it.
                if (it?.message == "网络错误") {
                    noNetView.visible()
                } else {
                    noNetView.gone()
                }
                MyToasts.show(it?.message.toString())
            }
        }

        homeViewModel.currentTabData.observe(this) {
            // Reacts only to tab index 1, and null or other indexes are ignored. initCarView runs
            // first so the spinner and adapter exist before vehicle results reach showToView.
            if (null == it || 1 != it) {
                return@observe
            }
            initCarView()
            selectFavoriteCarTab()
            setSpinnerBlack()
        }

        LiveEventBus.get("login_success", String::class.java).observe(this) {
            // Runs on the main thread so the views can be touched. requireView throws
            // IllegalStateException if the fragment's view is gone by then. needRefresh is set 50
            // ms after the views change, for the next onResume.
            GlobalScope.launch(Dispatchers.Main) {
                requireView().findViewById<LinearLayout>(R.id.bind_context)?.invisible()
                requireView().findViewById<TextView>(R.id.vehicle_login_out).invisible()
                requireView().findViewById<LinearLayout>(R.id.bind_two_text).visible()
                requireView().findViewById<TextView>(R.id.vehicle_login_ov_text).visible()
                requireView().findViewById<TextView>(R.id.vehicle_login_ov_content).visible()
                spinner?.isEnabled = true
                delay(50L)
                needRefresh = true
            }

        }
        LiveEventBus.get("load_auth_success", String::class.java).observe(this) {
            // Uses positionIndex from the last spinner selection, which is 0 before any selection,
            // and ends the loading shown in onItemSelected.
            switchFragment(positionIndex)
            mLoading.hide()
        }
        LiveEventBus.get("logout_success", String::class.java).observe(this) {
            // Resets the vehicle area to the logged-out state. The lists are emptied, the adapter
            // is reattached, and only the placeholder plate is added before notifying.
            requireView().findViewById<LinearLayout>(R.id.bind_context)?.visible()
            requireView().findViewById<TextView>(R.id.vehicle_login_out).visible()
            requireView().findViewById<GradientConstraintLayout>(R.id.config_control).visible()
            requireView().findViewById<ConstraintLayout>(R.id.cl_actions).visible()
            requireView().findViewById<ConstraintLayout>(R.id.error_msg_view).gone()
            requireView().findViewById<LinearLayout>(R.id.bind_two_text).invisible()
            requireView().findViewById<TextView>(R.id.vehicle_login_ov_text).invisible()
            requireView().findViewById<TextView>(R.id.vehicle_login_ov_content).invisible()
            requireView().findViewById<LinearLayout>(R.id.auth_fail_view).gone()
            requireView().findViewById<GradientConstraintLayout>(R.id.ve_view_control).gone()
            requireView().findViewById<LinearLayout>(R.id.mileage_view).gone()
            requireView().findViewById<LinearLayout>(R.id.fuelPercentage_view).gone()
            requireView().findViewById<LinearLayout>(R.id.residue_soc_view).gone()
            mLoading.hide()
            LiveEventBus.get<Any>("switch_spinner_status").post("0")
            LiveEventBus.get<Any>("auth_status").post("unauth")
            requireView().findViewById<SmartRefreshLayout>(R.id.srl_main).finishRefresh()
            requireView().findViewById<ImageView>(R.id.image_panel).setImageDrawable(
                context?.getDrawable(R.drawable.img_vehicle_mpv)
            )
            requireView().findViewById<TextView>(R.id.mBtnLogin_ov)?.text = "立即登录"
            requireView().findViewById<TextView>(R.id.mBtnLogin_ov)?.setOnClickListener {
                val intent = Intent(context, LoginActivity::class.java)
                activity?.startActivity(intent)
            }
            requireView().findViewById<TextView>(R.id.endurance_num).text = "--"
            requireView().findViewById<TextView>(R.id.endurance_text).text = "--"
            requireView().findViewById<TextView>(R.id.soc_num).text = "--"
            vehicleList.clear()
            vehicleVehPlate.clear()
            spinner?.adapter = adapter
            vehicleVehPlate.add("浙A —————")
            spinner?.isEnabled = false
            setSpinnerBlack()
            requireView().findViewById<ConstraintLayout>(R.id.lactions).gone()
            adapter?.notifyDataSetChanged()
            mLoading.hide()
        }
    }


    //无汽车
    private fun hasAuthStatus(authStatus: Int) {
        // Only status 0 is handled: it shows the bind prompt and hides the charging and action
        // views. Other values change nothing.
        if (authStatus == 0) {
            requireView().findViewById<LinearLayout>(R.id.bind_context).visible()
            requireView().findViewById<ConstraintLayout>(R.id.isCharging_view).gone()
            requireView().findViewById<ConstraintLayout>(R.id.lactions).gone()

        }
    }


    private fun setSpinnerBlack() {
        try {
            // After 300 ms on the main thread, child 0 of the spinner is recoloured black. The
            // isAdded check skips this once the fragment has been detached.
            GlobalScope.launch(Dispatchers.Main) {
                delay(300L)
                if (!isAdded) return@launch
                sptext = spinner?.getChildAt(0) as TextView?
                sptext?.setTextColor(resources.getColor(R.color.black))
            }
        } catch (e: Exception) {
        }
    }


//无汽车
    private fun bingCar() {
        // Resets a logged-in user with no vehicles to the bind prompt. Unlike the logout handler
        // it hides vehicle_login_out and leaves the button text to the caller. Afterwards
        // vehicleList is empty and the plate list holds only the placeholder.
        requireView().findViewById<LinearLayout>(R.id.bind_context)?.visible()
        requireView().findViewById<TextView>(R.id.vehicle_login_out).invisible()
        requireView().findViewById<GradientConstraintLayout>(R.id.config_control).visible()
        requireView().findViewById<ConstraintLayout>(R.id.cl_actions).visible()
        requireView().findViewById<ConstraintLayout>(R.id.error_msg_view).gone()
        requireView().findViewById<LinearLayout>(R.id.bind_two_text).visible()
        requireView().findViewById<TextView>(R.id.vehicle_login_ov_text).visible()
        requireView().findViewById<TextView>(R.id.vehicle_login_ov_content).visible()
        requireView().findViewById<LinearLayout>(R.id.auth_fail_view).gone()
        requireView().findViewById<GradientConstraintLayout>(R.id.ve_view_control).gone()
        requireView().findViewById<LinearLayout>(R.id.mileage_view).gone()
        requireView().findViewById<LinearLayout>(R.id.fuelPercentage_view).gone()
        requireView().findViewById<LinearLayout>(R.id.residue_soc_view).gone()
        mLoading.hide()
        LiveEventBus.get<Any>("switch_spinner_status").post("0")
        LiveEventBus.get<Any>("auth_status").post("unauth")
        requireView().findViewById<SmartRefreshLayout>(R.id.srl_main).finishRefresh()
        requireView().findViewById<ImageView>(R.id.image_panel).setImageDrawable(
            context?.getDrawable(R.drawable.img_vehicle_mpv)
        )
        requireView().findViewById<TextView>(R.id.endurance_num).text = "--"
        requireView().findViewById<TextView>(R.id.endurance_text).text = "--"
        requireView().findViewById<TextView>(R.id.soc_num).text = "--"
        vehicleList.clear()
        spinner?.isEnabled = false
        requireView().findViewById<ConstraintLayout>(R.id.lactions).gone()
        vehicleVehPlate.clear()
        spinner?.adapter = adapter
        vehicleVehPlate.add("浙A —————")
        adapter?.notifyDataSetChanged()
        setSpinnerBlack()
        mLoading.hide()
    }
}
