/*
 * Shows one vehicle's state (range, charge, fuel, location, lock, climate and sentry mode) and
 * sends remote-control commands for it. Identity arrives on the "fetch_vehicle_vin" event, which
 * fills vin, source and vdrSim and asks the view model for conditions; setVehicleValue then fills
 * the panel and caches readings in SPUtils. A command sets remoteControl and switchIndex, starts a
 * polling Timer through setTimer and calls controlVehicles. Replies come back through the
 * controlVehicleData observer, the "remote_vehicle" event (hasRemoteBack) or the polled
 * getRemoteData, and all three read those same fields. The popups are built in initListener and
 * must exist before setVehicleValue or hasRemoteBack dereference them with !!.
 */
package com.jallaza.glinx.vehicle.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import cn.hutool.core.date.DateField
import cn.hutool.core.date.DateTime
import com.blankj.utilcode.util.SPUtils
import com.bumptech.glide.Glide
import com.cx.mvvm.annotation.BindViewModel
import com.cx.mvvm.mvvm.IMvmFragment
import com.cx.mvvm.widget.CustomFontTextView
import com.cx.mvvm.widget.GradientConstraintLayout
import com.cx.mvvm.widget.LoadingDialog
import com.jallaza.core.extension.getDimensionSize
import com.jallaza.glinx.R
import com.jallaza.glinx.common.view.popout.AirConditionerControlPoPopupWindow
import com.jallaza.glinx.common.view.popout.GuardAppointmentPopupWindow
import com.jallaza.glinx.common.view.popout.GuardStartPoPopupWindow
import com.jallaza.glinx.common.view.popout.MiniTipsDialog
import com.jallaza.glinx.common.view.popout.ShowMessageDialog
import com.jallaza.glinx.common.view.popout.VehicleControlPoPopupWindow
import com.jallaza.glinx.home.vm.HomeViewModel
import com.jallaza.glinx.user.ui.MyCameraActivity
import com.jallaza.glinx.utils.BiometricUtils
import com.jallaza.glinx.utils.DateUtils
import com.jallaza.glinx.utils.FetchAddress
import com.jallaza.glinx.utils.MyToasts
import com.jallaza.glinx.utils.UmengEvent
import com.jallaza.glinx.vehicle.data.response.ErrorNotificationRsp
import com.jallaza.glinx.vehicle.data.response.VehicleControlRsp
import com.jallaza.glinx.vehicle.data.response.VehicleListRsp
import com.jallaza.glinx.vehicle.data.response.VehicleRsp
import com.jallaza.glinx.vehicle.data.response.VehicleSourceRsp
import com.jallaza.glinx.vehicle.vm.VehicleMainViewModel
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smart.refresh.header.MaterialHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.zhan.ktwing.ext.gone
import com.zhan.ktwing.ext.invisible
import com.zhan.ktwing.ext.visible
import com.zhan.ktwing.utils.IntentUtils
import java.sql.Timestamp
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Timer
import java.util.TimerTask
import kotlin.math.roundToInt
import org.json.JSONObject

/**
 * Implementing OnRefreshListener routes pull-to-refresh to onRefresh. initView disables refresh,
 * and only hasAuthStatus(2) turns it back on.
 */
@SuppressLint("SetTextI18n")
class VehicleOverViewFragment : Fragment(), IMvmFragment, OnRefreshListener {

    /**
     * viewModel
     */
    @BindViewModel
    lateinit var vehicleMainViewModel: VehicleMainViewModel

    /**
     * 远程控制车辆返回的值
     */
    var vehicleRsp: VehicleRsp? = null

    /**
     * Reread from SPUtils on every onResume and passed to vehiclesConditions. When it is empty on
     * tab 1, the currentTabData observer resets the panel to its default look.
     */
    private var token = ""

    /**
     * 是否为虚拟车辆 1:虚拟车辆
     */
    private var source = ""

    /**
     * vin车辆唯一标识码
     */
    var vin = ""

    /**
     * vdr终端的电话号码
     */
    private var vdrSim = ""

    /**
     * vdr摄像头个数
     */
    private var cameras = ""

    /**
     * 车辆卡号
     */
    private var iccID = ""

    /**
     * 定位时间
     */
    private var collectTime = ""

    /**
     * 车牌号
     */
    private var vehPlate = ""

    /**
     * 经度
     */
    private var longitude = ""

    /**
     * 纬度
     */
    private var latitude = ""

    /**
     * 空调温度
     */
    private var temperatureValue = 17

    /**
     * 空调时间
     */
    private var durationValue = 3

    /**
     * Reread on every onResume. Together with authState == 2, a non-empty value decides whether
     * lock, find, air-conditioner and seat commands reach the view model or only show a simulated
     * wait.
     */
    private var userUUID = ""

    /**
     * 远程控制类型
     */
    private var remoteControl = ""

    /**
     * 车锁解锁状态
     */
    private var lockVehicle = true

    /**
     * 车辆空调状态
     */
    private var airConditionerState: Boolean = false

    /**
     * 最近一次空调指令的开关
     */
    private var airOnOff = false

    /**
     * 车辆哨兵模式状态  true 开启 false 关闭
     */
    var guardState = false

    /**
     * 是否充电
     */
    var isCharging = false

    /**
     * Holds the last value given to setAriLoading, which also swaps the switch image to match.
     */
    private var ariLoading = false

    /**
     * 车辆哨兵模式预约时间 单位小时
     */
    private var guardTime = listOf(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12)

    /**
     * 计时器
     */
    var timer: Timer? = null

    /**
     * 轮询次数
     */
    private var hastime = 0

    /**
     * 认证状态
     */
    var authState = 0

    /**
     * 车辆列表信息
     */
    var vehicleListRsp: VehicleListRsp? = null

    /**
     * Created on first use with childFragmentManager. Callers check isAdded before show so that a
     * second tap during a wait does not add the dialog again.
     */
    private val mLoading by lazy { LoadingDialog.create(childFragmentManager) }

    /**
     * Scoped to the activity, so currentTabData is the same instance the home screen posts tab
     * changes to.
     */
    private val homeViewModel: HomeViewModel by activityViewModels()

    /**
     * Tells the reply handlers which spinner to clear: 1, 3 and 4 are seats, 5 is the air
     * conditioner, 6 is the air monitor, 7 is the vehicle-control popup and 8 is scheduled
     * charging. hasSwitchStatus switches on these same numbers, and the controlVehicleData
     * observer keeps the timer running for 6 and 8.
     */
    var switchIndex = 0

    /**
     * Holds the numeric value of the item chosen in the vehicle-control popup. It is turned into a
     * string to start and stop that item's spinner.
     */
    private var switchControlIndex = 0

    private var findVehicle = false

    /**
     * 认证失败的提示
     */
    var authStateMsg = "实名认证未通过"

    /**
     * This popup and the three below stay null until initListener builds them, so the ?. calls
     * before that do nothing.
     */
    private var vehicleControlPoPopupWindow: VehicleControlPoPopupWindow? = null

    private var airConditionerControlPoPopupWindow: AirConditionerControlPoPopupWindow? = null

    private var guardStartPoPopupWindow: GuardStartPoPopupWindow? = null

    private var guardAppointmentPopupWindow: GuardAppointmentPopupWindow? = null

    /**
     * Taken from the "fetch_vehicle_vin" event and loaded into image_panel only when source is not
     * "1".
     */
    private var imageUrl = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_overview_vehicle
    }

    override fun initView() {
        // Load-more stays off for good. Refresh is also switched off here until the vehicle is
        // authenticated.
        requireView().findViewById<SmartRefreshLayout>(R.id.srl_main).run {
            setRefreshHeader(MaterialHeader(this@VehicleOverViewFragment.context))
            setEnableLoadMore(false)
            setOnRefreshListener(this@VehicleOverViewFragment)
            setEnableRefresh(false)
        }
        // The initial flag is true, which this screen treats as locked, so the button starts
        // activated and labelled with the unlock text.
        authState = 0
        requireView().findViewById<TextView>(R.id.lockVehicleIv).isActivated = lockVehicle
        requireView().findViewById<TextView>(R.id.lockVehicleIv).text = "解锁"
    }

    override fun onResume() {
        super.onResume()
        // Reading these on every resume lets a login or logout done on another screen take effect.
        // finishRefresh stops any spinner left over from a refresh started before the pause.
        token = SPUtils.getInstance().getString("token", "")
        userUUID = SPUtils.getInstance().getString("userUUID", "")
        requireView().findViewById<SmartRefreshLayout>(R.id.srl_main).finishRefresh()
    }


    /**
     * The switch image follows the value: the on image for true and the off image for false.
     */
    private fun setAriLoading(value: Boolean) {
        if (value) {
            requireView().findViewById<ImageView>(R.id.btn_ari_switch)
                .setBackgroundResource(R.mipmap.account_swithch_on)
        } else {
            requireView().findViewById<ImageView>(R.id.btn_ari_switch)
                .setBackgroundResource(R.mipmap.account_swithch_off)
        }
        ariLoading = value
    }

    /**
     * 空调控制
     */
    private fun airControl() {
        // Temperature and duration are reported as two separate events under the same event key,
        // before the command is built.
        UmengEvent.onEventObject(
            requireContext(),
            "vehicle-control-ac",
            "temp",
            temperatureValue.toString()
        )
        UmengEvent.onEventObject(
            requireContext(),
            "vehicle-control-ac",
            "time",
            durationValue.toString()
        )
        remoteControl = "AIR_CONDITION"
        val param = JSONObject()
        // The command is the opposite of the last known state: with airConditionerState false,
        // onOff is true. The value is kept in airOnOff so that whichever reply arrives sets
        // airConditionerState to what was actually asked for.
        airOnOff = !airConditionerState
        param.put("onOff", airOnOff) // 空调开关
        param.put("temperatureValue", temperatureValue)// 设置温度
        param.put("levelValue", 1) //档位
        // The popup's duration value is multiplied by 60, so 10 is sent as 600.
        param.put("durationValue", durationValue * 60)// 空调开启时间
        vibrator(100)
        // The air conditioner uses 5, which falls in hasSwitchStatus's 1-5 branch and clears the
        // popup spinner.
        switchIndex = 5
        airConditionerControlPoPopupWindow?.startAirLoading(switchIndex, true)
        // Only an authenticated, logged-in user sends a real request. Otherwise the popup spinner
        // is cleared after 500 ms and nothing is sent.
        if (authState == 2 && userUUID != "") {
            // Polling is started before the request, so a result can still be collected if no
            // direct reply comes. The first poll runs one second later.
            setTimer()
            vehicleMainViewModel.controlVehicles(vin, remoteControl, param.toString())
        } else {
            // 模拟延时
            requireView().findViewById<TextView>(R.id.airControlIv)?.postDelayed({
                airConditionerControlPoPopupWindow?.startAirLoading(switchIndex, false)
            }, 500)
        }
    }

    /**
     * 座椅控制
     */
    private fun seatControl(seatIndex: Int) {
        // Seat heating reuses the air-conditioner popup. The seat index (1, 3 or 4) is both the
        // seat sent to the car and the switchIndex, so hasSwitchStatus clears the same popup
        // spinner.
        remoteControl = "SEAT_HEAT"
        val param = JSONObject()
        param.put("onOff", true)
        param.put("seat", seatIndex)// 座位，1主驾，3副驾左，4副驾右
        param.put("levelValue", 1) //档位
        // Seat heating has no duration of its own and reuses the air-conditioner duration,
        // multiplied by 60.
        param.put("durationValue", durationValue * 60)// 开启时间
        vibrator(100)
        // Setting switchIndex to the seat number lets the shared air-conditioner popup spinner be
        // matched to this command.
        switchIndex = seatIndex
        airConditionerControlPoPopupWindow?.startAirLoading(switchIndex, true)
        if (authState == 2 && userUUID != "") {
            setTimer()
            vehicleMainViewModel.controlVehicles(vin, remoteControl, param.toString())
        } else {
            // 模拟延时
            requireView().findViewById<TextView>(R.id.airControlIv)?.postDelayed({
                airConditionerControlPoPopupWindow?.startAirLoading(switchIndex, false)
            }, 500)
        }
    }

    /**
     * 哨兵模式控制
     * @param scheduleTime 预约时间
     * @param stopTime 终止时间
     */
    private fun guardControl(scheduleTime: String, stopTime: String) {
        // The on/off flag is the opposite of guardState: 1 starts sentry mode when it is off, and
        // 0 stops it when it is on. When stopping, the guard_view_control click passes two empty
        // time strings.
        vehicleMainViewModel.guardVehicles(
            scheduleTime,
            stopTime,
            if (guardState == false) 1 else 0,
            vdrSim
        )
    }

    /**
     * 根据标识码获取哨兵模式信息
     * @param sign 车辆标识码
     * @param sim 电话号码
     * @param timestamp 时间戳
     */
    internal fun fetchGuardInfo(sign: String, sim: String, timestamp: String) {
        // Forwards the arguments unchanged. The result lands in guardData, whose observer is set
        // up in dataObserver.
        vehicleMainViewModel.fetchGuardInfo(
            sign,
            sim,
            timestamp
        )
    }

    /**
     * 空调遥控
     */
    private fun checkAirControl() {
        // A command must pass these gates in order. A PIN must be stored, or checkSetPin shows its
        // dialog and nothing runs. Too many failed attempts block with a toast. A recent
        // successful check opens the popup directly. Otherwise fingerprint is used if available,
        // and if not, the PIN screen opens with the "airControl" tag that checkFrom matches.
        if (checkSetPin()) {
            if (DateUtils.checkCarDisable()) {
                MyToasts.show(getString(R.string.input_times_much))
            } else {
                if (DateUtils.checkPinPassed()) {
                    airConditionerControlPoPopupWindow?.show()
                } else {
                    if (BiometricUtils(requireActivity()).checkFingerprint(false)) {
                        biometric("airControl") {
                            airConditionerControlPoPopupWindow?.show()
                        }
                    } else {
                        startCheckPin("airControl")
                    }
                }
            }
        }
    }

    /**
     * 车辆遥控
     */
    private fun checkVehicleControl() {
        // Uses the same gate order as checkAirControl, with the "vehicleControl" tag, and ends in
        // the vehicle-control popup.
        if (checkSetPin()) {
            if (DateUtils.checkCarDisable()) {
                MyToasts.show(getString(R.string.input_times_much))
            } else {
                if (DateUtils.checkPinPassed()) {
                    vehicleControlPoPopupWindow?.show()
                } else {
                    if (BiometricUtils(requireActivity()).checkFingerprint(false)) {
                        biometric("vehicleControl") {
                            vehicleControlPoPopupWindow?.show()
                        }
                    } else {
                        startCheckPin("vehicleControl")
                    }
                }
            }
        }
    }

    /**
     * 定时器
     */
    private fun setTimer() {
        // Each call cancels the previous Timer, resets the poll count and creates a new Timer.
        timer?.cancel()
        // Resetting the counter makes hasTimeAdd count polls for the new command only.
        hastime = 0
        timer = Timer()
        val task1 = object : TimerTask() {
            override fun run() {
                // remoteControl is read on every run, so a newer command changes what an older
                // timer polls for. The call runs on the Timer's background thread, not on the main
                // thread.
                vehicleMainViewModel.getRemoteControl(vin, remoteControl)
            }
        }
        // The first poll is after 1000 ms, then every 5000 ms until the timer is cancelled.
        timer?.schedule(task1, 1000, 5000)
    }

    override fun initListener() {
        // Start and close both call airControl, because airControl works out the direction from
        // airConditionerState. Temperature and time changes only update the fields read when the
        // next command is built.
        airConditionerControlPoPopupWindow =
            AirConditionerControlPoPopupWindow.AirConditionerControlPoPopupWindowBuilder.init(
                requireContext(),
                listOf(3, 5, 8, 10),
                listOf(3, 5, 8, 10),
                10,
                airConditionerState,
                listOf(18, 26)
            ).setCancelListener {
            }.setChangeTemperatureListener {
                temperatureValue = it
            }.setChangeTimeListener {
                durationValue = it
            }.setStartAirConditionerListener {
                airControl()
            }.setCloseAirConditionerListener {
                airControl()
            }.setStartMainSeatListener {
                seatControl(1)
            }.setStartLeftSeatListener {
                seatControl(3)
            }.setStartRightSeatListener {
                seatControl(4)
            }.build()
        // The field takes the popup's starting temperature, so the first command sends the value
        // the popup shows rather than 17.
        temperatureValue = airConditionerControlPoPopupWindow!!.temperatureValue
        vehicleControlPoPopupWindow =
            VehicleControlPoPopupWindow.VehicleControlPoPopupWindowBuilder.init(
                requireContext(),
                listOf(3, 5, 8, 10),
                10,
                airConditionerState,
                listOf(18, 26)
            ).setCancelListener {
            }.setChangeTimeListener {
                // switchIndex 7 makes hasSwitchStatus stop the spinner on the chosen popup item,
                // identified by switchControlIndex.
                switchControlIndex = it.value.toInt()
                switchIndex = 7
                // The command comes from comparing the item's name with localized strings. A name
                // that matches none of them keeps the skylight default.
                var remote = "OPEN_SKYLIGHT"
                if (it.name == getString(R.string.near_light_text)) {
                    remote = "OPEN_LOW_LIGHT"
                } else if (it.name == getString(R.string.far_light_text)) {
                    remote = "OPEN_HIGH_LIGHT"
                } else if (it.name == getString(R.string.one_key_air_text)) {
                    remote = "ONE_KEY_BREATH"
                } else if (it.name == getString(R.string.sky_light_text)) {
                    remote = "OPEN_SKYLIGHT"
                }
                controlVehicle(switchControlIndex, remote)
            }.build()
        // Starting immediately sends the current time and the time that many hours later, both
        // formatted by getDayByFormat.
        guardStartPoPopupWindow =
            GuardStartPoPopupWindow.GuardStartPoPopupWindowBuilder.init(
                requireContext(),
                guardTime,
                null,
                airConditionerState,
                listOf(18, 26)
            ).setCancelListener {
            }.setStartGuardListener {
                // Choosing 3 sends now and now plus three hours, both as "yyyy-MM-dd HH:mm:ss" in
                // the device time zone.
                guardControl(getDayByFormat(0), getDayByFormat(it.toInt()))
            }.setSwitchListener {
                guardAppointmentPopupWindow?.show()
            }.setChangeTimeListener {
            }.build()
        guardAppointmentPopupWindow =
            GuardAppointmentPopupWindow.GuardAppointmentPopupWindowBuilder.init(
                requireContext(),
                guardTime,
                null,
                airConditionerState,
                listOf(18, 26)
            ).setCancelListener {
            }.setSwitchListener {
                guardStartPoPopupWindow?.show()
            }.setStartGuardListener { hours, time ->

                if (time.isBefore(DateTime())) {
                    // A booked time already in the past moves to the next day. For example,
                    // picking 08:00 at 21:00 books tomorrow at 08:00.
                    time.setField(
                        DateField.DAY_OF_YEAR,
                        time.getField(DateField.DAY_OF_YEAR) + 1
                    )
                }
                // The start must be formatted before the next step, because setField changes the
                // mutable DateTime in place and returns the same object.
                val startTime: String = DateUtils.date2String1(time)
                // Hours past 23 roll into the next day through the calendar. For example, 22:00
                // plus 5 hours gives 03:00 the next day.
                val mTime = time.setField(
                    DateField.HOUR_OF_DAY,
                    time.getField(DateField.HOUR_OF_DAY) + hours.toInt()
                )
                val endTime: String = DateUtils.date2String1(mTime)
                guardControl(startTime, endTime)
            }.setChangeTimeListener {
            }.build()

        // Lock and unlock pass through the same PIN, biometric and attempt-limit gates, tagged
        // "lockVehicle". Without authentication the tap only vibrates and shows the loading dialog
        // for two seconds.
        requireView().findViewById<TextView>(R.id.lockVehicleIv).setOnClickListener {
            UmengEvent.onEventObject(
                requireContext(),
                "vehicle-control",
                "btn",
                "锁车/解锁"
            )
            if (authState == 2 && userUUID != "") {
                if (checkSetPin()) {
                    if (DateUtils.checkCarDisable()) {
                        MyToasts.show(getString(R.string.input_times_much))
                    } else {
                        if (DateUtils.checkPinPassed()) {
                            lockVehicle()
                        } else {
                            if (BiometricUtils(requireActivity()).checkFingerprint(false)) {
                                biometric("lockVehicle") {
                                    lockVehicle()
                                }
                            } else {
                                startCheckPin("lockVehicle")
                            }
                        }
                    }
                }
            } else {
                vibrator(100)
                // Checking isAdded prevents showing the dialog fragment a second time if the user
                // taps again before the two seconds end.
                if (!mLoading.isAdded) {
                    mLoading.show()
                }
                // 模拟延时
                requireView().findViewById<TextView>(R.id.airControlIv)?.postDelayed({
                    mLoading.hide()
                }, 2000)
            }
        }
        requireView().findViewById<ImageView>(R.id.btn_ari_switch).setOnClickListener {
            airTestVehicle()
        }
        // Tapping the alarm banner hides it, and it stays hidden until the next notification of
        // one of the handled types.
        requireView().findViewById<ConstraintLayout>(R.id.error_msg_view).setOnClickListener {
            requireView().findViewById<ConstraintLayout>(R.id.error_msg_view).gone()
        }
        requireView().findViewById<ImageView>(R.id.btn_recharge_switch).setOnClickListener {
            rechargeVehicle()
        }
        // Find-car follows the same gates as lock and unlock, tagged "findVehicle", and uses the
        // same two-second loading dialog when not authenticated.
        requireView().findViewById<TextView>(R.id.findVehicleIv).setOnClickListener {
            UmengEvent.onEventObject(
                requireContext(),
                "vehicle-control",
                "btn",
                "闪灯鸣笛"
            )
            if (authState == 2 && userUUID != "") {
                if (checkSetPin()) {
                    if (DateUtils.checkCarDisable()) {
                        MyToasts.show(getString(R.string.input_times_much))
                    } else {
                        if (DateUtils.checkPinPassed()) {
                            findVehicle()
                        } else {
                            if (BiometricUtils(requireActivity()).checkFingerprint(false)) {
                                biometric("findVehicle") {
                                    findVehicle()
                                }
                            } else {
                                startCheckPin("findVehicle")
                            }
                        }
                    }
                }
            } else {
                vibrator(100)
                if (!mLoading.isAdded) {
                    mLoading.show()
                }
                // 模拟延时
                requireView().findViewById<TextView>(R.id.airControlIv)?.postDelayed({
                    mLoading.hide()
                }, 2000)
            }
        }
        // An authenticated tap goes through checkAirControl. Otherwise the tap only shows the
        // two-second loading dialog.
        requireView().findViewById<TextView>(R.id.airControlIv).setOnClickListener {
            UmengEvent.onEventObject(
                requireContext(),
                "vehicle-control",
                "btn",
                "温度"
            )
            if (authState == 2 && userUUID != "") {
                checkAirControl()
            } else {
                vibrator(100)
                if (!mLoading.isAdded) {
                    mLoading.show()
                }
                // 模拟延时
                requireView().findViewById<TextView>(R.id.airControlIv)?.postDelayed({
                    mLoading.hide()
                }, 2000)
            }
        }
        requireView().findViewById<GradientConstraintLayout>(R.id.car_trace_view)
            .setOnClickListener {
                UmengEvent.onEventObject(
                    requireContext(),
                    "vehicle-control-pos",
                    "btn",
                    "开启追踪"
                )
                // The tracking screen gets the plate, the address text shown now, the collect time
                // and the coordinates as strings. All are empty strings until the first location
                // arrives.
                val pairs = arrayOf(
                    "vehPlate" to vehPlate,
                    "address" to requireView().findViewById<CustomFontTextView>(R.id.location_tv).text.toString(),
                    "collectTime" to collectTime,
                    "longitude" to longitude,
                    "latitude" to latitude
                )
                activity?.startActivity(
                    Intent(
                        context,
                        VehicleFindActivity::class.java
                    ).apply {
                        IntentUtils.fillIntentArguments(this, *pairs)
                    })
            }
        // A tap on the address text opens the same tracking screen with the same extras as the
        // trace button.
        requireView().findViewById<CustomFontTextView>(R.id.location_tv)
            .setOnClickListener {
                val pairs = arrayOf(
                    "vehPlate" to vehPlate,
                    "address" to requireView().findViewById<CustomFontTextView>(R.id.location_tv).text.toString(),
                    "collectTime" to collectTime,
                    "longitude" to longitude,
                    "latitude" to latitude
                )
                activity?.startActivity(
                    Intent(
                        context,
                        VehicleFindActivity::class.java
                    ).apply {
                        IntentUtils.fillIntentArguments(this, *pairs)
                    })
            }
        requireView().findViewById<GradientConstraintLayout>(R.id.ve_control)
            .setOnClickListener {
                checkVehicleControl()
            }
        requireView().findViewById<GradientConstraintLayout>(R.id.guard_view_control)
            .setOnClickListener {
                // When sentry mode is on, a tap stops it at once with empty times. When it is off,
                // the start popup opens instead.
                if (guardState) {
                    guardControl("", "")
                } else {
                    guardStartPoPopupWindow?.show()
                }
            }
        requireView().findViewById<ImageView>(R.id.guard_time_edit)
            .setOnClickListener {
                guardStartPoPopupWindow?.show()
            }
        requireView().findViewById<LinearLayout>(R.id.auth_fail_view)
            .setOnClickListener {
                // The tip is placed at the icon's window position, moved down by the len_20
                // dimension, or by 0 when no activity is attached.
                val location = IntArray(2)
                requireView().findViewById<ImageView>(R.id.auth_fail_img)
                    .getLocationInWindow(location)
                location[1] =
                    location[1] + (activity?.getDimensionSize(R.dimen.len_20) ?: 0)
                MiniTipsDialog(activity as Activity)
                    .setText(authStateMsg)
                    .setDialogLocation(location)
                    .show()
            }

        requireView().findViewById<GradientConstraintLayout>(R.id.camera_vedio_view)
            ?.setOnClickListener {
                // The camera screen needs the terminal number, so an empty vdrSim stops here with
                // a toast.
                if (vdrSim == "") {
                    MyToasts.show("vdrSim不能为空")
                } else {
                    val pairs = arrayOf(
                        "vin" to vin,
                        "vdrSim" to vdrSim,
                        "cameras" to cameras
                    )
                    activity?.startActivity(
                        Intent(
                            context,
                            MyCameraActivity::class.java
                        ).apply {
                            IntentUtils.fillIntentArguments(this, *pairs)
                        })
                }
            }
    }


    /**
     * 落锁解锁
     */
    internal fun lockVehicle() {
        // The command is the opposite of the current flag: when the flag says locked, UNLOCK_DOOR
        // is sent.
        val param = JSONObject()
        param.put("onOff", true)
        if (lockVehicle) {
            remoteControl = "UNLOCK_DOOR"
        } else {
            remoteControl = "LOCK_DOOR"
        }
        vibrator(100)
        // Unlike the click handlers, there is no simulated wait here. checkFrom can call this
        // method from onStart after a PIN check.
        if (authState == 2 && userUUID != "") {
            setTimer()
            vehicleMainViewModel.controlVehicles(vin, remoteControl, param.toString())
        }
    }

    /**
     * 寻车
     */
    internal fun findVehicle() {
        // Find-car sends only onOff true. The success toast comes from whichever reply path
        // reports first.
        val param = JSONObject()
        param.put("onOff", true) // 寻车
        remoteControl = "FIND_CAR"
        vibrator(100)
        if (authState == 2 && userUUID != "") {
            setTimer()
            vehicleMainViewModel.controlVehicles(vin, remoteControl, param.toString())
        }
    }

    /**
     * 空气质量监控
     */
    private fun airTestVehicle() {
        // This path has no authentication check. The spinner replaces the switch until
        // hasSwitchStatus(6) swaps them back, and the success reply leaves polling running for
        // switchIndex 6.
        val param = JSONObject()
        param.put("onOff", true)
        remoteControl = "OPEN_AIR_MONITOR"
        vibrator(100)
        switchIndex = 6
        requireView().findViewById<ProgressBar>(R.id.switch_loading_prgbar).visible()
        requireView().findViewById<ImageView>(R.id.btn_ari_switch).invisible()
        setTimer()
        vehicleMainViewModel.controlVehicles(vin, remoteControl, param.toString())

    }

    /**
     * 定时充电
     */
    private fun rechargeVehicle() {
        // Both times are epoch milliseconds as strings. endTime is one hour after scheduledTime,
        // because getDay adds hours: a start of 1,000,000 gives an end of 4,600,000.
        val param = JSONObject()
        param.put("onOff", true) // 定时充电
        param.put("scheduledTime", getDay(0)) // 定时充电
        param.put("endTime", getDay(1)) // 定时充电
        remoteControl = "SCHEDULE_CHARGE"
        vibrator(100)
        switchIndex = 8
        requireView().findViewById<ProgressBar>(R.id.switch_loading_rechargebar).visible()
        requireView().findViewById<ImageView>(R.id.btn_recharge_switch).invisible()
        setTimer()
        vehicleMainViewModel.controlVehicles(vin, remoteControl, param.toString())
    }

    /**
     * Adds the given number of hours to the current time and returns the epoch milliseconds as a
     * decimal string.
     */
    private fun getDay(day: Int): String {
        val calendar: Calendar = Calendar.getInstance()
        calendar.add(Calendar.HOUR, day)
        Timestamp(calendar.timeInMillis)
        return calendar.timeInMillis.toString()
    }

    /**
     * Adds the given number of hours to now and formats the result in the device's default time
     * zone and locale.
     */
    private fun getDayByFormat(day: Int): String {
        val calendar: Calendar = Calendar.getInstance()
        calendar.add(Calendar.HOUR, day)
        val timestamp = Timestamp(calendar.timeInMillis)
        return SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(timestamp)
    }

    /**
     * 车辆控制
     */
    private fun controlVehicle(index: Int, remote: String) {
        // Always sends a real request and starts the spinner on the item that matches index. That
        // spinner is stopped through hasSwitchStatus(7).
        val param = JSONObject()
        param.put("onOff", true)
        remoteControl = remote
        vibrator(100)
        switchControlIndex = index
        vehicleControlPoPopupWindow?.startSwitchConditioner(index.toString(), true)
        setTimer()
        vehicleMainViewModel.controlVehicles(vin, remoteControl, param.toString())
    }

    /**
     * 开启校验pin页面
     */
    internal fun startCheckPin(from: String) {
        // The PIN screen opens in check mode. The from tag comes back through the "carFrom"
        // preference, which onStart reads.
        val pairs = arrayOf(
            "pinType" to CheckPinActivity.PinType.CheckPin,
            "from" to from
        )
        activity?.startActivity(
            Intent(
                context,
                CheckPinActivity::class.java
            ).apply { IntentUtils.fillIntentArguments(this, *pairs) })
    }

    /**
     * 生物认证
     */
    private fun biometric(from: String, block: () -> Unit) {
        // If biometrics have not been enabled, the user is offered to enable them once (while
        // showTouchID is still true) and is otherwise sent to the PIN screen. If they are enabled,
        // the prompt runs, and its callback gets the pending action and its tag.
        if (!SPUtils.getInstance().getBoolean("touchEnable", false)) {
            if (SPUtils.getInstance().getBoolean("showTouchID", true)) {
                showOpenTouch(from)
            } else {
                startCheckPin(from)
            }
        } else {
            BiometricUtils(requireActivity()).biometric(
                requireActivity().resources.getString(R.string.cancel),
                VehicleOverViewFragmentBiometricCallback(block, this, from)
            )
        }
    }

    /**
     * Both buttons clear showTouchID, so the dialog is offered only once. Only a successful prompt
     * stores touchEnable, which sends later biometric calls straight to the prompt.
     */
    private fun showOpenTouch(from: String) {
        ShowMessageDialog(requireContext())
            .setTitleText(R.string.touch_id_enable_title)
            .setContent(R.string.enable_touch_id)
            .onLeftBtnClick {
                SPUtils.getInstance().put("showTouchID", false)
                startCheckPin(from)
                it.dismiss()
            }
            .setRightBtnText(R.string.enable_now)
            .onRightBtnClick {
                SPUtils.getInstance().put("showTouchID", false)
                it.dismiss()
                BiometricUtils(requireActivity()).biometric(
                    requireActivity().resources.getString(R.string.cancel),
                    object : BiometricUtils.FingerprintCallback {
                        override fun onSuccess() {
                            SPUtils.getInstance().put("touchEnable", true)
                        }

                        override fun onCancel() {
                        }

                        override fun onFailed() {
                        }
                    }
                )
            }
            .setOutsideHide(false)
            .show()
    }

    override fun dataObserver() {
        // Each notification is parsed into ErrorNotificationRsp. Four reason types show the
        // banner; any other type is ignored and leaves the banner as it was.
        LiveEventBus.get("notification_topic", String::class.java)
            .observe(this) {
                if (it != null) {
                    val errorNotificationRsp: ErrorNotificationRsp =
                        Gson().fromJson(
                            it, object : TypeToken<ErrorNotificationRsp>() {}.type
                        )
                    // Only the tire-pressure case shows the server's reasonDesc. The other three
                    // show fixed text.
                    when (errorNotificationRsp.reasonType) {
                        "TIRE_PRESSURE_ALRM" -> {//胎压告警
                            requireView().findViewById<ConstraintLayout>(R.id.error_msg_view).visible()
                            requireView().findViewById<TextView>(R.id.error_msg).text =
                                errorNotificationRsp.reasonDesc
                        }
                        "FUEL_LEAKAGE_ALARM" -> {//燃油泄漏报警
                            requireView().findViewById<ConstraintLayout>(R.id.error_msg_view).visible()
                            requireView().findViewById<TextView>(R.id.error_msg).text =
                                "燃油泄漏报警"
                        }
                        "WATER_TEMP_NOTIFY" -> {//水温告警
                            requireView().findViewById<ConstraintLayout>(R.id.error_msg_view).visible()
                            requireView().findViewById<TextView>(R.id.error_msg).text = "水温告警"
                        }
                        "ACTUAL_OIL_NOTIFY" -> {//机油压力告警
                            requireView().findViewById<ConstraintLayout>(R.id.error_msg_view).visible()
                            requireView().findViewById<TextView>(R.id.error_msg).text = "机油压力告警"
                        }
                    }
                }
            }

        //定位
        LiveEventBus.get("fetch_address", String::class.java)
            .observe(this) {
                // The address text set here can replace the one setVehicleValue set from
                // coordinates, whichever comes last.
                requireView().findViewById<CustomFontTextView>(R.id.location_tv).text = it
            }

        LiveEventBus.get("logout_success", String::class.java).observe(this) {
            // After a logout, authState 0 sends later control taps down the simulated path.
            authState = 0
        }

        //重新获取车辆信息
        LiveEventBus.get("refresh_vehicle", String::class.java).observe(this) {
            // Conditions are requested again with the current token, vin and source, the same call
            // onRefresh makes.
            vehicleMainViewModel.vehiclesConditions(token, vin, source)
        }
        //重新获取车辆OTA信息
        LiveEventBus.get("refresh_vehicle_ota", String::class.java).observe(this) {
            vehicleMainViewModel.queryUpgrade(vin)
        }
        //首页tab刷新
        homeViewModel.currentTabData.observe(this) {
            // When tab 1 is shown without a token, the spinner status is reset to "0", the default
            // vehicle image is shown and the charging view is hidden.
            if (it != null) {
                when (it) {
                    1 -> {//我的爱车
                        if (token == "") {
                            LiveEventBus.get<String>("switch_spinner_status")
                                .post("0")
                            requireView().findViewById<ImageView>(R.id.image_panel)
                                .setImageDrawable(context?.getDrawable(R.drawable.img_vehicle_mpv))
                            requireView().findViewById<ConstraintLayout>(R.id.isCharging_view).gone()
                        }
                    }
                }
            }
        }
        //获取车辆vin信息
        LiveEventBus.get("fetch_vehicle_vin", String::class.java)
            .observe(this) {
                // The fields are overwritten before the source check, so a virtual vehicle still
                // updates vin, vdrSim and the other fields used by later taps.
                val rsp: VehicleSourceRsp = Gson().fromJson(
                    it, object : TypeToken<VehicleSourceRsp>() {}.type
                )
                source = rsp.source
                imageUrl = rsp.imageUrl
                vin = rsp.vin
                iccID = rsp.iccid
                vehPlate = rsp.vehPlate
                vdrSim = rsp.vdrSim
                cameras = rsp.cameras
                vehicleListRsp = VehicleListRsp()
                vehicleListRsp?.vin = rsp.vin
                vehicleListRsp?.authStatus = rsp.authStatus
                vehicleListRsp?.iccid = rsp.iccid
                vehicleListRsp?.vdrMsisdn = rsp.vdrMsisdn
                // A source of "1" stops here, so no conditions are requested and no image is
                // loaded for that vehicle.
                if (source == "1") return@observe
                vehicleMainViewModel.vehiclesConditions(token, rsp.vin, rsp.source)
                context?.let { it1 ->
                    Glide.with(it1).load(imageUrl)
                        .into(requireView().findViewById<ImageView>(R.id.image_panel))
                }
            }
        //远程数据返回
        LiveEventBus.get("remote_vehicle", String::class.java)
            .observe(this) {
                if (it != null) {
                    val model: VehicleControlRsp = Gson().fromJson(
                        it, object : TypeToken<VehicleControlRsp>() {}.type
                    )
                    hasRemoteBack(model)
                }
            }

        // On success the panel is filled before the handler runs. On failure or exception the
        // default image is shown and the loading dialog is dismissed.
        quickObserve(vehicleMainViewModel.vehicleData) {
            onSuccess {
                setVehicleValue(it)
                VehicleDataSuccessHandler(this@VehicleOverViewFragment)(it)
            }
            onFailure {
                requireView().findViewById<ImageView>(R.id.image_panel)
                    .setImageDrawable(context?.getDrawable(R.drawable.img_vehicle_mpv))
                VehicleDataFailureHandler(this@VehicleOverViewFragment)(it)
                mLoading.hide()
            }
            onException {
                requireView().findViewById<ImageView>(R.id.image_panel)
                    .setImageDrawable(context?.getDrawable(R.drawable.img_vehicle_mpv))
                MyToasts.show(it.message)
                mLoading.hide()
                VehicleDataExceptionHandler(this@VehicleOverViewFragment)(it)
            }
        }
        quickObserve(vehicleMainViewModel.queryUpgradeData) {
            QueryUpgradeObserver(it)
        }
        // On success the actions area is swapped for the vehicle-control area. On failure or
        // exception a toast is shown and the loading dialog is dismissed before the handler runs.
        quickObserve(vehicleMainViewModel.configVehicleData) {
            onSuccess {
                requireView().findViewById<ConstraintLayout>(R.id.cl_actions).gone()
                requireView().findViewById<GradientConstraintLayout>(R.id.ve_view_control).visible()
                DataObserverConfigLambda(this@VehicleOverViewFragment)(it)
            }
            onFailure {
                MyToasts.show(it)
                mLoading.hide()
                ConfigVehicleFailureHandler(this@VehicleOverViewFragment)(it)
            }
            onException {
                MyToasts.show(it.message)
                mLoading.hide()
                ConfigVehicleExceptionHandler(this@VehicleOverViewFragment)(it)
            }
        }

        quickObserve(vehicleMainViewModel.controlVehicleData) {
            onSuccessRes {
                // Only the string "0" counts as failure here. Any other retCode takes the first
                // branch, and so does a reply that is not a map, because the lookup then yields
                // null.
                if ((it as? Map<*, *>)?.get("retCode") != "0") {
                    // Air monitor (6) and scheduled charging (8) keep polling after this reply.
                    // Every other command stops its timer here.
                    if (switchIndex != 6 && switchIndex != 8) {
                        timer?.cancel()
                    }
                    if (remoteControl == "LOCK_DOOR" || remoteControl == "UNLOCK_DOOR") {
                        // The lock flag is set only after a reply, never when the command is
                        // sent, to the state the command asked for. lockVehicle == true means the
                        // car is locked, so the button offers "解锁".
                        lockVehicle = remoteControl == "LOCK_DOOR"
                        requireView().findViewById<TextView>(R.id.lockVehicleIv).isActivated =
                            lockVehicle

                        MyToasts.show(
                            if (lockVehicle) "远程闭锁操作成功" else "远程解锁操作成功"
                        )
                        if (lockVehicle) {
                            requireView().findViewById<TextView>(R.id.lockVehicleIv).text = "解锁"

                        } else {
                            requireView().findViewById<TextView>(R.id.lockVehicleIv).text = "锁车"
                        }
                        // The stored door-lock state is kept in step with the flag so that
                        // other screens read the same value.
                        SPUtils.getInstance().put("doorLockStatusDriver", lockVehicle)
                    }
                    if (remoteControl == "AIR_CONDITION") {
                        // The air-conditioner state is also set only on a reply, to the onOff that
                        // airControl sent, so the flag and the popup stay paired.
                        airConditionerState = airOnOff
                        requireView().findViewById<TextView>(R.id.airControlIv).isActivated =
                            airConditionerState
                        if (!airConditionerState) {
                            MyToasts.show(
                                "远程关闭空调"
                            )
                            airConditionerControlPoPopupWindow?.closeAirConditioner()
                        } else {
                            MyToasts.show(
                                "远程开启空调"
                            )
                            airConditionerControlPoPopupWindow?.startAirConditioner()
                        }
                    }
                    if (remoteControl == "FIND_CAR") {
                        MyToasts.show("远程寻车操作成功")
                    }
                } else {
                    // Failure stops polling for every command, including 6 and 8.
                    timer?.cancel()
                    MyToasts.show("远程控制失败")
                }
                mLoading.hide()
                ControlVehicleSuccessHandler(this@VehicleOverViewFragment)(it)
            }
            onFailure {
                timer?.cancel()
                MyToasts.show(
                    it
                )
                mLoading.hide()
                ControlVehicleFailureHandler(this@VehicleOverViewFragment)(it)
            }
            onException {
                timer?.cancel()
                MyToasts.show(it.message)
                mLoading.hide()
                ControlVehicleExceptionHandler(this@VehicleOverViewFragment)(it)
            }
        }
        // A successful poll leaves the timer running. Only failure, an exception, or hasTimeAdd's
        // count stops it.
        quickObserve(vehicleMainViewModel.getRemoteData) {
            onSuccess {
                RemoteResultSuccessHandler(this@VehicleOverViewFragment)(it)
                mLoading.hide()
            }
            onFailure {
                timer?.cancel()
                RemoteResultFailureHandler(this@VehicleOverViewFragment)(it)
                mLoading.hide()
            }
            onException {
                timer?.cancel()
                RemoteResultExceptionHandler(this@VehicleOverViewFragment)(it)
                mLoading.hide()
            }
        }
        quickObserve(vehicleMainViewModel.guardVehicleData) {
            GuardVehicleObserver(it)
        }
        quickObserve(vehicleMainViewModel.guardData) {
            onSuccess {

                GuardStateSuccessHandler(this@VehicleOverViewFragment)(it)
            }
        }
    }

    /**
     * The colours and visibility follow the guardState field, not start. Once sentry mode is off,
     * the method returns before the status text is updated.
     */
    internal fun setGuardState(start: Boolean, time: String) {
        requireView().findViewById<TextView>(R.id.shaobing).setTextColor(
            ContextCompat.getColor(
                requireContext(),
                if (guardState) R.color.color_004679 else R.color.color_333333
            )
        )
        requireView().findViewById<TextView>(R.id.shexiang).setTextColor(
            ContextCompat.getColor(
                requireContext(),
                if (guardState) R.color.color_004679 else R.color.black_half
            )
        )
        requireView().findViewById<TextView>(R.id.guard_line).visibility =
            if (guardState) View.VISIBLE else View.GONE
        requireView().findViewById<TextView>(R.id.guard_time).visibility =
            if (guardState) View.VISIBLE else View.GONE
        // Past this point sentry mode is on. start picks the "opening" text; otherwise the booked
        // time is shown together with the edit icon.
        if (!guardState) return
        if (start) {
            requireView().findViewById<TextView>(R.id.guard_time).text =
                requireContext().getString(R.string.opening)
        } else {
            requireView().findViewById<TextView>(R.id.guard_time).text =
                requireContext().getString(R.string.booked_time, time)
            requireView().findViewById<ImageView>(R.id.guard_time_edit).visibility =
                if (guardState) View.VISIBLE else View.GONE
        }
    }


    /**
     * 远程控制回调
     */
    internal fun hasRemoteBack(control: VehicleControlRsp) {
        // Only the exact status "SUCCESS" takes the success branch. Any other value, or null,
        // stops polling and shows the failure toast.
        if (control.status == "SUCCESS") {
            timer?.cancel()
            // This sets the same commanded state as the controlVehicleData observer, so a command
            // answered on both paths still ends in one state.
            if (remoteControl == "LOCK_DOOR" || remoteControl == "UNLOCK_DOOR") {
                lockVehicle = remoteControl == "LOCK_DOOR"
                requireView().findViewById<TextView>(R.id.lockVehicleIv).isActivated = lockVehicle
                MyToasts.show(
                    if (lockVehicle) "远程闭锁操作成功" else "远程解锁操作成功"
                )

                if (lockVehicle) {
                    requireView().findViewById<TextView>(R.id.lockVehicleIv).text = "解锁"

                } else {
                    requireView().findViewById<TextView>(R.id.lockVehicleIv).text = "锁车"
                }
                SPUtils.getInstance().put("doorLockStatusDriver", lockVehicle)
            }
            if (remoteControl == "AIR_CONDITION") {
                airConditionerState = airOnOff
                requireView().findViewById<TextView>(R.id.airControlIv).isActivated =
                    airConditionerState
                if (!airConditionerState) {
                    MyToasts.show(
                        "远程关闭空调"
                    )
                    // The !! relies on initListener having built the popup before any remote reply
                    // arrives.
                    airConditionerControlPoPopupWindow!!.closeAirConditioner()
                } else {
                    MyToasts.show(
                        "远程开启空调"
                    )
                    airConditionerControlPoPopupWindow!!.startAirConditioner()
                }
            }
            if (remoteControl == "FIND_CAR") {
                MyToasts.show("远程寻车操作成功")
            }
        } else {
            timer?.cancel()
            MyToasts.show("远程控制失败")
        }
    }

    /**
     * 更新车辆状态显示
     */
    internal fun setVehicleValue(rsp: VehicleRsp) {
        // The value is either an Int or the text "--", which is why it is typed as Any.
        val mileage: Any =
            if (rsp.vehicleCondition?.distanceToEmpty != null || rsp.vehicleCondition?.distanceToEmptyOnBatteryOnly != null) {
                // The value of this inner if is the battery-only range, or the fuel range when
                // that is null. The distanceToEmpty check above yields nothing that is kept, so
                // the fuel range is read again below. For example, distanceToEmpty 412.6 with a
                // null battery range shows 413, and a battery range of 87.5 shows 88.
                if (rsp.vehicleCondition?.distanceToEmpty != null) {
                    rsp.vehicleCondition?.distanceToEmpty?.roundToInt()
                }
                if (rsp.vehicleCondition?.distanceToEmptyOnBatteryOnly == null) {
                    rsp.vehicleCondition?.distanceToEmpty?.roundToInt() ?: 0
                } else {
                    rsp.vehicleCondition?.distanceToEmptyOnBatteryOnly?.roundToInt()!!
                }
            } else {
                "--"
            }
        // The same text is cached under totalMileage, so "--" is stored too when no range is
        // known.
        requireView().findViewById<TextView>(R.id.endurance_text).text = mileage.toString()
        SPUtils.getInstance().put("totalMileage", mileage.toString())
        // The door statuses are stored only when doorOpenStatus is present; otherwise the
        // previously cached values stay.
        rsp.vehicleCondition?.doorOpenStatus?.let {
            SPUtils.getInstance().put(
                "doorOpenStatusDriver",
                it.doorOpenStatusDriver
            )
        }
        rsp.vehicleCondition?.doorOpenStatus?.let {
            SPUtils.getInstance().put(
                "doorOpenStatusPassenger",
                it.doorOpenStatusPassenger
            )
        }
        // bulbStatus is stored whenever the condition block is present.
        rsp.vehicleCondition?.let {
            SPUtils.getInstance().put(
                "bulbStatus",
                it.bulbStatus
            )
        }

        // The lock status from the server overrides the local flag and label whenever it is
        // present, including a value set earlier by a reply.
        rsp.vehicleCondition?.doorLockStatus?.let {
            SPUtils.getInstance().put(
                "doorLockStatusDriver",
                it.doorLockStatusDriver
            )
            lockVehicle = it.doorLockStatusDriver
            requireView().findViewById<TextView>(R.id.lockVehicleIv).isActivated = lockVehicle
            if (lockVehicle) {
                requireView().findViewById<TextView>(R.id.lockVehicleIv).text = "解锁"
            } else {
                requireView().findViewById<TextView>(R.id.lockVehicleIv).text = "锁车"
            }
        }
        // A missing preClimateActive counts as off for the button, the flag and the popup.
        requireView().findViewById<TextView>(R.id.airControlIv).isActivated =
            rsp.vehicleCondition?.preClimateActive == true
        airConditionerState = rsp.vehicleCondition?.preClimateActive == true

        // The !! relies on initListener having built the popup before vehicle data arrives.
        if (!airConditionerState) {
            airConditionerControlPoPopupWindow!!.closeAirConditioner()
        } else {
            airConditionerControlPoPopupWindow!!.startAirConditioner()
        }
        // The rounded charge feeds both charge texts and the cached value. A null charge shows and
        // stores "--".
        val soc = rsp.vehicleCondition?.soc?.roundToInt()
        requireView().findViewById<TextView>(R.id.soc_num).text =
            if (soc != null) soc.toString() else "--"
        requireView().findViewById<TextView>(R.id.fuelPercentage).text =
            if (rsp.vehicleCondition?.fuelLevel != null) {
                rsp.vehicleCondition?.fuelLevel?.roundToInt().toString()
            } else {
                "--"
            }
        requireView().findViewById<CustomFontTextView>(R.id.soc_num_b).text =
            soc?.toString() ?: "--"
        // A missing charging status counts as not charging and hides the charging view.
        isCharging = rsp.vehicleCondition?.electricVehicleStatus?.isCharging == true
        if (isCharging) {
            requireView().findViewById<ConstraintLayout>(R.id.isCharging_view).visible()
        } else {
            requireView().findViewById<ConstraintLayout>(R.id.isCharging_view).gone()
        }
        SPUtils.getInstance().put("soc", soc?.toString() ?: "--")

        val location = rsp.vehicleCondition?.locationBean
        // Coordinates are used only when longitude is present, and latitude is turned into text as
        // it stands. The address shown is what addressOkhttpGet returns for "longitude,latitude",
        // or null when no activity is attached.
        if (location?.longitude != null) {
            longitude = rsp.vehicleCondition?.locationBean?.longitude.toString()
            latitude = rsp.vehicleCondition?.locationBean?.latitude.toString()
            requireView().findViewById<CustomFontTextView>(R.id.location_tv).text =
                activity?.let { FetchAddress.addressOkhttpGet("$longitude,$latitude", it) }
        } else {
            requireView().findViewById<CustomFontTextView>(R.id.location_tv).text = "暂无车辆定位"
        }

        // A missing collect time leaves the value from an earlier response in place for the
        // tracking screen.
        if (location?.collectTime != null) {
            collectTime = rsp.vehicleCondition?.locationBean?.collectTime.toString()
        }
        // ready has three outcomes: false, true, and null, which shows the default text.
        requireView().findViewById<CustomFontTextView>(R.id.location_t1v).text =
            when (rsp.vehicleCondition?.ready) {
                false -> resources.getString(R.string.vehicle_ready_stop)
                true -> resources.getString(R.string.vehicle_ready_run)
                else -> {
                    resources.getString(R.string.vehicle_ready_default)
                }
            }
    }


    /**
     * Counts polls for the current command. The fifth call makes hastime 5, which is above 4, so
     * it cancels the timer; the first four calls leave polling running.
     */
    internal fun hasTimeAdd() {
        hastime++
        if (hastime > 4) {
            timer?.cancel()
        }
    }


    /**
     * The numbers are the switchIndex values set when commands are sent. Any other value does
     * nothing.
     */
    internal fun hasSwitchStatus(switchStatus: Int) {
        when (switchStatus) {
            1, 2, 3, 4, 5 -> {
                airConditionerControlPoPopupWindow?.startAirLoading(switchIndex, false)
            }
            6 -> {
                requireView().findViewById<ProgressBar>(R.id.switch_loading_prgbar).invisible()
                requireView().findViewById<ImageView>(R.id.btn_ari_switch).visible()
            }
            7 -> {
                vehicleControlPoPopupWindow?.startSwitchConditioner(
                    switchControlIndex.toString(),
                    false
                )
            }
            8 -> {
                requireView().findViewById<ProgressBar>(R.id.switch_loading_rechargebar)
                    .invisible()
                requireView().findViewById<ImageView>(R.id.btn_recharge_switch).visible()
            }
        }
    }


    /**
     * Every state except 2 blanks the readings, shows the bind area and posts "unauth" and
     * "load_auth_success" on the event bus. Only state 2 requests the vehicle config and enables
     * pull-to-refresh.
     */
    internal fun hasAuthStatus(authStatus: Int) {
        when (authStatus) {
            0 -> {//未绑定
                requireView().findViewById<LinearLayout>(R.id.bind_context).visible()
                unAuthVehicleStatus()
                requireView().findViewById<ConstraintLayout>(R.id.isCharging_view).gone()
                requireView().findViewById<ConstraintLayout>(R.id.mileage_soc_view).gone()
                requireView().findViewById<GradientConstraintLayout>(R.id.ve_view_control).gone()
                requireView().findViewById<LinearLayout>(R.id.auth_fail_view).gone()
                requireView().findViewById<ConstraintLayout>(R.id.cl_actions).visible()
                // Other screens learn the vehicle is not authenticated through this event, and
                // "load_auth_success" is posted right after it.
                LiveEventBus.get<String>("auth_status").post("unauth")
                LiveEventBus.get<String>("load_auth_success")
                    .post("load_auth_success")
                // The click listener is set again on every call. It opens identity authentication
                // with the current vin and iccID.
                requireView().findViewById<TextView>(R.id.mBtnLogin_ov).apply {

                    this?.text = "去实名认证"
                    this?.isEnabled = true
                    this?.background = requireContext().getDrawable(R.drawable.btn_common_press)
                    this?.setOnClickListener {
                        val pairs = arrayOf(
                            "vin" to vin,
                            "iccID" to iccID
                        )
                        activity?.startActivity(
                            Intent(
                                this@VehicleOverViewFragment.context,
                                IdentityAuthenticationActivity::class.java
                            ).apply {
                                IntentUtils.fillIntentArguments(this, *pairs)
                            })
                    }
                }
            }
            1, 4 -> {//待认证、审核中
                requireView().findViewById<LinearLayout>(R.id.bind_context).visible()
                unAuthVehicleStatus()
                requireView().findViewById<ConstraintLayout>(R.id.isCharging_view).gone()
                requireView().findViewById<ConstraintLayout>(R.id.mileage_soc_view).gone()
                requireView().findViewById<GradientConstraintLayout>(R.id.ve_view_control).gone()
                requireView().findViewById<LinearLayout>(R.id.auth_fail_view).gone()
                requireView().findViewById<ConstraintLayout>(R.id.cl_actions).visible()
                LiveEventBus.get<String>("auth_status").post("unauth")
                LiveEventBus.get<String>("load_auth_success")
                    .post("load_auth_success")
                requireView().findViewById<TextView>(R.id.mBtnLogin_ov).apply {
                    this?.text = "审核中"
                    // While a review is pending the button is disabled, so the listener set in
                    // states 0 and 3 cannot fire.
                    this?.background = requireContext().getDrawable(R.drawable.btn_common_disable)
                    this?.isEnabled = false
                }
            }
            // This state does not post the auth events; it asks for the vehicle config, which the
            // configVehicleData observer handles.
            2 -> {//已认证
                vehicleMainViewModel.configVehicles(vin)
                requireView().findViewById<LinearLayout>(R.id.bind_context).gone()
                requireView().findViewById<ConstraintLayout>(R.id.cl_actions).gone()
                requireView().findViewById<ConstraintLayout>(R.id.mileage_soc_view).visible()
                requireView().findViewById<GradientConstraintLayout>(R.id.ve_view_control).visible()
                requireView().findViewById<ConstraintLayout>(R.id.lactions).visible()
                requireView().findViewById<SmartRefreshLayout>(R.id.srl_main).setEnableRefresh(true)
            }
            3 -> {//认证失败
                requireView().findViewById<LinearLayout>(R.id.bind_context).visible()
                unAuthVehicleStatus()
                requireView().findViewById<LinearLayout>(R.id.auth_fail_view).visible()
                requireView().findViewById<ConstraintLayout>(R.id.isCharging_view).gone()
                requireView().findViewById<ConstraintLayout>(R.id.mileage_soc_view).gone()
                requireView().findViewById<GradientConstraintLayout>(R.id.ve_view_control).gone()
                requireView().findViewById<ConstraintLayout>(R.id.cl_actions).visible()
                LiveEventBus.get<String>("auth_status").post("unauth")
                LiveEventBus.get<String>("load_auth_success")
                    .post("load_auth_success")
                requireView().findViewById<TextView>(R.id.mBtnLogin_ov).apply {
                    this?.text = "去实名认证"
                    this?.isEnabled = true
                    this?.background = requireContext().getDrawable(R.drawable.btn_common_press)
                    this?.setOnClickListener {
                        val pairs = arrayOf(
                            "vin" to vin,
                            "iccID" to iccID
                        )
                        activity?.startActivity(
                            Intent(
                                this@VehicleOverViewFragment.context,
                                IdentityAuthenticationActivity::class.java
                            ).apply {
                                IntentUtils.fillIntentArguments(this, *pairs)
                            })
                    }
                }
            }
        }
    }

    /**
     * Clears the three readings to "--" and hides the actions row, but keeps its space because it
     * is made invisible, not gone. It also shows the config control.
     */
    private fun unAuthVehicleStatus() {
        requireView().findViewById<TextView>(R.id.endurance_num).text = "--"
        requireView().findViewById<TextView>(R.id.endurance_text).text = "--"
        requireView().findViewById<TextView>(R.id.soc_num).text = "--"
        requireView().findViewById<ConstraintLayout>(R.id.lactions).invisible()
        requireView().findViewById<GradientConstraintLayout>(R.id.config_control).visible()
    }


    /**
     * Returns true only when a non-empty PIN is stored. Otherwise it shows the dialog and returns
     * false, so the caller does nothing; the set button opens the PIN screen in SetPin mode.
     */
    private fun checkSetPin(): Boolean {
        val storedPin = SPUtils.getInstance().getString("PIN")
        if (storedPin.isEmpty()) {
            ShowMessageDialog(requireContext())
                .setContent(getString(R.string.without_set_pin_tips))
                .setLeftBtnText("下次再说")
                .onLeftBtnClick {
                    it.dismiss()
                }
                .setRightBtnText("去设置")
                .onRightBtnClick {
                    activity?.startActivity(
                        Intent(
                            context,
                            CheckPinActivity::class.java
                        ).apply {
                            IntentUtils.fillIntentArguments(
                                this,
                                "pinType" to CheckPinActivity.PinType.SetPin
                            )
                        })
                    it.dismiss()
                }
                .show()
        } else {
            return true
        }
        return false
    }

    /**
     * 检查是否有操作即将继续
     */
    private fun checkFrom(from: String) {
        // Tags come from startCheckPin and biometric. An empty or unknown tag does nothing.
        if (from.isEmpty()) {
            return
        }
        when (from) {
            "airControl" -> {//空调开关
                airConditionerControlPoPopupWindow?.show()
            }
            "lockVehicle" -> {//落锁
                lockVehicle()
            }
            "findVehicle" -> {//寻车
                findVehicle()
            }
            "vehicleControl" -> {//车控
                vehicleControlPoPopupWindow?.show()
            }
        }
    }

    /**
     * 震动提示
     */
    private fun vibrator(time: Long) {
        // Always vibrates for 100 ms. API 26 and above uses a one-shot VibrationEffect at default
        // amplitude; older versions use the duration-only call.
        val vibrator = requireContext().getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val vibrationEffect = VibrationEffect.createOneShot(
                100,
                VibrationEffect.DEFAULT_AMPLITUDE
            )
            vibrator.vibrate(
                vibrationEffect
            )
        } else {
            vibrator.vibrate(100)
        }
    }

    /**
     * Cancelling here stops any polling task that would otherwise keep running after the fragment
     * is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        timer?.cancel()
    }

    /**
     * Pull-to-refresh asks for conditions again with the current token, vin and source.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        vehicleMainViewModel.vehiclesConditions(token, vin, source)
    }

    override fun onStart() {
        super.onStart()
        // The pending action runs before the key is cleared, so an action tagged on the PIN screen
        // runs once, the next time this fragment starts.
        val from = SPUtils.getInstance().getString("carFrom")
        checkFrom(from)
        SPUtils.getInstance().put("carFrom", "")
    }

}
