/*
 * Takes a vehicle configuration response and applies it to the overview fragment. It first saves
 * and redisplays the fragment's current vehicle data. It then shows, hides or blanks widgets in
 * the fragment's view according to flag maps in which 1 means enabled. Along the way it posts
 * status strings on LiveEventBus channels so that other screens can react. Every widget lookup
 * goes through requireView(), so it must only be invoked while the fragment has a view; otherwise
 * requireView() throws IllegalStateException.
 */
package com.jallaza.glinx.vehicle.ui

import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.SPUtils
import com.cx.mvvm.widget.GradientConstraintLayout
import com.jallaza.glinx.R
import com.jallaza.glinx.vehicle.data.response.ConfigVehicleRsp
import com.google.gson.Gson
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.zhan.ktwing.ext.gone
import com.zhan.ktwing.ext.invisible
import com.zhan.ktwing.ext.visible

/**
 * 观察车辆模块的各种配置(按钮)的状态
 */
internal class DataObserverConfigLambda(private val fragment: VehicleOverViewFragment) :
    (ConfigVehicleRsp?) -> Unit {
    /**
     * A null configRsp makes every safe-call chain null, so no `== 1` test passes and nearly every
     * configurable section ends up gone, while the travel and OTA tabs are still posted as shown.
     */
    override fun invoke(configRsp: ConfigVehicleRsp?) {
        // The data cached here is the fragment's own vehicleRsp, not configRsp: it is re-rendered
        // through setVehicleValue and stored as JSON under "vehicleRsp", and the step is skipped
        // when vehicleRsp is null.
        fragment.vehicleRsp?.let {
            fragment.setVehicleValue(it)
            SPUtils.getInstance().put("vehicleRsp", Gson().toJson(it))
        }
        // Posted on every call, before any configuration flag is checked.
        LiveEventBus.get<Any>("auth_status").post("auth")
        val valueMap = configRsp?.valueService?.map
        val conditionMap = configRsp?.condition?.map
        // condition : 0-不展示 1-展示
        if (conditionMap != null) {
            // Any value other than 1, including 0 or null, blanks the figure with "--"; a value of
            // 1 leaves the text that setVehicleValue wrote.
            if (conditionMap.TOTAL_MILEAGE != 1) {
                fragment.requireView().findViewById<TextView>(R.id.endurance_num).text =
                    "--"
            }
            if (conditionMap.SOC != 1) {
                fragment.requireView().findViewById<TextView>(R.id.soc_num).text =
                    "--"
            }
            // DISTANCE_TO_EMPTY controls endurance_text here, while TOTAL_MILEAGE above controls
            // endurance_num.
            if (conditionMap.DISTANCE_TO_EMPTY != 1) {
                fragment.requireView().findViewById<TextView>(R.id.endurance_text).text =
                    "--"
            }
            // Both the fragment's charging state and the flag must hold; invisible keeps the
            // view's layout space, unlike the gone used for the sections below.
            if (fragment.isCharging && conditionMap.ELECTRIC_VEHICLE_STATUS == 1) {
                fragment.requireView().findViewById<ConstraintLayout>(R.id.isCharging_view)
                    .visible()
            } else {
                fragment.requireView().findViewById<ConstraintLayout>(R.id.isCharging_view)
                    .invisible()
            }
            if (conditionMap.AIR_MONITOR == 1) {
                //空气监测
                fragment.requireView().findViewById<GradientConstraintLayout>(R.id.air_control)
                    .visible()
                fragment.requireView().findViewById<TextView>(R.id.tv_divider).visible()
            } else {
                fragment.requireView().findViewById<GradientConstraintLayout>(R.id.air_control)
                    .gone()
                fragment.requireView().findViewById<TextView>(R.id.tv_divider).gone()
            }
            if (conditionMap.DISTANCE_TO_EMPTY == 1) {
                fragment.requireView().findViewById<LinearLayout>(R.id.mileage_view).visible()
            } else {
                fragment.requireView().findViewById<LinearLayout>(R.id.mileage_view).gone()
            }
            if (conditionMap.SOC == 1) {
                fragment.requireView().findViewById<LinearLayout>(R.id.residue_soc_view)
                    .visible()
            } else {
                fragment.requireView().findViewById<LinearLayout>(R.id.residue_soc_view).gone()
            }
            if (conditionMap.FUEL_LEVEL == 1) {
                fragment.requireView().findViewById<LinearLayout>(R.id.fuelPercentage_view)
                    .visible()
            } else {
                fragment.requireView().findViewById<LinearLayout>(R.id.fuelPercentage_view)
                    .gone()
            }
        } else {
            // Without a condition map, the three figures are blanked and the charging view is
            // hidden, but air_control, mileage_view, residue_soc_view and fuelPercentage_view keep
            // whatever visibility they already had.
            fragment.requireView().findViewById<ConstraintLayout>(R.id.isCharging_view).invisible()
            fragment.requireView().findViewById<TextView>(R.id.endurance_num).text =
                "--"
            fragment.requireView().findViewById<TextView>(R.id.soc_num).text =
                "--"
            fragment.requireView().findViewById<TextView>(R.id.endurance_text).text =
                "--"
        }
        // 0:不显示 1:显示
        if (valueMap != null && valueMap.VEHICLE_JOURNEY != 1) {
            // A missing value map counts as show, so only an explicit non-1 value hides the tab:
            // VEHICLE_JOURNEY = 0 posts "travel_gone", while a null valueMap posts "travel_show".
            LiveEventBus.get<Any>("travel_tab_status").post("travel_gone")
        } else {
            LiveEventBus.get<Any>("travel_tab_status")
                .post("travel_show")
        }
        //OTA通知状态
        if (valueMap != null && valueMap.OTA_INTERACTION != 1) {
            LiveEventBus.get<Any>("ota_tab_status").post("ota_gone")
        } else {
            LiveEventBus.get<Any>("ota_tab_status").post("ota_show")
            // The upgrade query for the fragment's vin runs only when the OTA tab is shown, which
            // includes the case of a null valueMap.
            fragment.vehicleMainViewModel.queryUpgrade(fragment.vin)
        }
        // The same JSON is both stored under "configurationCar" and broadcast on "change_vehicle";
        // for a null configRsp, Gson serialises it as the string "null".
        SPUtils.getInstance().put("configurationCar", Gson().toJson(configRsp))
        LiveEventBus.get<Any>("change_vehicle")
            .post(Gson().toJson(configRsp))

        // config_control is visible only when FIND_CAR, AIR_CONDITION, LOCK_DOOR and UNLOCK_DOOR
        // are all 1. For example, FIND_CAR = 1, AIR_CONDITION = 1 and LOCK_DOOR = 0 leads to gone.
        if (configRsp?.control?.map?.FIND_CAR == 1) {
            //支持寻车
            // 一键控制 寻车 空调 开门 关门 显示和隐藏
            if (configRsp?.control?.map?.AIR_CONDITION == 1) {
                //支持空调
                if (configRsp?.control?.map?.LOCK_DOOR == 1) {
                    //支持关门
                    if (configRsp?.control?.map?.UNLOCK_DOOR == 1) {
                        //支持开门
                        fragment.requireView().findViewById<GradientConstraintLayout>(R.id.config_control)
                            .visible()
                    } else {
                        fragment.requireView().findViewById<GradientConstraintLayout>(R.id.config_control)
                            .gone()
                    }
                } else {
                    fragment.requireView().findViewById<GradientConstraintLayout>(R.id.config_control)
                        .gone()
                }
            } else {
                fragment.requireView().findViewById<GradientConstraintLayout>(R.id.config_control)
                    .gone()
            }
        } else {
            fragment.requireView().findViewById<GradientConstraintLayout>(R.id.config_control)
                .gone()
        }
        //车辆控制 车灯 天窗
        if ((configRsp?.control?.map?.LOW_LIGHTS == 1)//支持车灯
            || (configRsp?.control?.map?.HIGH_LIGHTS == 1)) {
            // Together with the else-if branches, ve_control is visible when any one of
            // LOW_LIGHTS, HIGH_LIGHTS, ONE_KEY_BREATH or SUNRO_OF_STATUS is 1, and gone otherwise.
            fragment.requireView().findViewById<GradientConstraintLayout>(R.id.ve_control)
                .visible()
        } else if (configRsp?.control?.map?.ONE_KEY_BREATH == 1) {
            fragment.requireView()
                .findViewById<GradientConstraintLayout>(R.id.ve_control).visible()
        } else if (configRsp?.control?.map?.SUNRO_OF_STATUS == 1) {
            fragment.requireView().findViewById<GradientConstraintLayout>(R.id.ve_control)
                .visible()
        } else {
            fragment.requireView().findViewById<GradientConstraintLayout>(R.id.ve_control).gone()
        }
        //守护中心
        if ((configRsp?.valueService?.map?.GUARD_MODE == 1) || (configRsp?.valueService?.map?.VEHICLE_VIDEO == 1)) {
            // The guard centre is shown when either GUARD_MODE or VEHICLE_VIDEO is 1.
            fragment.requireView().findViewById<GradientConstraintLayout>(R.id.guard_view_control)
                .visible()
        } else {
            fragment.requireView().findViewById<GradientConstraintLayout>(R.id.guard_view_control)
                .gone()
        }
        // 预约充电
        if (configRsp?.control?.map?.SCHEDULE_CHARGE == 1) {
            // Scheduled charging depends on a single control flag, SCHEDULE_CHARGE.
            fragment.requireView().findViewById<GradientConstraintLayout>(R.id.car_recharge_control)
                .visible()
        } else {
            fragment.requireView()
                .findViewById<GradientConstraintLayout>(R.id.car_recharge_control).gone()
        }

        //车控入口
        if ((configRsp?.control?.map?.LOW_LIGHTS == 1)//支持车灯
            || (configRsp?.control?.map?.HIGH_LIGHTS == 1)) {
            // Uses the same chain as ve_control plus AIR_MONITOR from the condition map, so air
            // monitoring alone shows this entry while ve_control stays gone.
            fragment.requireView().findViewById<GradientConstraintLayout>(R.id.ve_car_control)
                .visible()
        } else if (configRsp?.control?.map?.ONE_KEY_BREATH == 1) {
            fragment.requireView()
                .findViewById<GradientConstraintLayout>(R.id.ve_car_control).visible()
        } else if (configRsp?.control?.map?.SUNRO_OF_STATUS == 1 || conditionMap?.AIR_MONITOR == 1
        ) {
            fragment.requireView().findViewById<GradientConstraintLayout>(R.id.ve_car_control)
                .visible()
        } else {
            fragment.requireView().findViewById<GradientConstraintLayout>(R.id.ve_car_control)
                .gone()
        }
        if (configRsp?.valueService?.map?.GUARD_MODE == 1) {
            // gu_control follows GUARD_MODE alone. The guard info fetch also needs a non-null
            // vdrMsisdn, which is passed as the middle argument between two empty strings.
            fragment.requireView().findViewById<GradientConstraintLayout>(R.id.gu_control)
                .visible()
            fragment.vehicleListRsp?.vdrMsisdn?.let {
                fragment.fetchGuardInfo(
                    "",
                    it,
                    ""
                )
            }
        } else {
            fragment.requireView().findViewById<GradientConstraintLayout>(R.id.gu_control)
                .gone()
        }
        //反盗追踪
        if (configRsp?.valueService?.map?.ANTI_THEFT_TRACKING == 1) {
            // Anti-theft tracking is toggled by a single value-service flag, ANTI_THEFT_TRACKING.
            fragment.requireView().findViewById<GradientConstraintLayout>(R.id.car_trace_control)
                .visible()
        } else {
            fragment.requireView().findViewById<GradientConstraintLayout>(R.id.car_trace_control)
                .gone()
        }
        // 车载摄像
        if (configRsp?.valueService?.map?.VEHICLE_VIDEO == 1) {
            // The camera section and its text label are shown or hidden together.
            fragment.requireView()
                .findViewById<GradientConstraintLayout>(R.id.camera_vedio_view).visible()
            fragment.requireView().findViewById<TextView>(R.id.shexiang)
                .visible()
        } else {
            fragment.requireView()
                .findViewById<GradientConstraintLayout>(R.id.camera_vedio_view).gone()
            fragment.requireView().findViewById<TextView>(R.id.shexiang)
                .gone()
        }
        // Posted only after every visibility change above has been applied.
        LiveEventBus.get<Any>("load_auth_success").post("load_auth_success")
        // Ends the pull-to-refresh state on every call, whatever the configuration contained.
        fragment.requireView().findViewById<SmartRefreshLayout>(R.id.srl_main)
            .finishRefresh()
    }
}
