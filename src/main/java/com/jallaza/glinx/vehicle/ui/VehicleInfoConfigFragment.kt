/*
 * Builds a vehicle status screen of four tile grids, plus door, engine and battery state views,
 * from two JSON blobs kept in SPUtils. One is the vehicle reading under "vehicleRsp". The other is
 * the per-field display config, read from "configurationCar" or delivered by a "change_vehicle"
 * event. Each rebuild first parses the reading into vehicleRsp, then runs the four builder methods
 * in a fixed order. Each builder clears its list, adds a tile only for config flags equal to 1,
 * attaches a fresh ConfigGirdAdapter and resizes its grid; section containers are hidden when they
 * have nothing to show. Resume, pull-to-refresh and the event all trigger this path.
 */
package com.jallaza.glinx.vehicle.ui

import android.view.View
import android.view.ViewGroup
import android.widget.GridView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.blankj.utilcode.util.SPUtils
import com.cx.mvvm.mvvm.IMvmFragment
import com.jallaza.glinx.R
import com.jallaza.glinx.utils.TimesUtils
import com.jallaza.glinx.vehicle.adapter.ConfigGirdAdapter
import com.jallaza.glinx.vehicle.data.VehicleGridBean
import com.jallaza.glinx.vehicle.data.response.ConfigVehicleRsp
import com.jallaza.glinx.vehicle.data.response.VehicleRsp
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jeremyliao.liveeventbus.LiveEventBus
import com.luck.picture.lib.thread.PictureThreadUtils
import com.scwang.smart.refresh.header.MaterialHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.zhan.ktwing.ext.gone
import com.zhan.ktwing.ext.invisible
import com.zhan.ktwing.ext.visible
import kotlin.math.roundToInt

/**
 * Acts as its own pull-to-refresh listener, which initView registers on the SmartRefreshLayout.
 */
class VehicleInfoConfigFragment : Fragment(), IMvmFragment, OnRefreshListener {

    /**
     * Set once in initView; after that the builder methods touch these grids only through safe
     * calls.
     */
    private var gridBatteryEngine: GridView? = null
    private var gridChargeing: GridView? = null
    private var gridEngine: GridView? = null
    private var gridview: GridView? = null
    private var token: String = ""
    private var vin: String = ""
    /**
     * Latest vehicle reading, replaced on every initVehicleRsp call; null when the stored JSON is
     * empty, in which case let-guarded tiles fall back to "--".
     */
    private var vehicleRsp: VehicleRsp? = null
    /**
     * Each list backs one grid; builders clear and refill the same list object, then wrap it in a
     * new adapter.
     */
    private val infoCard = ArrayList<VehicleGridBean>()
    private val infoEngineCard = ArrayList<VehicleGridBean>()
    private val infoChargeing = ArrayList<VehicleGridBean>()
    private val infoEngine = ArrayList<VehicleGridBean>()
    /**
     * Assigned only in dataObserver; the builders take their config as a parameter instead of
     * reading this field.
     */
    private var configVehicleRsp: ConfigVehicleRsp? = null

    /**
     * Reads token and vin with "" defaults, sets up pull-to-refresh with load-more off, then binds
     * each grid to an adapter over its still empty list. The grids are looked up through
     * requireActivity(), so they must already be in the activity's view tree; a missing one throws
     * at the !!.
     */
    override fun initView() {
        token = SPUtils.getInstance().getString("token", "")
        vin = SPUtils.getInstance().getString("vin", "")
        requireView().findViewById<SmartRefreshLayout>(R.id.srl_main_info).setRefreshHeader(MaterialHeader(context))
        requireView().findViewById<SmartRefreshLayout>(R.id.srl_main_info).setEnableLoadMore(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.srl_main_info).setOnRefreshListener(this)
        gridBatteryEngine = requireActivity().findViewById(R.id.grid_battery_engine)
        gridBatteryEngine!!.adapter = ConfigGirdAdapter(requireContext(), infoEngineCard)
        gridChargeing = requireActivity().findViewById(R.id.grid_battery_chargeing)
        gridChargeing!!.adapter = ConfigGirdAdapter(requireContext(), infoChargeing)

        gridEngine = requireActivity().findViewById(R.id.grid_engine)
        gridEngine!!.adapter = ConfigGirdAdapter(requireContext(), infoEngine)

        gridview = requireActivity().findViewById(R.id.gridview_info)
        gridview!!.adapter = ConfigGirdAdapter(requireContext(), infoCard)

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_info_config_vehicle
    }

    override fun initListener() {

    }

    /**
     * 充电数据
     */
    private fun initChargeData(configVehicle: ConfigVehicleRsp) {
        // Runs only when the config has a non-null condition map, whose fields are read as flags
        // inside apply; with a null map nothing changes, not even the list.
        configVehicle.condition?.map?.apply {
            infoChargeing.clear()
            if (TIME_TO_FULLY_CHARGED == 1) {
                infoChargeing.add(VehicleGridBean("${vehicleRsp?.vehicleCondition?.electricVehicleStatus?.let { TimesUtils.formatDuring(it.timeToFullyCharged * 1000) }}" + "", getString(R.string.charge_time_text), R.mipmap.endurance_grid))
            }
            if (CHARGE_LEVEL == 1) {
                infoChargeing.add(VehicleGridBean("${vehicleRsp?.vehicleCondition?.electricVehicleStatus?.chargeLevel}" + "KWH", getString(R.string.charge_already_text), R.mipmap.soc_grid))
            }
            // The battery label is set whatever the flags say: charging text and colour when
            // isCharging is true, idle text and colour otherwise, both followed by the "soc" pref
            // and "%", e.g. soc "80" ends in " 80%".
            if (vehicleRsp?.vehicleCondition?.electricVehicleStatus?.isCharging == true) {
                context?.let {
                    val color = it.getColor(R.color.color_52C41A)
                    requireView().findViewById<TextView>(R.id.car_battery_state).setTextColor(color)
                }
                requireView().findViewById<TextView>(R.id.car_battery_state).text = getString(R.string.charging_text) + " " + SPUtils.getInstance().getString("soc", "") + "%"
            } else {
                context?.let {
                    val color = it.getColor(R.color.color_999999)
                    requireView().findViewById<TextView>(R.id.car_battery_state).setTextColor(color)
                }
                requireView().findViewById<TextView>(R.id.car_battery_state).text = getString(R.string.soc_text_info) + " " + SPUtils.getInstance().getString("soc", "") + "%"
            }
            gridChargeing?.adapter = ConfigGirdAdapter(requireContext(), infoChargeing)
            gridChargeing?.let {
                setGridViewMatchParent(it)
            }
            // The size-based divider choice is overwritten right after by the charging check, so
            // with isCharging false the divider and charge grid are hidden even when tiles exist.
            if (infoChargeing.size == 0) {
                requireView().findViewById<TextView>(R.id.tv_divider).gone()
            } else {
                requireView().findViewById<TextView>(R.id.tv_divider).visible()
            }
            if (vehicleRsp?.vehicleCondition?.electricVehicleStatus?.isCharging == true) {
                requireView().findViewById<TextView>(R.id.tv_divider).visible()
                gridChargeing?.visible()
            } else {
                requireView().findViewById<TextView>(R.id.tv_divider).gone()
                gridChargeing?.gone()
            }
            // Example: no charge tiles, ELECTRIC_VEHICLE_STATUS 0 and SOC 0 hide the section; if
            // any one of the three conditions fails, it stays visible.
            if (infoChargeing.size == 0 && ELECTRIC_VEHICLE_STATUS != 1 && SOC != 1) {
                requireView().findViewById<ConstraintLayout>(R.id.car_charge_view).gone()
            } else {
                requireView().findViewById<ConstraintLayout>(R.id.car_charge_view).visible()
            }
        }
    }

    /**
     * Same clear, fill, re-adapt and resize pattern as initChargeData, here for the battery grid;
     * each tile shows "--" when its reading is null.
     */
    private fun initEngineInfoData(configVehicle: ConfigVehicleRsp) {
        configVehicle.condition?.map?.apply {
            infoEngineCard.clear()
            // soh is rounded to a whole percent, e.g. 92.6 shows "93%".
            if (SOH == 1) {
                infoEngineCard.add(VehicleGridBean(vehicleRsp?.vehicleCondition?.soh?.let { "${vehicleRsp?.vehicleCondition?.soh?.roundToInt()}%" } ?: "--", getString(R.string.charge_health_text), R.mipmap.endurance_grid))
            }
            if (CUMULATIVE_CHARG_TIMES == 1) {
                infoEngineCard.add(VehicleGridBean(vehicleRsp?.vehicleCondition?.cumulativeChargTimes?.let { "${vehicleRsp?.vehicleCondition?.cumulativeChargTimes}次" } ?: "--", getString(R.string.charge_times_text), R.mipmap.soc_grid))
            }
            if (EXTERNAL_DISCHARGE_STATE == 1) {
                // externalDischargeState 0 maps to discharge_on, any other non-null value to
                // discharge_off.
                infoEngineCard.add(VehicleGridBean(vehicleRsp?.vehicleCondition?.externalDischargeState?.let { if (vehicleRsp?.vehicleCondition?.externalDischargeState == 0) getString(R.string.discharge_on) else getString(R.string.discharge_off) }
                        ?: "--", getString(R.string.charge_out_text), R.mipmap.soc_grid))
            }
            if (AVERAGE_POWER_CONSUMPTION == 1) {
                infoEngineCard.add(VehicleGridBean(vehicleRsp?.vehicleCondition?.averPowerConsumption?.let { "${vehicleRsp?.vehicleCondition?.averPowerConsumption?.roundToInt()}KWH/100km" }
                        ?: "--", getString(R.string.aver_power_text), R.mipmap.endurance_grid))
            }
            gridBatteryEngine?.adapter = ConfigGirdAdapter(requireContext(), infoEngineCard)
            gridBatteryEngine?.let {
                setGridViewMatchParent(it)
            }
            // Both rebuild paths run this after initChargeData, so this size check decides the
            // final tv_divider visibility.
            if (infoEngineCard.size == 0) {
                requireView().findViewById<TextView>(R.id.tv_divider).gone()
            } else {
                requireView().findViewById<TextView>(R.id.tv_divider).visible()
            }
        }
    }


    /**
     * OBD_STATUS drives the engine state label. With the flag on, obdStatus 0 gives the on text
     * and colour, and any other value, null included, gives the off text. With the flag off the
     * label becomes invisible but keeps its space.
     */
    private fun initEngineData(configVehicle: ConfigVehicleRsp) {
        configVehicle.condition?.map?.apply {
            infoEngine.clear()
            if (OBD_STATUS == 1) {
                requireView().findViewById<TextView>(R.id.car_engine_state).visible()
                if (vehicleRsp?.vehicleCondition?.obdStatus == 0) {
                    requireView().findViewById<TextView>(R.id.car_engine_state).text = getString(R.string.obd_status_on_text)
                    context?.let {
                        val color = it.getColor(R.color.color_52C41A)
                        requireView().findViewById<TextView>(R.id.car_engine_state).setTextColor(color)
                    }
                } else {
                    requireView().findViewById<TextView>(R.id.car_engine_state).text = getString(R.string.obd_status_off_text)
                    context?.let {
                        val color = it.getColor(R.color.color_auth_fail)
                        requireView().findViewById<TextView>(R.id.car_engine_state).setTextColor(color)
                    }
                }
            } else {
                requireView().findViewById<TextView>(R.id.car_engine_state).invisible()
            }
            if (ACTUAL_WATER_TEMPERATURE == 1) {
                infoEngine.add(VehicleGridBean(vehicleRsp?.vehicleCondition?.actualWaterTemperature?.let { "${vehicleRsp?.vehicleCondition?.actualWaterTemperature}°C" }
                        ?: "--", getString(R.string.water_tem_text), R.mipmap.endurance_grid))
            }
            if (ACTUAL_OIL_PRESSURE == 1) {
                // Oil pressure maps 0 to normal, 3 to nonet, any other number to unnormal, and
                // null to "--".
                infoEngine.add(VehicleGridBean(vehicleRsp?.vehicleCondition?.actualOilPressure?.let { if (vehicleRsp?.vehicleCondition?.actualOilPressure == 0) getString(R.string.normal) else if (vehicleRsp?.vehicleCondition?.actualOilPressure == 3) getString(R.string.nonet) else getString(R.string.unnormal) }
                        ?: "--", getString(R.string.oil_tem_text), R.mipmap.soc_grid))
            }
            if (FUEL_LEVEL == 1) {
                infoEngine.add(VehicleGridBean(vehicleRsp?.vehicleCondition?.fuelLevel?.let { "${vehicleRsp?.vehicleCondition?.fuelLevel?.roundToInt()}L" }
                        ?: "--", getString(R.string.fuelPercentage_text), R.mipmap.soc_grid))
            }
            if (AVERAGE_FUEL_CONSUMPTION == 1) {
                infoEngine.add(VehicleGridBean(vehicleRsp?.vehicleCondition?.aveFuelConsumption?.let { "${vehicleRsp?.vehicleCondition?.aveFuelConsumption?.roundToInt()}L/100km" }
                        ?: "--", getString(R.string.aver_fuel_text), R.mipmap.endurance_grid))
            }
            gridEngine?.adapter = ConfigGirdAdapter(requireContext(), infoEngine)
            gridEngine?.let {
                setGridViewMatchParent(it)
            }
            // The engine section is hidden only when there are no tiles and the OBD flag is off.
            if (infoEngine.size == 0 && OBD_STATUS != 1) {
                requireView().findViewById<ConstraintLayout>(R.id.car_engine_view).gone()
            } else {
                requireView().findViewById<ConstraintLayout>(R.id.car_engine_view).visible()
            }
        }
    }

    /**
     * 基础信息动态数据
     */

    private fun initInfoData(configVehicle: ConfigVehicleRsp) {
        // Builds the general info grid and the door image. Door lock, bulb and door-open states
        // come from SPUtils booleans rather than vehicleRsp, so they reflect whatever was last
        // stored under those keys.
        configVehicle.condition?.map?.apply {
            infoCard.clear()
            if (TOTAL_MILEAGE == 1) {
                infoCard.add(VehicleGridBean(vehicleRsp?.vehicleCondition?.totalMileage?.let { "${vehicleRsp?.vehicleCondition?.totalMileage?.roundToInt()}km" }
                        ?: "--", getString(R.string.mile_total), R.mipmap.soc_grid))
            }
            // A missing "doorLockStatusDriver" key defaults to true, which shows the unlocked
            // text.
            if (DOOR_LOCK_STATUS == 1) {
                infoCard.add(VehicleGridBean(
                        if (SPUtils.getInstance().getBoolean("doorLockStatusDriver", true)) getString(R.string.door_lock_status_unlocked) else getString(R.string.door_lock_status_locked),
                        getString(R.string.current_car_state), R.mipmap.car_state_grid))
            }
            // Shows open if either the driver or the passenger window status is the string "1";
            // any other value, null included, shows closed.
            if (WIN_STATUS == 1) {
                infoCard.add(VehicleGridBean(if (vehicleRsp?.vehicleCondition?.winStatus?.winStatusDriver == "1") getString(R.string.bulb_status_open) else if (vehicleRsp?.vehicleCondition?.winStatus?.winStatusPassenger == "1") getString(R.string.bulb_status_open) else getString(R.string.bulb_status_close), getString(R.string.car_win_text), R.mipmap.endurance_grid))
            }
            if (BULB_STATUS == 1) {
                infoCard.add(VehicleGridBean(if (SPUtils.getInstance().getBoolean("bulbStatus", false)) getString(R.string.bulb_status_open) else getString(R.string.bulb_status_close), getString(R.string.current_car_light), R.mipmap.car_light_grid))
            }
            if (TIRE_STATUS == 1) {
                // Null-checks only the first tyre's warning before passing the whole list on. An
                // empty list shows "--".
                infoCard.add(VehicleGridBean(vehicleRsp?.vehicleCondition?.tireStatus?.firstOrNull()?.tirePreWarning?.let { if (getTireStatus(vehicleRsp?.vehicleCondition?.tireStatus!!)) getString(R.string.normal) else getString(R.string.unnormal) }
                        ?: "--", getString(R.string.tire_pressure_text), R.mipmap.soc_grid))
            }
            if (ENGINE_HOOD_OPEN_STATUS == 1) {
                // Only engineHoodOpenStatus == true picks halfnormal; false or null show closed.
                infoCard.add(VehicleGridBean(if (vehicleRsp?.vehicleCondition?.engineHoodOpenStatus == true) getString(R.string.halfnormal) else getString(R.string.bulb_status_close), getString(R.string.hatch_text), R.mipmap.soc_grid))
            }
            if (TRUNK_STATUS == 1) {
                // Only trunkStatus 0 shows closed; null or any other value shows open, never "--".
                infoCard.add(VehicleGridBean(if (vehicleRsp?.vehicleCondition?.trunkStatus == 0) getString(R.string.bulb_status_close) else getString(R.string.bulb_status_open), getString(R.string.trunk_text), R.mipmap.soc_grid))
            }
            if (SUNRO_OF_STATUS == 1) {
                infoCard.add(VehicleGridBean(vehicleRsp?.vehicleCondition?.sunroofStatus?.let { if (vehicleRsp?.vehicleCondition?.sunroofStatus == 0) getString(R.string.bulb_status_close) else getString(R.string.bulb_status_open) }
                        ?: "--", getString(R.string.skylight_text), R.mipmap.soc_grid))
            }
            if (SMALL_BATTERY_STATUS == 1) {
                // Only 0 counts as normal, so a null reading shows unnormal.
                infoCard.add(VehicleGridBean(if (vehicleRsp?.vehicleCondition?.smallBatteryStatus == 0) getString(R.string.normal) else getString(R.string.unnormal), getString(R.string.little_jar_text), R.mipmap.soc_grid))
            }
            // The four ifs run in sequence, and later ones overwrite earlier ones. Left only shows
            // car_door_left with the left text, and right only shows car_door_right with the right
            // text. Both open sets left, then right, then car_door_unnormal with both texts
            // visible. Neither open shows car_door_normal with both texts hidden.
            if (DOOR_OPEN_STATUS == 1) {
                var isLeftOpen = SPUtils.getInstance().getBoolean("doorOpenStatusDriver", false)
                var isRightOpen = SPUtils.getInstance().getBoolean("doorOpenStatusPassenger", false)
                if (isLeftOpen) {
                    requireView().findViewById<ImageView>(R.id.car_door_status)?.setImageResource(R.mipmap.car_door_left)
                    requireView().findViewById<LinearLayout>(R.id.car_door_left_text).visible()
                    requireView().findViewById<LinearLayout>(R.id.car_door_right_text).invisible()
                }
                if (isRightOpen) {
                    requireView().findViewById<ImageView>(R.id.car_door_status)?.setImageResource(R.mipmap.car_door_right)
                    requireView().findViewById<LinearLayout>(R.id.car_door_left_text).invisible()
                    requireView().findViewById<LinearLayout>(R.id.car_door_right_text).visible()
                }
                if (isLeftOpen && isRightOpen) {
                    requireView().findViewById<ImageView>(R.id.car_door_status)?.setImageResource(R.mipmap.car_door_unnormal)
                    requireView().findViewById<LinearLayout>(R.id.car_door_left_text).visible()
                    requireView().findViewById<LinearLayout>(R.id.car_door_right_text).visible()
                }
                if (!isLeftOpen && !isRightOpen) {
                    requireView().findViewById<ImageView>(R.id.car_door_status)?.setImageResource(R.mipmap.car_door_normal)
                    requireView().findViewById<LinearLayout>(R.id.car_door_left_text).invisible()
                    requireView().findViewById<LinearLayout>(R.id.car_door_right_text).invisible()
                }
            } else {
                // With the flag off, the header image replaces the door image and both door texts
                // are hidden.
                requireView().findViewById<ImageView>(R.id.car_door_status)?.setImageResource(R.mipmap.car_header_normal)
                requireView().findViewById<LinearLayout>(R.id.car_door_left_text).invisible()
                requireView().findViewById<LinearLayout>(R.id.car_door_right_text).invisible()
            }

            gridview?.adapter = ConfigGirdAdapter(requireContext(), infoCard)
            gridview?.let {
                setGridViewMatchParent(it)
            }
            // The whole info card section is hidden when no flag produced a tile.
            if (infoCard.size == 0) {
                requireView().findViewById<ConstraintLayout>(R.id.infoCard_view).gone()
            } else {
                requireView().findViewById<ConstraintLayout>(R.id.infoCard_view).visible()
            }
        }
    }


    /**
     * Ends any refresh spinner, then loads the reading before rebuilding the grids, since every
     * builder reads vehicleRsp.
     */
    override fun onResume() {
        super.onResume()
        requireView().findViewById<SmartRefreshLayout>(R.id.srl_main_info).finishRefresh()
        initVehicleRsp()
        initGridViewData()
    }

    /**
     * Observing with this ties the subscription to the fragment's lifecycle. The payload is a
     * config JSON string used instead of "configurationCar". vehicleRsp is reloaded first, and a
     * payload that parses to null ends the handler before configVehicleRsp or any grid changes.
     */
    override fun dataObserver() {
        LiveEventBus.get("change_vehicle", String::class.java).observe(this) {
            initVehicleRsp()
            val configVehicle = Gson().fromJson<ConfigVehicleRsp>(it, object : TypeToken<ConfigVehicleRsp?>() {}.type) ?: return@observe
            configVehicleRsp = configVehicle
            initChargeData(configVehicle)
            initEngineInfoData(configVehicle)
            initEngineData(configVehicle)
            initInfoData(configVehicle)
        }
    }

    /**
     * Posts "refresh_vehicle" on LiveEventBus, then at once stops the spinner and rebuilds from
     * whatever is stored now; it does not wait for any reply to that event.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        LiveEventBus.get<String>("refresh_vehicle").post("refresh_vehicle")
        requireView().findViewById<SmartRefreshLayout>(R.id.srl_main_info).finishRefresh()
        initVehicleRsp()
        initGridViewData()

    }

    /**
     * Returns false at the first tyre whose tirePreWarning is 1 or 2, and true otherwise; e.g.
     * warnings [0, 2, 0] give false, and an empty list gives true.
     */
    private fun getTireStatus(tireStatus: List<VehicleRsp.TpmsDataBean>): Boolean {
        for (item in tireStatus) {
            if (item.tirePreWarning == 1 || item.tirePreWarning == 2) {
                return false
            }
        }
        return true

    }


    /**
     * Overwrites vehicleRsp on every call; an empty stored string parses to null, so the previous
     * reading is not kept.
     */
    private fun initVehicleRsp() {
        val user = SPUtils.getInstance().getString("vehicleRsp", "")
        vehicleRsp = Gson().fromJson<VehicleRsp>(user, object : TypeToken<VehicleRsp>() {}.type)
    }


    /**
     * Public rebuild from stored prefs that reads vehicleRsp as it stands; onResume and onRefresh
     * run initVehicleRsp first.
     */
    fun initGridViewData() {
        val configurationCar = SPUtils.getInstance().getString("configurationCar", "")
        // If the stored config is empty this parses to null, and the grids are left as they
        // are.
        val configVehicle = Gson().fromJson<ConfigVehicleRsp>(configurationCar, object : TypeToken<ConfigVehicleRsp?>() {}.type) ?: return
        initChargeData(configVehicle)
        initEngineInfoData(configVehicle)
        initEngineData(configVehicle)
        initInfoData(configVehicle)
    }


    /**
     * gridview适配列表
     */
    fun setGridViewMatchParent(gridView: GridView) {
        // Sets the grid's layout height to the sum of its measured rows, so it takes the full
        // height of its content. The work is posted to the UI thread and is skipped when no
        // adapter is set.
        PictureThreadUtils.runOnUiThread {
            val listAdapter = gridView.adapter ?: return@runOnUiThread
            var totalHeight = 0
            // Measures every second position, one per row when rows hold two items; e.g. 5 items
            // measure positions 0, 2 and 4, summing three heights plus 22 for each.
            for (i in 0 until listAdapter.count step 2) {
                val listItem = listAdapter.getView(i, null as View?, gridView as ViewGroup?)
                // A measure spec of 0 is UNSPECIFIED, so each item reports its natural height.
                listItem.measure(0, 0)
                totalHeight = totalHeight + listItem.measuredHeight + 22
            }

            // Assigning layoutParams back, rather than only changing the height field, makes the
            // view request a new layout.
            val params = gridView.layoutParams
            params.height = totalHeight
            gridView.layoutParams = params
        }
    }


}
