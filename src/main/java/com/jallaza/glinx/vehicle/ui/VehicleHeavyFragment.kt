/*
 * Shows a heavy vehicle's live condition and its real-name authentication state, with
 * pull-to-refresh. A sticky "fetch_vehicle_vin" event carries JSON that sets source, vin and
 * iccID, builds vehicleListRsp and, unless source is "--", asks the view model for vehicle
 * conditions. A successful vehicleData result hands vehicleListRsp to RealUtils.querySingleStatus.
 * Its callback stores authState and authStateMsg, fills the views, applies the auth-dependent
 * layout and posts "load_auth_success". onResume reloads token from SPUtils before later refreshes
 * reuse it.
 */
package com.jallaza.glinx.vehicle.ui

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.blankj.utilcode.util.SPUtils
import com.bumptech.glide.Glide
import com.cx.mvvm.annotation.BindViewModel
import com.cx.mvvm.mvvm.IMvmFragment
import com.jallaza.core.extension.getDimensionSize
import com.jallaza.glinx.R
import com.jallaza.glinx.common.view.popout.MiniTipsDialog
import com.jallaza.glinx.home.vm.HomeViewModel
import com.jallaza.glinx.utils.FetchAddress
import com.jallaza.glinx.utils.MyToasts
import com.jallaza.glinx.utils.RealUtils
import com.jallaza.glinx.vehicle.data.response.VehicleListRsp
import com.jallaza.glinx.vehicle.data.response.VehicleRsp
import com.jallaza.glinx.vehicle.data.response.VehicleSourceRsp
import com.jallaza.glinx.vehicle.vm.VehicleMainViewModel
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smart.refresh.header.MaterialHeader
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.zhan.ktwing.ext.gone
import com.zhan.ktwing.ext.invisible
import com.zhan.ktwing.ext.visible
import com.zhan.ktwing.utils.IntentUtils
import kotlinx.android.synthetic.main.activity_heavy_vehicle.*
import java.util.Timer
import kotlin.math.roundToInt

class VehicleHeavyFragment : Fragment(), IMvmFragment, OnRefreshListener {

    @BindViewModel
    lateinit var vehicleMainViewModel: VehicleMainViewModel
    private val homeViewModel: HomeViewModel by activityViewModels()

    /**
     * Read from SPUtils on every resume and sent with each condition request.
     */
    private var token = ""
    /**
     * The value "--" suppresses the condition request and the image load.
     */
    private var source = ""
    private var vin = ""
    private var userUUID = ""
    private var iccID = ""
    /**
     * Built fresh from each sticky vin event and passed to RealUtils.querySingleStatus when
     * conditions arrive.
     */
    var vehicleListRsp: VehicleListRsp? = null
    private var timer: Timer? = null
    /**
     * Set from the status callback. In hasAuthStatus, 1 and 4 disable the button, 2 shows vehicle
     * data, and 0 and 3 offer authentication.
     */
    var authState = 0
    private var isRunning = false
    /**
     * Default text for the failure tip; replaced only by a non-empty description from the status
     * callback.
     */
    var authStateMsg = "实名认证未通过"

    override fun getLayoutId(): Int {
        return R.layout.activity_heavy_vehicle
    }

    override fun initView() {

        srl_main.setRefreshHeader(MaterialHeader(context))
        srl_main.setEnableLoadMore(false)
        srl_main.setOnRefreshListener(this)
        // Refresh stays off until hasAuthStatus receives 2.
        srl_main.setEnableRefresh(false)

    }

    override fun onResume() {
        super.onResume()
        // Stops any refresh spinner still running when the fragment returns.
        srl_main.finishRefresh()
        token = SPUtils.getInstance().getString("token", "")
        userUUID = SPUtils.getInstance().getString("userUUID", "")
    }

    override fun initListener() {

        auth_fail_view.setOnClickListener {
            val location = IntArray(2)
            // Window coordinates of the icon, shifted down by the len_20 dimension, or by 0
            // without an activity. For example, y=300 with len_20=40px places the tip at y=340.
            auth_fail_img.getLocationInWindow(location)
            location[1] = location[1] + (activity?.let {
                getDimensionSize(
                    it,
                    R.dimen.len_20
                )
            } ?: 0)
            MiniTipsDialog(
                activity as Activity
            ).setText(authStateMsg)
                .setDialogLocation(location)
                .show()
        }

        image_panel.setOnClickListener {
            val intent = Intent(context, ElectronicFenceActivity::class.java)
            activity?.startActivity(intent)
        }
    }

    override fun dataObserver() {
        // Sticky, so an address posted before subscription is still shown; setHeavyValue later
        // overwrites the same text.
        LiveEventBus.get("fetch_address", String::class.java).observeSticky(this) {
            location_tv.text = it
        }
        LiveEventBus.get("fetch_vehicle_vin", String::class.java).observeSticky(this) {
            val rsp = Gson().fromJson<VehicleSourceRsp>(
                it,
                object : TypeToken<VehicleSourceRsp>() {}.type
            )
            source = rsp.source
            vin = rsp.vin
            iccID = rsp.iccid
            vehicleListRsp = VehicleListRsp()
            vehicleListRsp!!.vin = rsp.vin
            vehicleListRsp!!.authStatus = rsp.authStatus
            vehicleListRsp!!.iccid = rsp.iccid
            // Returning here still leaves vin, iccID and vehicleListRsp updated, so a later
            // refresh uses them.
            if (source == "--") return@observeSticky
            vehicleMainViewModel.vehiclesConditions(token, rsp.vin, rsp.source)

            context?.apply {
                Glide.with(this)
                    .load(rsp.imageUrl)
                    .into(image_panel)
            }
        }

        quickObserve(vehicleMainViewModel.vehicleData) {
            it.onSuccess { vehicleRsp ->
                RealUtils.querySingleStatus(vehicleListRsp, object : RealUtils.OnSingleCallBack {
                    override fun callBack(listRsp: VehicleListRsp?) {
                        // authStatus is parsed from text into the Int code used by hasAuthStatus.
                        authState = listRsp?.authStatus?.toInt()!!
                        listRsp?.description?.apply {
                            if (!this.isNullOrEmpty()) {
                                authStateMsg = this
                            }
                        }

                        heavyScrollView.post {
                            // Values are filled before hasAuthStatus, so states 0 and 3 can still
                            // reset the figures to "--" afterwards.
                            setHeavyValue(vehicleRsp!!)
                            hasAuthStatus(authState)
                        }

                        // Posted on success and on failure, but not on exception.
                        LiveEventBus.get<String>("load_auth_success").post("load_auth_success")
                    }
                });
                // Runs right after the status query starts, not when its callback fires.
                srl_main.finishRefresh()
            }
            it.onFailure {
                it?.let { MyToasts.show(it) }
                LiveEventBus.get<String>("load_auth_success").post("load_auth_success")
                srl_main.finishRefresh()
            }
            it.onException {
                srl_main.finishRefresh()
            }
        }
    }

    /**
     * Mileage and soc fall back to "--" when null, otherwise they are rounded, e.g. 87.6 shows as
     * "88". soc_num_b is never reset by unAuthVehicleStatus.
     */
    fun setHeavyValue(rsp: VehicleRsp) {

        val mileage =
            if (rsp.vehicleCondition?.mileage == null) "--" else "${rsp.vehicleCondition?.mileage?.roundToInt()}"
        endurance_num.text = mileage
        car_speed.text = "${rsp.vehicleCondition?.speed?.roundToInt()}"
        val soc =
            if (rsp.vehicleCondition?.soc == null) "--" else "${rsp.vehicleCondition?.soc?.roundToInt()}"

        // isRunning is true only for a non-null speed that rounds to non-zero, e.g. 0.4 rounds to
        // 0 and gives false.
        if (rsp.vehicleCondition?.speed?.roundToInt() != 0 && rsp.vehicleCondition?.speed != null) {
            car_speed_view.gone()
            isRunning = true
        } else {
            car_speed_view.gone()
            isRunning = false
        }
        soc_num.text = soc
        soc_num_b.text = soc

        // Charge states 1 and 2 both count as charging; any other value, or null, hides the view.
        if (rsp.vehicleCondition?.chargeState == 2 || rsp.vehicleCondition?.chargeState == 1) {
            isCharging_view.visible()
        } else {
            isCharging_view.gone()
        }
        if (rsp?.vehicleCondition?.location?.longitude == null) {
            location_tv.text = "暂无车辆定位"
        } else {
            // Longitude and latitude are joined as "lon,lat" for FetchAddress; the text becomes
            // null if the fragment has no activity.
            location_tv.text =
                activity?.let {
                    FetchAddress.addressOkhttpGet(
                        "${rsp?.vehicleCondition?.location?.longitude},${rsp?.vehicleCondition?.location?.latitude}",
                        it
                    )
                }
        }
        // Unknown or null run modes show "--".
        endurance_text.text = when (rsp?.vehicleCondition?.runMode) {
            1 -> "纯电"
            2 -> "混动"
            3 -> "燃油"
            else -> {
                "--"
            }
        }
        // Only vehicle statuses 1 and 2 have labels; everything else shows "--".
        location_t1v.text = when (rsp?.vehicleCondition?.vehicleStatus) {
            1 -> {
                "启动"
            }
            2 -> {
                "熄火"
            }
            else -> {
                "--"
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        timer?.cancel()
    }

    /**
     * Codes not listed (e.g. 5) leave the layout unchanged. Only 2 enables refresh and shows
     * lactions; the other branches hide vehicle figures through unAuthVehicleStatus.
     */
    fun hasAuthStatus(authStatus: Int) {
        when (authStatus) {
            // 1 and 4 show the same disabled button and no failure hint.
            1, 4 -> {

                bind_context.visible()
                unAuthVehicleStatus()
                isCharging_view.gone()
                car_speed_view.gone()
                auth_fail_view.gone()

                mBtnLogin_ov?.text = "审核中"
                mBtnLogin_ov.background = requireContext().getDrawable(R.drawable.btn_common_disable)
                mBtnLogin_ov?.isEnabled = false

            }

            2 -> {
                bind_context.gone()
                lactions.visible()
                srl_main.setEnableRefresh(true)

                car_speed_view.gone()
            }
            // Same as 0 except auth_fail_view is shown, whose click displays authStateMsg.
            3 -> {
                bind_context.visible()
                unAuthVehicleStatus()
                auth_fail_view.visible()
                car_speed_view.gone()
                isCharging_view.gone()

                mBtnLogin_ov?.text = "去实名认证"
                mBtnLogin_ov?.isEnabled = true

                mBtnLogin_ov.background = requireContext().getDrawable(R.drawable.btn_common_press)
                // vin and iccID are read when the button is clicked, so they reflect the latest
                // sticky event.
                mBtnLogin_ov?.setOnClickListener {

                    val intent = Intent(context, IdentityAuthenticationActivity::class.java)
                    IntentUtils.fillIntentArguments(
                        intent,
                        arrayOf("vin" to vin, "iccID" to iccID)
                    )
                    activity?.startActivity(intent)
                }
            }
            0 -> {
                bind_context.visible()
                unAuthVehicleStatus()
                isCharging_view.gone()
                car_speed_view.gone()
                auth_fail_view.gone()
                mBtnLogin_ov?.text = "去实名认证"
                mBtnLogin_ov?.isEnabled = true
                mBtnLogin_ov.background = requireContext().getDrawable(R.drawable.btn_common_press)
                mBtnLogin_ov?.setOnClickListener {
                    val intent = Intent(context, IdentityAuthenticationActivity::class.java)
                    IntentUtils.fillIntentArguments(
                        intent,
                        arrayOf("vin" to vin, "iccID" to iccID)
                    )
                    activity?.startActivity(intent)
                }
            }
        }
    }

    /**
     * invisible keeps the layout space of lactions, unlike gone.
     */
    private fun unAuthVehicleStatus() {
        endurance_num.text = "--"
        endurance_text.text = "--"
        soc_num.text = "--"
        lactions.invisible()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Reuses the last token, vin and source. It is reachable only after state 2 enabled
        // refresh.
        vehicleMainViewModel.vehiclesConditions(token, vin, source)
    }

}
