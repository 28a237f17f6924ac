/*
 * Drives HomeActivity's vehicle tab and the vehicle screens it opens under Robolectric. Users and
 * cars are seeded in State, and car state and trips in VehicleApi and VehicleMoreApi; the tests
 * then check both the views and what those objects recorded. Most tests go through readyOverview,
 * which signs in an owner with one car and opens bottom item 1. It then waits until SPUtils holds
 * a vehicleRsp containing the VIN, so the overview has status to show. Remote commands check the
 * safety PIN first: with a pinPass of now they run directly; otherwise the tap offers fingerprint
 * unlock and then CheckPinActivity. Popups, dialogs and started activities are reached through
 * Robolectric shadows, and AppDriver advances the app between steps.
 */
package com.jallaza.glinx

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.GridView
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.Spinner
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.amap.api.maps.MapView
import com.blankj.utilcode.util.SPUtils
import com.google.android.material.tabs.TabLayout
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx
import com.jallaza.glinx.account.ui.LoginActivity
import com.jallaza.glinx.home.ui.HomeActivity
import com.jallaza.glinx.utils.DateUtils
import com.jallaza.glinx.vehicle.ui.BabDriveActivity
import com.jallaza.glinx.vehicle.ui.CheckPinActivity
import com.jallaza.glinx.vehicle.ui.IdentityAuthenticationActivity
import com.jallaza.glinx.vehicle.ui.ResultActivity
import com.jallaza.glinx.vehicle.ui.VehicleBindActivity
import com.jallaza.glinx.vehicle.ui.VehicleBindToastActivity
import com.jallaza.glinx.vehicle.ui.VehicleFindActivity
import com.jallaza.glinx.vehicle.ui.VehicleInfoConfigFragment
import com.jallaza.glinx.vehicle.ui.VehicleLightFragment
import com.jallaza.glinx.vehicle.ui.VehicleOTAFragment
import com.jallaza.glinx.vehicle.ui.VehicleOverViewFragment
import com.jallaza.glinx.vehicle.ui.VehicleTravelHistoryActivity
import com.jallaza.glinx.vehicle.ui.VehicleTravelHistoryDetailActivity
import com.jallaza.glinx.vehicle.ui.VehicleUpdateInfoActivity
import com.jallaza.standin.StandInServer
import com.jallaza.standin.State
import com.jallaza.standin.VehicleApi
import com.jallaza.standin.VehicleMoreApi
import com.luck.picture.lib.config.PictureSelectionConfig
import com.luck.picture.lib.entity.LocalMedia
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.sdk.charge.activity.login.AuthorizeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.util.Date

/**
 * The vehicle tab for a car owner — my cars, the overview with status and configuration, remote control behind
 * the safety PIN, the sentinel, the configuration page and finding the car.
 */
@RunWith(RobolectricTestRunner::class)
class VehicleTabTest {

    /**
     * VIN of the car that signIn(withCar = true) adds. It is 17 characters, while the binding form
     * rejects shorter ones.
     */
    private val vin = "LJ1EFAUU0N1000001"

    @Before
    fun setUp() {
        StandInServer.start()
        State.reset()
        VehicleApi.reset()
        VehicleMoreApi.reset()
        // Cleared so no token, vin, PIN or pinPass from another test carries over.
        SPUtils.getInstance().clear()
        AppDriver.grantPermissions()
        SPUtils.getInstance().put("isFirstLaunch", false)
        SPUtils.getInstance().put("welcome", "welcome")
    }

    /** Signs in a new owner; with a car, a real (source 0) light vehicle whose owner passed real-name checks. */
    private fun signIn(withCar: Boolean) {
        val u = State.addUser("13900000010", "Test1234")
        SPUtils.getInstance().put("token", State.issueToken(u))
        SPUtils.getInstance().put("userUUID", u.uuid)
        SPUtils.getInstance().put("mobile", "13900000010")
        // The second-to-last argument is the real-name status: "2" here, "0" for an owner still to
        // register. The last is the source named above.
        if (withCar) State.vehicles += State.Vehicle(vin, u.uuid, "浙A12345", "轻卡 K1", "演示品牌", "轻卡", "898600000001", "2", "0")
    }

    /**
     * Takes an existing controller, so a test can later pause, stop or destroy the same
     * HomeActivity. Bottom item 1 is the vehicle tab.
     */
    private fun vehicleTab(controller: ActivityController<HomeActivity> = Robolectric.buildActivity(HomeActivity::class.java).setup()): HomeActivity {
        val home = controller.get()
        val navigator = home.findViewById<BottomNavigationViewEx>(R.id.mainNavigator)
        navigator.selectedItemId = navigator.menu.getItem(1).itemId
        AppDriver.run(500)
        return home
    }

    /**
     * Depth-first through each fragment's childFragmentManager, because the vehicle pages sit
     * inside the tab's fragment. Returns the first instance of type, or null.
     */
    private fun find(fm: FragmentManager, type: Class<out Fragment>): Fragment? {
        for (f in fm.fragments) {
            if (type.isInstance(f)) return f
            find(f.childFragmentManager, type)?.let { return it }
        }
        return null
    }

    /**
     * requireView throws if the overview fragment has no view yet.
     */
    private fun overview(home: FragmentActivity) = find(home.supportFragmentManager, VehicleOverViewFragment::class.java)!!.requireView()

    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    @Test
    fun myCarsListsTheOwnersPlatesAndOpensTheLightVehiclePage() {
        signIn(withCar = true)
        val home = vehicleTab()
        val spinner = home.findViewById<Spinner>(R.id.spinner)
        // Two entries: the owner's one plate, then the bind-car row at the end.
        assertTrue(AppDriver.until(8000) { spinner.adapter?.count == 2 })
        assertEquals("浙A12345", spinner.adapter.getItem(0))
        assertEquals("+ 绑定车辆", spinner.adapter.getItem(1))
        // For this car the tab is expected to show VehicleLightFragment.
        assertTrue(AppDriver.until(8000) { find(home.supportFragmentManager, VehicleLightFragment::class.java)?.isVisible == true })
        // The chosen car's VIN is stored under vin in SPUtils;
        // choosingAnotherCarShowsThatCarsTripTotals waits on this key when the car changes.
        assertEquals(vin, SPUtils.getInstance().getString("vin"))
    }

    @Test
    fun anOwnerWithoutCarsIsOfferedBinding() {
        signIn(withCar = false)
        val home = vehicleTab()
        val bind = home.findViewById<TextView>(R.id.mBtnLogin_ov)
        assertTrue(AppDriver.until(8000) { bind.text == "绑定车辆" })
        bind.performClick()
        val form = AppDriver.followNext()
        assertTrue(form is VehicleBindActivity)
        // 未选行驶证、VIN 不足 17 位：提交时提示错误，不发请求
        form!!.findViewById<EditText>(R.id.vinEt).setText("LJ1EFAUU0")
        form.findViewById<TextView>(R.id.mBtnOCR).performClick()
        assertTrue(form.findViewById<View>(R.id.vinEt_error).isShown)
        assertTrue(form.findViewById<View>(R.id.license_img_error).isShown)
    }

    @Test
    fun overviewShowsTheCarsStatusAndStoresItForTheConfigurationPage() {
        signIn(withCar = true)
        // 56.6 is expected on screen rounded to 57.
        VehicleApi.car(vin).soc = 56.6f
        val home = vehicleTab()
        // vehicleRsp contains the VIN once the status response has been stored, so the overview
        // has data.
        assertTrue(AppDriver.until(10000) { SPUtils.getInstance().getString("vehicleRsp").contains(vin) })
        AppDriver.run(500)
        val page = overview(home)
        assertEquals("57", text(page, R.id.soc_num))
        // The button label names the action it would take: 解锁 while the car is locked.
        assertEquals("解锁", text(page, R.id.lockVehicleIv))
        // The stored configuration, configurationCar, includes a LOCK_DOOR entry for this car.
        assertTrue(SPUtils.getInstance().getString("configurationCar").contains("LOCK_DOOR"))
    }

    @Test
    fun lockButtonUnlocksTheCarAndTheNewStateIsShown() {
        signIn(withCar = true)
        SPUtils.getInstance().put("PIN", "123456")
        // A PIN plus a pinPass of now let the lock command run without the PIN page.
        SPUtils.getInstance().put("pinPass", DateUtils.date2String(Date()))
        val home = vehicleTab()
        assertTrue(AppDriver.until(10000) { SPUtils.getInstance().getString("vehicleRsp").contains(vin) })
        AppDriver.run(500)
        val lock = overview(home).findViewById<TextView>(R.id.lockVehicleIv)
        assertEquals("解锁", lock.text.toString())
        lock.performClick()
        // After unlocking, the label turns to 锁车 and the car in VehicleApi is no longer locked.
        assertTrue(AppDriver.until(5000) { lock.text.toString() == "锁车" })
        assertFalse(VehicleApi.car(vin).locked)
    }

    /** The overview of a signed-in owner's car once its status and configuration are in; the PIN passed a moment ago. */
    private fun readyOverview(pinPassed: Boolean = true): Pair<HomeActivity, View> {
        signIn(withCar = true)
        // 1234 is the PIN the tests enter as the right one.
        SPUtils.getInstance().put("PIN", "1234")
        // Without pinPass, remote commands go through the fingerprint offer and the PIN page.
        if (pinPassed) SPUtils.getInstance().put("pinPass", DateUtils.date2String(Date()))
        val home = vehicleTab()
        assertTrue(AppDriver.until(10000) { SPUtils.getInstance().getString("vehicleRsp").contains(vin) })
        AppDriver.run(500)
        return home to overview(home)
    }

    /**
     * The most recently shown PopupWindow anywhere in the app, so it is read right after the tap
     * that opens one.
     */
    private fun popup(): PopupWindow = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow

    /** Lays out a shown popup as on a 720x1280 screen, so list cells exist. */
    private fun laidOut(popup: PopupWindow): View = popup.contentView.apply {
        // A GridView only creates its child views after measure and layout, so childCount stays 0
        // without this.
        measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY))
        layout(0, 0, 720, 1280)
    }

    /** Types digits into a PasswordInputView as the keyboard does, one at a time. */
    private fun typePin(view: View, digits: String) {
        // Finds the first EditText child of the PIN view and appends one digit at a time, so each
        // text change is seen as it would be with the keyboard.
        val input = (0 until (view as ViewGroup).childCount).map { view.getChildAt(it) }.first { it is EditText } as EditText
        digits.forEach { input.append(it.toString()) }
        AppDriver.run(100)
    }

    /** Taps lock without a recent PIN pass: the fingerprint offer comes first; declining it opens the PIN page. */
    private fun pinPageFromLockTap(lock: View): CheckPinActivity {
        lock.performClick()
        val offer = ShadowDialog.getLatestDialog()
        // Without a recent pinPass, the tap first shows the fingerprint offer dialog.
        assertEquals("开启指纹解锁", offer.findViewById<TextView>(R.id.dialog_message_title).text.toString())
        // dialog_message_left declines the offer, which leads to CheckPinActivity.
        offer.findViewById<View>(R.id.dialog_message_left).performClick()
        return AppDriver.followNext() as CheckPinActivity
    }

    @Test
    fun remoteUnlockAsksForTheSafetyPinAndRunsOnceItIsRight() {
        signIn(withCar = true)
        SPUtils.getInstance().put("PIN", "1234")
        // The controller is kept so HomeActivity can be paused and stopped while the PIN page is
        // on top, then restarted.
        val controller = Robolectric.buildActivity(HomeActivity::class.java).setup()
        val home = controller.get()
        val navigator = home.findViewById<BottomNavigationViewEx>(R.id.mainNavigator)
        navigator.selectedItemId = navigator.menu.getItem(1).itemId
        assertTrue(AppDriver.until(10000) { SPUtils.getInstance().getString("vehicleRsp").contains(vin) })
        AppDriver.run(500)
        val lock = overview(home).findViewById<TextView>(R.id.lockVehicleIv)
        val pin = pinPageFromLockTap(lock)
        controller.pause().stop()
        typePin(pin.findViewById(R.id.input_pin_view), "0000")
        // A wrong PIN shows the error and leaves the page open.
        assertEquals("安全码错误", pin.findViewById<TextView>(R.id.input_pin_error).text.toString())
        assertFalse(pin.isFinishing)
        typePin(pin.findViewById(R.id.input_pin_view), "1234")
        // The right PIN finishes the PIN page straight away.
        assertTrue(pin.isFinishing)
        // restart().resume() brings HomeActivity back to the front before the test waits for the
        // unlock.
        controller.restart().resume()
        assertTrue(AppDriver.until(5000) { lock.text.toString() == "锁车" })
        assertFalse(VehicleApi.car(vin).locked)
        // 30 分钟内的后续指令不再要安全码
        val page = overview(home)
        page.findViewById<View>(R.id.findVehicleIv).performClick()
        // Find-car runs without asking for the PIN again.
        assertTrue(AppDriver.until(5000) { ShadowToast.getTextOfLatestToast() == "远程寻车操作成功" })
        page.findViewById<View>(R.id.airControlIv).performClick()
        AppDriver.run(200)
        // Air control opens its popup directly, not the PIN page.
        assertTrue(popup().isShowing)
    }

    @Test
    fun aSlowCarEndsInTheCommandedLockAndAirState() {
        val car = VehicleApi.car(vin)
        // airOn is set before the overview loads, so the first status shows the air conditioning
        // on.
        car.airOn = true
        val (_, page) = readyOverview()
        // wakeMillis is set only after loading, so only the commands below wait for the car.
        car.wakeMillis = 3500
        val lock = page.findViewById<TextView>(R.id.lockVehicleIv)
        lock.performClick()
        // 轮询先读到结果，指令应答随后才到：仍是解锁后的状态
        assertTrue(AppDriver.until(3000) { lock.text.toString() == "锁车" })
        // run(3500) lets the late command reply arrive, and the label must not flip back.
        AppDriver.run(3500)
        assertEquals("锁车", lock.text.toString())
        assertEquals("远程解锁操作成功", ShadowToast.getTextOfLatestToast())
        assertFalse(car.locked)
        page.findViewById<View>(R.id.airControlIv).performClick()
        AppDriver.run(200)
        val air = popup().contentView
        assertTrue(air.findViewById<View>(R.id.imageView2).isActivated)
        air.findViewById<View>(R.id.imageView2).performClick()
        // Turning the air off must show in the popup and stay that way after the late reply.
        assertTrue(AppDriver.until(3000) { !air.findViewById<View>(R.id.imageView2).isActivated })
        AppDriver.run(3500)
        assertFalse(air.findViewById<View>(R.id.imageView2).isActivated)
        // The overview's air button loses its activated state as well.
        assertFalse(page.findViewById<View>(R.id.airControlIv).isActivated)
        assertFalse(car.airOn)
        // 关闭后温度停在下限 18（车型的 18–26 档），减按钮不再出现
        assertEquals("18", air.findViewById<TextView>(R.id.temperatureTv).text.toString())
        assertNotEquals(View.VISIBLE, air.findViewById<View>(R.id.lessenTemperatureBtn).visibility)
    }

    @Test
    fun findMyCarReadsTheResultBackWhileTheCarWakesAndNoCommandCrashes() {
        // Uncaught exceptions on the main thread are collected here, and the original handler is
        // restored in finally.
        val crashes = mutableListOf<Throwable>()
        val main = Thread.currentThread()
        val before = main.uncaughtExceptionHandler
        main.setUncaughtExceptionHandler { _, e -> crashes += e }
        try {
            val (_, page) = readyOverview()
            VehicleApi.car(vin).wakeMillis = 4000
            page.findViewById<View>(R.id.findVehicleIv).performClick()
            // 指令尚无应答（车辆唤醒中）：轮询读到结果
            assertTrue(AppDriver.until(3000) { ShadowToast.getTextOfLatestToast() == "远程寻车操作成功" })
            // Lets the late command reply arrive after polling has already read the result.
            AppDriver.run(3500)
        } finally {
            main.uncaughtExceptionHandler = before
        }
        // No exception may have reached the main thread's handler.
        assertEquals(emptyList<Throwable>(), crashes)
    }

    @Test
    fun aFailedStatusRefreshShowsWhyAndStopsTheSpinner() {
        val (home, page) = readyOverview()
        // With the car gone from State, the next status query fails with 未找到该车辆.
        State.vehicles.clear()
        // The window is laid out before autoRefresh, whose return value is asserted true.
        layOut(home)
        val refresh = page.findViewById<SmartRefreshLayout>(R.id.srl_main)
        assertTrue(refresh.autoRefresh())
        assertTrue(AppDriver.until(5000) { ShadowToast.getTextOfLatestToast() == "未找到该车辆" })
        // The failure must also end the refresh, so the layout goes back to RefreshState.None. The
        // message shows the state if it does not.
        assertTrue("refresh ${refresh.state}", AppDriver.until(3000) { refresh.state == RefreshState.None })
    }

    @Test
    fun fourWrongPinsLockRemoteControlForTheDay() {
        val (_, page) = readyOverview(pinPassed = false)
        val lock = page.findViewById<TextView>(R.id.lockVehicleIv)
        val pin = pinPageFromLockTap(lock)
        val error = pin.findViewById<TextView>(R.id.input_pin_error)
        typePin(pin.findViewById(R.id.input_pin_view), "0000")
        typePin(pin.findViewById(R.id.input_pin_view), "1111")
        // After two wrong PINs two tries remain, so the fourth wrong one is the last.
        assertEquals("安全码错误，还可输入2次", error.text.toString())
        typePin(pin.findViewById(R.id.input_pin_view), "2222")
        typePin(pin.findViewById(R.id.input_pin_view), "3333")
        // The fourth wrong PIN closes the page with the too-many-tries toast.
        assertTrue(pin.isFinishing)
        assertEquals("输入错误次数过多，请稍后再试", ShadowToast.getTextOfLatestToast())
        // Clears the toasts so the next assertion sees only a new one.
        ShadowToast.reset()
        lock.performClick()
        AppDriver.run(300)
        // A later tap shows the same toast, starts no activity and sends no command, so the car
        // stays locked.
        assertEquals("输入错误次数过多，请稍后再试", ShadowToast.getTextOfLatestToast())
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
        assertTrue(VehicleApi.car(vin).locked)
    }

    @Test
    fun airConditionerStartsAtTheChosenTemperatureAndTimeAndHeatsTheDriversSeat() {
        val (_, page) = readyOverview()
        page.findViewById<TextView>(R.id.airControlIv).performClick()
        AppDriver.run(200)
        val window = popup()
        assertTrue(window.isShowing)
        val air = window.contentView
        // The starting temperature is read, not fixed; two taps must raise it by exactly 2.
        val shown = air.findViewById<TextView>(R.id.temperatureTv).text.toString().toInt()
        air.findViewById<View>(R.id.addTemperatureBtn).performClick()
        air.findViewById<View>(R.id.addTemperatureBtn).performClick()
        air.findViewById<View>(R.id.addTimeBtn).performClick()
        assertEquals("${shown + 2}", air.findViewById<TextView>(R.id.temperatureTv).text.toString())
        // One tap on time shows 5, and the car receives it as 300 seconds.
        assertEquals("5", air.findViewById<TextView>(R.id.timeTv).text.toString())
        air.findViewById<View>(R.id.imageView2).performClick()
        assertTrue(AppDriver.until(5000) { air.findViewById<View>(R.id.imageView2).isActivated })
        val car = VehicleApi.car(vin)
        assertTrue(car.airOn)
        assertEquals(shown + 2, car.airTemp)
        assertEquals(300, car.airSeconds)
        // Once the air is on, the overview's air button is activated too.
        assertTrue(page.findViewById<View>(R.id.airControlIv).isActivated)
        air.findViewById<View>(R.id.main_seat).performClick()
        // seatHeat index 1 is the seat main_seat controls. Its loading view must be hidden once
        // the reply is in.
        assertTrue(AppDriver.until(5000) { car.seatHeat[1] == 1 && !air.findViewById<View>(R.id.main_seat_loading).isShown })
    }

    @Test
    fun vehicleControlPopupTurnsOnTheLowBeam() {
        val (_, page) = readyOverview()
        page.findViewById<View>(R.id.ve_control).performClick()
        AppDriver.run(200)
        // laidOut makes the grid create its cells.
        val grid = laidOut(popup()).findViewById<GridView>(R.id.ve_gridview)
        // Two controls are listed, with 近光灯 first.
        assertEquals(2, grid.childCount)
        assertEquals("近光灯", grid.getChildAt(0).findViewById<TextView>(R.id.control_text).text.toString())
        grid.getChildAt(0).findViewById<ImageView>(R.id.btn_ari_switch).performClick()
        assertTrue(AppDriver.until(5000) { VehicleApi.car(vin).lowLight })
        // The test waits for the switch to be visible again after the command.
        assertTrue(AppDriver.until(2000) { grid.getChildAt(0).findViewById<View>(R.id.btn_ari_switch).visibility == View.VISIBLE })
        // Only the low beam is on; the high beam stays off.
        assertFalse(VehicleApi.car(vin).highLight)
    }

    @Test
    fun sentinelStartsForTheChosenHoursShowsAfterRefreshAndStops() {
        // The sentinel tests set both VDR numbers on the car before the overview loads.
        VehicleApi.car(vin).vdrSim = "1064800000001"
        VehicleApi.car(vin).vdrMsisdn = "14800000001"
        val (home, page) = readyOverview()
        page.findViewById<View>(R.id.guard_view_control).performClick()
        AppDriver.run(200)
        val guard = popup().contentView
        guard.findViewById<View>(R.id.addTimeBtn).performClick()
        guard.findViewById<View>(R.id.addTimeBtn).performClick()
        // Two taps bring the hours shown to 3.
        assertEquals("3", guard.findViewById<TextView>(R.id.timeTv).text.toString())
        guard.findViewById<View>(R.id.closeAirConditionerBtn).performClick()
        val car = VehicleApi.car(vin)
        assertTrue(AppDriver.until(5000) { car.guardOn })
        assertEquals("哨兵模式已开启", ShadowToast.getTextOfLatestToast())
        val format = java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        // guardEnd minus guardStart must be exactly 3 hours, that is 10,800,000 ms.
        assertEquals(3 * 3600_000L, format.parse(car.guardEnd).time - format.parse(car.guardStart).time)
        // 下拉刷新：状态、配置、哨兵信息依次重新获取
        val fragment = find(home.supportFragmentManager, VehicleOverViewFragment::class.java) as VehicleOverViewFragment
        // onRefresh is called on the fragment directly, with its refresh layout as the argument.
        fragment.onRefresh(page.findViewById(R.id.srl_main))
        val time = page.findViewById<TextView>(R.id.guard_time)
        // After the refresh, the sentinel time view shows it running.
        assertTrue(AppDriver.until(8000) { time.isShown && time.text.toString() == "开启中" })
        page.findViewById<View>(R.id.guard_view_control).performClick()
        // Tapping the sentinel control again stops it.
        assertTrue(AppDriver.until(5000) { !car.guardOn })
    }

    @Test
    fun aBookedSentinelShowsItsStartTime() {
        val car = VehicleApi.car(vin)
        car.vdrSim = "1064800000001"
        car.vdrMsisdn = "14800000001"
        // Tomorrow's date keeps the booked start in the future on any day the test runs.
        val day = java.time.LocalDate.now().plusDays(1)
        car.guardOn = true
        car.guardStart = "$day 21:15:00"
        car.guardEnd = "$day 23:15:00"
        val (_, page) = readyOverview()
        val time = page.findViewById<TextView>(R.id.guard_time)
        assertTrue(AppDriver.until(8000) { time.isShown })
        // A booked start that is still ahead shows as 预约时间 plus its HH:mm time.
        assertEquals("预约时间 21:15", time.text.toString())
    }

    @Test
    fun configurationPageShowsMileageDoorsAndLightsOfTheCar() {
        // 12345.6 km must show rounded as 12346km.
        VehicleApi.car(vin).mileage = 12345.6f
        VehicleApi.car(vin).lowLight = true
        val (home, _) = readyOverview()
        val tabs = home.findViewById<TabLayout>(R.id.vehicle_tl_title)
        // Tab 1 of the vehicle page is the configuration page.
        tabs.getTabAt(1)!!.select()
        AppDriver.run(500)
        val info = find(home.supportFragmentManager, VehicleInfoConfigFragment::class.java)!!.requireView()
        val grid = info.findViewById<GridView>(R.id.gridview_info)
        val cells = (0 until grid.adapter.count).map {
            // getView with a null convertView builds each cell straight from the adapter, so no
            // layout pass is needed.
            val cell = grid.adapter.getView(it, null, grid)
            text(cell, R.id.name) to text(cell, R.id.value)
        }
        // Cells are checked in order: mileage, doors locked, lights on.
        assertEquals(listOf("总里程" to "12346km", "车门" to "已锁", "车灯" to "开启"), cells)
    }

    @Test
    fun findMyCarFlashesAndHonksTracksTheCarAndNavigatesToIt() {
        val (_, page) = readyOverview()
        page.findViewById<View>(R.id.findVehicleIv).performClick()
        assertTrue(AppDriver.until(5000) { ShadowToast.getTextOfLatestToast() == "远程寻车操作成功" })
        // lastCommand records FIND_CAR as the command the app sent.
        assertEquals("FIND_CAR", VehicleApi.car(vin).lastCommand)
        page.findViewById<View>(R.id.car_trace_view).performClick()
        val find = AppDriver.followNext()
        assertTrue(find is VehicleFindActivity)
        assertEquals("浙A12345", find!!.findViewById<TextView>(R.id.find_vehicle_code).text.toString())
        val track = find.findViewById<TextView>(R.id.find_start_track)
        assertEquals("开始追踪", track.text.toString())
        track.performClick()
        assertTrue(AppDriver.until(5000) { VehicleApi.car(vin).tracking })
        // Tracking is requested with trackInterval 10.
        assertEquals(10, VehicleApi.car(vin).trackInterval)
        // While tracking runs, the button shows the loading text.
        assertEquals("加载中…", track.text.toString())
        find.findViewById<View>(R.id.find_vehicle_btn).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        val list = dialog.findViewById<ViewGroup>(R.id.dialog_list_view)
        (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.title)?.text == "高德地图" }.performClick()
        val nav: Intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, nav.action)
        // The navigation intent is a geo: URI that starts with the car's coordinates.
        assertTrue(nav.data.toString().startsWith("geo:30.2741,120.1551"))
    }

    /** Selects the vehicle page's tab labelled [label] once it is there. */
    private fun openTab(home: FragmentActivity, label: String) {
        val tabs = home.findViewById<TabLayout>(R.id.vehicle_tl_title)
        // Waits up to 10 s for a tab with the label, then picks it by label and not by position.
        assertTrue(AppDriver.until(10000) { (0 until tabs.tabCount).any { tabs.getTabAt(it)?.text == label } })
        (0 until tabs.tabCount).map { tabs.getTabAt(it)!! }.first { it.text == label }.select()
        AppDriver.run(500)
    }

    /** Lays the activity out on a phone-sized screen so list rows exist. */
    private fun layOut(activity: Activity) {
        val root = activity.window.decorView
        // Uses the same 720x1280 exact specs as laidOut, so RecyclerView rows get bound.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 720, 1280)
    }

    /**
     * m * 60_000L is computed as a Long. 400 days is 576,000 minutes, giving 34,560,000,000 ms,
     * which would overflow an Int.
     */
    private fun minutesAgo(m: Int) = System.currentTimeMillis() - m * 60_000L

    /** Today's trip in 杭州 (武林广场 → 杭州东站, WGS-84) with two bad-driving events, and one a year ago. */
    private fun recordTrips() {
        // The trip ends 30 minutes after start. The events fall at minutes 10 and 20, and the
        // first sits on the route's middle point.
        val start = AppDriver.todayAgo(40)
        val today = VehicleMoreApi.Trip(vin, start, start + 30 * 60_000L, 12.5,
            listOf(doubleArrayOf(30.2745, 120.1594), doubleArrayOf(30.2830, 120.1850), doubleArrayOf(30.2935, 120.2083)),
            listOf(VehicleMoreApi.Event("ACCELERATE", 30.2830, 120.1850, start + 10 * 60_000L),
                VehicleMoreApi.Event("TURN", 30.2900, 120.2000, start + 20 * 60_000L)))
        // The old trip starts 400 days ago, lasts 60 minutes, covers 50 km and has no events.
        val old = VehicleMoreApi.Trip(vin, minutesAgo(400 * 24 * 60), minutesAgo(400 * 24 * 60 - 60), 50.0,
            listOf(doubleArrayOf(30.20, 120.10), doubleArrayOf(30.25, 120.15)))
        VehicleMoreApi.trips += listOf(today, old)
    }

    @Test
    fun tripsTabShowsTotalsAndTodaysTripWithItsRouteOnTheMap() {
        signIn(withCar = true)
        recordTrips()
        val home = vehicleTab()
        openTab(home, "行程")
        val page = find(home.supportFragmentManager, com.jallaza.glinx.vehicle.ui.VehicleTravelFragment::class.java)!!.requireView()
        // 全部：两次行程 62.5 公里、1.5 小时、2 次不良驾驶
        assertTrue(AppDriver.until(5000) { text(page, R.id.travel_number_text) == "62.5" })
        assertEquals("2", text(page, R.id.travel_times_text))
        assertEquals("1.5", text(page, R.id.travel_time_text))
        assertEquals("2", text(page, R.id.travel_bad_drive_times))
        page.findViewById<View>(R.id.travel_moon).performClick()
        // After the travel_moon tap only today's trip counts, 12.5 km.
        assertTrue(AppDriver.until(5000) { text(page, R.id.travel_number_text) == "12.5" })

        page.findViewById<View>(R.id.travel_history).performClick()
        val history = AppDriver.followNext() as VehicleTravelHistoryActivity
        val list = history.findViewById<RecyclerView>(R.id.travel_history_list)
        assertTrue(AppDriver.until(5000) { list.adapter!!.itemCount >= 1 })
        // layOut makes the list bind row 0 before it is read.
        layOut(history)
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        // Start and end are shown as addresses for the route's first and last points.
        assertEquals("浙江省杭州市拱墅区武林广场1号", text(row, R.id.travel_start))
        assertEquals("浙江省杭州市上城区天城路1号", text(row, R.id.travel_end))
        row.findViewById<View>(R.id.travel_history_view).performClick()
        val detail = AppDriver.followNext() as VehicleTravelHistoryDetailActivity
        val map = detail.findViewById<MapView>(R.id.detail_map).map
        // 起点、终点标记在轨迹两端
        assertTrue(AppDriver.until(3000) { map.mapScreenMarkers.size == 2 })
        // The 0.01 tolerance lets each marker differ slightly from the recorded WGS-84 point.
        assertEquals(30.2745, map.mapScreenMarkers[0].position.latitude, 0.01)
        assertEquals(120.2083, map.mapScreenMarkers[1].position.longitude, 0.01)
        assertEquals("12.5", text(detail.window.decorView, R.id.travel_detail_number))
        assertEquals("2", text(detail.window.decorView, R.id.travel_info_bad_number))
    }

    @Test
    fun choosingAnotherCarShowsThatCarsTripTotals() {
        signIn(withCar = true)
        recordTrips()
        val other = "LJ1EFAUU0N1000002"
        // A second car for the same owner, found through the single existing car.
        State.vehicles += State.Vehicle(other, State.vehicles.single().ownerUuid, "浙A67890", "轻卡 K1", "演示品牌", "轻卡", "898600000002", "2", "0")
        // The second car's only trip covers 30 km.
        VehicleMoreApi.trips += VehicleMoreApi.Trip(other, minutesAgo(90), minutesAgo(60), 30.0, listOf(doubleArrayOf(30.20, 120.10), doubleArrayOf(30.25, 120.15)))
        val home = vehicleTab()
        openTab(home, "行程")
        val page = find(home.supportFragmentManager, com.jallaza.glinx.vehicle.ui.VehicleTravelFragment::class.java)!!.requireView()
        assertTrue(AppDriver.until(5000) { text(page, R.id.travel_number_text) == "62.5" })
        // 全部 stays chosen while the other car is picked
        val spinner = home.findViewById<Spinner>(R.id.spinner)
        // Three spinner entries: two plates and the bind-car row.
        assertTrue(AppDriver.until(8000) { spinner.adapter?.count == 3 })
        // Position 1 selects the second car.
        spinner.setSelection(1)
        assertTrue(AppDriver.until(8000) { SPUtils.getInstance().getString("vin") == other })
        AppDriver.run(500)
        openTab(home, "行程")
        // Totals now cover only the other car's 30.0 km.
        assertTrue(AppDriver.until(5000) { text(page, R.id.travel_number_text) == "30.0" })
    }

    @Test
    fun badDrivingRecordCountsEachBehaviourInItsGroup() {
        signIn(withCar = true)
        recordTrips()
        val home = vehicleTab()
        openTab(home, "行程")
        val page = find(home.supportFragmentManager, com.jallaza.glinx.vehicle.ui.VehicleTravelFragment::class.java)!!.requireView()
        page.findViewById<View>(R.id.travel_bad_history).performClick()
        val record = AppDriver.followNext() as BabDriveActivity
        // textViewList maps a behaviour key to a pair whose first item is its count view.
        // ACCELERATE and TURN each happened once.
        assertTrue(AppDriver.until(5000) { record.textViewList["ACCELERATE"]?.first?.text == "1" })
        assertEquals("1", record.textViewList["TURN"]!!.first.text.toString())
        // A behaviour with no events shows -- instead of 0.
        assertEquals("--", record.textViewList["LONG_IDLE"]!!.first.text.toString())
        // titleViewList[0] totals the group holding both events, 2; titleViewList[1] is a group
        // with none.
        assertEquals("2", record.titleViewList[0]!!.text.toString())
        assertEquals("0", record.titleViewList[1]!!.text.toString())
    }

    @Test
    fun otaTabOffersTheNewPackageAndAgreedInstallStartsIt() {
        signIn(withCar = true)
        // offerUpgrade returns the task whose status is checked below.
        val task = VehicleMoreApi.offerUpgrade(vin, "V2.1.0", "优化续航显示")
        // The first controller is kept so this HomeActivity can be destroyed later.
        val first = Robolectric.buildActivity(HomeActivity::class.java).setup()
        val home = vehicleTab(first)
        openTab(home, "车辆升级")
        val ota = find(home.supportFragmentManager, VehicleOTAFragment::class.java)!!.requireView()
        // 下拉刷新：查询升级任务，显示新版本包
        layOut(home)
        val refresh = ota.findViewById<SmartRefreshLayout>(R.id.srl_ota_info)
        assertTrue("refresh ${refresh.state}", refresh.autoRefresh())
        // update_package becomes visible once the refresh finds the offered task.
        assertTrue("refresh ${refresh.state}", AppDriver.until(8000) { ota.findViewById<View>(R.id.update_package).visibility == View.VISIBLE })
        assertEquals("版本：V2.1.0", text(ota, R.id.update_package_ver))

        ota.findViewById<View>(R.id.update_btn).performClick()
        val info = AppDriver.followNext() as VehicleUpdateInfoActivity
        assertEquals("优化续航显示", text(info.window.decorView, R.id.update_info_content))
        // 未勾选协议：不下发
        info.findViewById<View>(R.id.install_btn).performClick()
        AppDriver.run(300)
        // Without the agreement ticked nothing is sent, and the task keeps status "109".
        assertEquals("109", task.status)
        info.findViewById<View>(R.id.agreement_img).performClick()
        info.findViewById<View>(R.id.install_btn).performClick()
        // dialog_btn_right confirms the install.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialog_btn_right).performClick()
        assertTrue(AppDriver.until(5000) { info.isFinishing })
        assertEquals("升级指令已下发", ShadowToast.getTextOfLatestToast())
        // A confirmed install moves the task to status "113".
        assertEquals("113", task.status)
        // 关掉应用再打开：爱车页转到升级页，显示升级中
        first.pause().stop().destroy()
        AppDriver.freshEventBus()
        val again = vehicleTab()
        // The new HomeActivity is expected to switch to the upgrade page with updating_view shown.
        assertTrue(AppDriver.until(10000) {
            find(again.supportFragmentManager, VehicleOTAFragment::class.java)?.view?.findViewById<View>(R.id.updating_view)?.isShown == true
        })
    }

    @Test
    fun bindingReadsTheLicencePhotoAndBindsTheCarToTheOwner() {
        signIn(withCar = false)
        val home = vehicleTab()
        val bind = home.findViewById<TextView>(R.id.mBtnLogin_ov)
        assertTrue(AppDriver.until(8000) { bind.text == "绑定车辆" })
        bind.performClick()
        val form = AppDriver.followNext()!!
        // 行驶证照片（识别读其中文字）
        val photo = File(RuntimeEnvironment.getApplication().cacheDir, "licence.jpg")
        // Each licence field is a label and value on its own line, in the file the form reads.
        photo.writeText("号牌号码：浙B54321\n车辆类型：轻型厢式货车\n所有人：张三\n住址：浙江省杭州市\n使用性质：非营运\n" +
            "品牌型号：华菱牌HN5040\n车辆识别代号：LJ1EFAUU0N1000002\n发动机号码：E1234567\n注册日期：2022-05-01\n发证日期：2022-05-01\n")
        form.findViewById<View>(R.id.licenseImg_view).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.ll_select_album).performClick()
        AppDriver.run(300)
        // The picker result carries the photo's path in cutPath.
        PictureSelectionConfig.listener.onResult(listOf(LocalMedia().apply { cutPath = photo.path }))
        assertTrue(AppDriver.until(5000) { form.findViewById<EditText>(R.id.vinEt).text.toString() == "LJ1EFAUU0N1000002" })
        assertEquals("浙B54321", form.findViewById<EditText>(R.id.carSignET).text.toString())
        // The VIN, plate and engine number are filled in from the read text.
        assertEquals("E1234567", form.findViewById<EditText>(R.id.cardInfoET).text.toString())
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // Empties the queue of started activities, so followNext below sees only what the submit
        // starts.
        while (app.nextStartedActivity != null) Unit // 相册页
        form.findViewById<View>(R.id.mBtnOCR).performClick()
        // Submitting binds the car and opens VehicleBindToastActivity.
        assertTrue(AppDriver.followNext() is VehicleBindToastActivity)
        val car = State.vehicles.single { it.vin == "LJ1EFAUU0N1000002" }
        // The new car in State belongs to the signed-in user and carries the plate read from the
        // licence.
        assertEquals(State.user("13900000010")!!.uuid, car.ownerUuid)
        assertEquals("浙B54321", car.plate)
    }

    @Test
    fun ownerRegistersHisRealNameForTheCarAndAWrongIdNumberIsRefused() {
        signIn(withCar = false)
        val owner = State.user("13900000010")!!
        // authStatus "0" makes the overview offer 去实名认证 in place of the controls.
        State.vehicles += State.Vehicle(vin, owner.uuid, "浙A12345", "轻卡 K1", "演示品牌", "轻卡", "898600000001", "0", "0")
        val home = vehicleTab()
        // Waits until the button is both shown and has a click listener, which it only gets once
        // the status has loaded.
        assertTrue(AppDriver.until(10000) {
            find(home.supportFragmentManager, VehicleOverViewFragment::class.java)?.view?.findViewById<View>(R.id.mBtnLogin_ov)
                ?.let { it.isShown && it.hasOnClickListeners() } == true
        })
        assertEquals("去实名认证", text(overview(home), R.id.mBtnLogin_ov))
        overview(home).findViewById<View>(R.id.mBtnLogin_ov).performClick()
        val form = AppDriver.followNext() as IdentityAuthenticationActivity
        assertEquals(vin, text(form.window.decorView, R.id.tv_identity_vin))
        AppDriver.run(500)
        form.findViewById<EditText>(R.id.et_identity_name).setText("张三")
        // 校验位不对的身份证号：平台拒绝，结果页显示原因
        form.findViewById<EditText>(R.id.et_identity_number).setText("110105194912310021")
        form.findViewById<View>(R.id.tv_identity_submit).performClick()
        val refused = AppDriver.followNext()!!
        assertTrue(refused is ResultActivity)
        // The result page shows the rejection reason, and authStatus stays "0".
        assertTrue(AppDriver.texts(refused.window.decorView).any { "身份证号校验失败" in it })
        assertEquals("0", State.vehicles.single().authStatus)
        // Only the last character differs. This number is accepted, the form finishes and
        // authStatus becomes "2".
        form.findViewById<EditText>(R.id.et_identity_number).setText("11010519491231002X")
        form.findViewById<View>(R.id.tv_identity_submit).performClick()
        assertTrue(AppDriver.followNext() is ResultActivity)
        assertTrue(form.isFinishing)
        assertEquals("2", State.vehicles.single().authStatus)
    }

    @Test
    fun chargingEntrySendsASignedOutUserToLoginAndThenOpensTheChargingSdk() {
        // The user exists but no token is stored, so the charging entry asks for login first.
        State.addUser("13900000010", "Test1234")
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val navigator = home.findViewById<BottomNavigationViewEx>(R.id.mainNavigator)
        // Bottom item 3 holds the charging entry ll_charing_map.
        navigator.selectedItemId = navigator.menu.getItem(3).itemId
        assertTrue(AppDriver.until { home.findViewById<View>(R.id.ll_charing_map)?.isShown == true })
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // Empties earlier intents, so the checks below see only what the tap starts.
        while (app.nextStartedActivity != null) Unit
        home.findViewById<View>(R.id.ll_charing_map).performClick()
        val asked = shadowOf(home).nextStartedActivityForResult
        // The login is started for a result with requestCode 10007.
        assertEquals(10007, asked.requestCode)
        while (app.nextStartedActivity != null) Unit
        // LoginActivity is built from the requested intent, so its result goes back to that
        // request.
        val login = Robolectric.buildActivity(LoginActivity::class.java, asked.intent).setup().get()
        login.findViewById<View>(R.id.loginTypeChb).performClick()
        login.findViewById<View>(R.id.agreement_view).performClick()
        login.findViewById<EditText>(R.id.pwdPhoneEt).setText("13900000010")
        login.findViewById<EditText>(R.id.pwdEt).setText("Test1234")
        login.findViewById<View>(R.id.mBtnLogin).performClick()
        assertTrue(AppDriver.until { login.isFinishing })
        while (app.nextStartedActivity != null) Unit
        // Hands the login result back to HomeActivity, which then shows a dialog that
        // dialog_btn_right confirms.
        shadowOf(home).receiveResult(asked.intent, shadowOf(login).resultCode, shadowOf(login).resultIntent)
        AppDriver.run()
        ShadowDialog.getLatestDialog().findViewById<Button>(R.id.dialog_btn_right).performClick()
        val sdk = AppDriver.followNext()
        assertTrue(sdk is AuthorizeActivity)
        // The signed-in phone number is passed on under phone_number.
        assertEquals("13900000010", sdk!!.intent.getStringExtra("phone_number"))
    }
}
