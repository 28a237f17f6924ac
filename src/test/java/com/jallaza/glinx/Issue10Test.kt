package com.jallaza.glinx

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.GridView
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.Spinner
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.blankj.utilcode.util.SPUtils
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx
import com.jallaza.glinx.home.ui.HomeActivity
import com.google.android.material.tabs.TabLayout
import com.jallaza.glinx.utils.DateUtils
import com.jallaza.glinx.vehicle.ui.CheckPinActivity
import com.jallaza.glinx.vehicle.ui.VehicleBindActivity
import com.jallaza.glinx.vehicle.ui.VehicleFindActivity
import com.jallaza.glinx.vehicle.ui.VehicleInfoConfigFragment
import com.jallaza.glinx.vehicle.ui.VehicleLightFragment
import com.jallaza.glinx.vehicle.ui.VehicleOverViewFragment
import com.jallaza.standin.StandInServer
import com.jallaza.standin.State
import com.jallaza.standin.VehicleApi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.util.Date

/**
 * Issue 10: the vehicle tab for a car owner — my cars, the overview with status and configuration, remote control behind
 * the safety PIN, the sentinel, the configuration page and finding the car.
 */
@RunWith(RobolectricTestRunner::class)
class Issue10Test {

    private val vin = "LJ1EFAUU0N1000001"

    @Before
    fun setUp() {
        StandInServer.start()
        State.reset()
        VehicleApi.reset()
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
        if (withCar) State.vehicles += State.Vehicle(vin, u.uuid, "浙A12345", "轻卡 K1", "演示品牌", "轻卡", "898600000001", "2", "0")
    }

    private fun vehicleTab(): HomeActivity {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val navigator = home.findViewById<BottomNavigationViewEx>(R.id.mainNavigator)
        navigator.selectedItemId = navigator.menu.getItem(1).itemId
        AppDriver.run(500)
        return home
    }

    private fun find(fm: FragmentManager, type: Class<out Fragment>): Fragment? {
        for (f in fm.fragments) {
            if (type.isInstance(f)) return f
            find(f.childFragmentManager, type)?.let { return it }
        }
        return null
    }

    private fun overview(home: FragmentActivity) = find(home.supportFragmentManager, VehicleOverViewFragment::class.java)!!.requireView()

    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    @Test
    fun myCarsListsTheOwnersPlatesAndOpensTheLightVehiclePage() {
        signIn(withCar = true)
        val home = vehicleTab()
        val spinner = home.findViewById<Spinner>(R.id.spinner)
        assertTrue(AppDriver.until(8000) { spinner.adapter?.count == 2 })
        assertEquals("浙A12345", spinner.adapter.getItem(0))
        assertEquals("+ 绑定车辆", spinner.adapter.getItem(1))
        assertTrue(AppDriver.until(8000) { find(home.supportFragmentManager, VehicleLightFragment::class.java)?.isVisible == true })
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
        VehicleApi.car(vin).soc = 56.6f
        val home = vehicleTab()
        assertTrue(AppDriver.until(10000) { SPUtils.getInstance().getString("vehicleRsp").contains(vin) })
        AppDriver.run(500)
        val page = overview(home)
        assertEquals("57", text(page, R.id.soc_num))
        assertEquals("解锁", text(page, R.id.lockVehicleIv))
        assertTrue(SPUtils.getInstance().getString("configurationCar").contains("LOCK_DOOR"))
    }

    @Test
    fun lockButtonUnlocksTheCarAndTheNewStateIsShown() {
        signIn(withCar = true)
        SPUtils.getInstance().put("PIN", "123456")
        SPUtils.getInstance().put("pinPass", DateUtils.date2String(Date()))
        val home = vehicleTab()
        assertTrue(AppDriver.until(10000) { SPUtils.getInstance().getString("vehicleRsp").contains(vin) })
        AppDriver.run(500)
        val lock = overview(home).findViewById<TextView>(R.id.lockVehicleIv)
        assertEquals("解锁", lock.text.toString())
        lock.performClick()
        assertTrue(AppDriver.until(5000) { lock.text.toString() == "锁车" })
        assertFalse(VehicleApi.car(vin).locked)
    }

    /** The overview of a signed-in owner's car once its status and configuration are in; the PIN passed a moment ago. */
    private fun readyOverview(pinPassed: Boolean = true): Pair<HomeActivity, View> {
        signIn(withCar = true)
        SPUtils.getInstance().put("PIN", "1234")
        if (pinPassed) SPUtils.getInstance().put("pinPass", DateUtils.date2String(Date()))
        val home = vehicleTab()
        assertTrue(AppDriver.until(10000) { SPUtils.getInstance().getString("vehicleRsp").contains(vin) })
        AppDriver.run(500)
        return home to overview(home)
    }

    private fun popup(): PopupWindow = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow

    /** Lays out a shown popup as on a 720x1280 screen, so list cells exist. */
    private fun laidOut(popup: PopupWindow): View = popup.contentView.apply {
        measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY))
        layout(0, 0, 720, 1280)
    }

    /** Types digits into a PasswordInputView as the keyboard does, one at a time. */
    private fun typePin(view: View, digits: String) {
        val input = (0 until (view as ViewGroup).childCount).map { view.getChildAt(it) }.first { it is EditText } as EditText
        digits.forEach { input.append(it.toString()) }
        AppDriver.run(100)
    }

    /** Taps lock without a recent PIN pass: the fingerprint offer comes first; declining it opens the PIN page. */
    private fun pinPageFromLockTap(lock: View): CheckPinActivity {
        lock.performClick()
        val offer = ShadowDialog.getLatestDialog()
        assertEquals("开启指纹解锁", offer.findViewById<TextView>(R.id.dialog_message_title).text.toString())
        offer.findViewById<View>(R.id.dialog_message_left).performClick()
        return AppDriver.followNext() as CheckPinActivity
    }

    @Test
    fun remoteUnlockAsksForTheSafetyPinAndRunsOnceItIsRight() {
        signIn(withCar = true)
        SPUtils.getInstance().put("PIN", "1234")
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
        assertEquals("安全码错误", pin.findViewById<TextView>(R.id.input_pin_error).text.toString())
        assertFalse(pin.isFinishing)
        typePin(pin.findViewById(R.id.input_pin_view), "1234")
        assertTrue(pin.isFinishing)
        controller.restart().resume()
        assertTrue(AppDriver.until(5000) { lock.text.toString() == "锁车" })
        assertFalse(VehicleApi.car(vin).locked)
    }

    @Test
    fun fourWrongPinsLockRemoteControlForTheDay() {
        val (_, page) = readyOverview(pinPassed = false)
        val lock = page.findViewById<TextView>(R.id.lockVehicleIv)
        val pin = pinPageFromLockTap(lock)
        val error = pin.findViewById<TextView>(R.id.input_pin_error)
        typePin(pin.findViewById(R.id.input_pin_view), "0000")
        typePin(pin.findViewById(R.id.input_pin_view), "1111")
        assertEquals("安全码错误，还可输入2次", error.text.toString())
        typePin(pin.findViewById(R.id.input_pin_view), "2222")
        typePin(pin.findViewById(R.id.input_pin_view), "3333")
        assertTrue(pin.isFinishing)
        assertEquals("输入错误次数过多，请稍后再试", ShadowToast.getTextOfLatestToast())
        ShadowToast.reset()
        lock.performClick()
        AppDriver.run(300)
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
        val shown = air.findViewById<TextView>(R.id.temperatureTv).text.toString().toInt()
        air.findViewById<View>(R.id.addTemperatureBtn).performClick()
        air.findViewById<View>(R.id.addTemperatureBtn).performClick()
        air.findViewById<View>(R.id.addTimeBtn).performClick()
        assertEquals("${shown + 2}", air.findViewById<TextView>(R.id.temperatureTv).text.toString())
        assertEquals("5", air.findViewById<TextView>(R.id.timeTv).text.toString())
        air.findViewById<View>(R.id.imageView2).performClick()
        assertTrue(AppDriver.until(5000) { air.findViewById<View>(R.id.imageView2).isActivated })
        val car = VehicleApi.car(vin)
        assertTrue(car.airOn)
        assertEquals(shown + 2, car.airTemp)
        assertEquals(300, car.airSeconds)
        assertTrue(page.findViewById<View>(R.id.airControlIv).isActivated)
        air.findViewById<View>(R.id.main_seat).performClick()
        assertTrue(AppDriver.until(5000) { car.seatHeat[1] == 1 && !air.findViewById<View>(R.id.main_seat_loading).isShown })
    }

    @Test
    fun vehicleControlPopupTurnsOnTheLowBeam() {
        val (_, page) = readyOverview()
        page.findViewById<View>(R.id.ve_control).performClick()
        AppDriver.run(200)
        val grid = laidOut(popup()).findViewById<GridView>(R.id.ve_gridview)
        assertEquals(2, grid.childCount)
        assertEquals("近光灯", grid.getChildAt(0).findViewById<TextView>(R.id.control_text).text.toString())
        grid.getChildAt(0).findViewById<ImageView>(R.id.btn_ari_switch).performClick()
        assertTrue(AppDriver.until(5000) { VehicleApi.car(vin).lowLight })
        assertTrue(AppDriver.until(2000) { grid.getChildAt(0).findViewById<View>(R.id.btn_ari_switch).visibility == View.VISIBLE })
        assertFalse(VehicleApi.car(vin).highLight)
    }

    @Test
    fun sentinelStartsForTheChosenHoursShowsAfterRefreshAndStops() {
        VehicleApi.car(vin).vdrSim = "1064800000001"
        VehicleApi.car(vin).vdrMsisdn = "14800000001"
        val (home, page) = readyOverview()
        page.findViewById<View>(R.id.guard_view_control).performClick()
        AppDriver.run(200)
        val guard = popup().contentView
        guard.findViewById<View>(R.id.addTimeBtn).performClick()
        guard.findViewById<View>(R.id.addTimeBtn).performClick()
        assertEquals("3", guard.findViewById<TextView>(R.id.timeTv).text.toString())
        guard.findViewById<View>(R.id.closeAirConditionerBtn).performClick()
        val car = VehicleApi.car(vin)
        assertTrue(AppDriver.until(5000) { car.guardOn })
        assertEquals("哨兵模式已开启", ShadowToast.getTextOfLatestToast())
        val format = java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        assertEquals(3 * 3600_000L, format.parse(car.guardEnd).time - format.parse(car.guardStart).time)
        // 下拉刷新：状态、配置、哨兵信息依次重新获取
        val fragment = find(home.supportFragmentManager, VehicleOverViewFragment::class.java) as VehicleOverViewFragment
        fragment.onRefresh(page.findViewById(R.id.srl_main))
        val time = page.findViewById<TextView>(R.id.guard_time)
        assertTrue(AppDriver.until(8000) { time.isShown && time.text.toString() == "开启中" })
        page.findViewById<View>(R.id.guard_view_control).performClick()
        assertTrue(AppDriver.until(5000) { !car.guardOn })
    }

    @Test
    fun configurationPageShowsMileageDoorsAndLightsOfTheCar() {
        VehicleApi.car(vin).mileage = 12345.6f
        VehicleApi.car(vin).lowLight = true
        val (home, _) = readyOverview()
        val tabs = home.findViewById<TabLayout>(R.id.vehicle_tl_title)
        tabs.getTabAt(1)!!.select()
        AppDriver.run(500)
        val info = find(home.supportFragmentManager, VehicleInfoConfigFragment::class.java)!!.requireView()
        val grid = info.findViewById<GridView>(R.id.gridview_info)
        val cells = (0 until grid.adapter.count).map {
            val cell = grid.adapter.getView(it, null, grid)
            text(cell, R.id.name) to text(cell, R.id.value)
        }
        assertEquals(listOf("总里程" to "12346km", "车门" to "已锁", "车灯" to "开启"), cells)
    }

    @Test
    fun findMyCarFlashesAndHonksTracksTheCarAndNavigatesToIt() {
        val (_, page) = readyOverview()
        page.findViewById<View>(R.id.findVehicleIv).performClick()
        assertTrue(AppDriver.until(5000) { ShadowToast.getTextOfLatestToast() == "远程寻车操作成功" })
        assertEquals("FIND_CAR", VehicleApi.car(vin).lastCommand)
        page.findViewById<View>(R.id.car_trace_view).performClick()
        val find = AppDriver.followNext()
        assertTrue(find is VehicleFindActivity)
        assertEquals("浙A12345", find!!.findViewById<TextView>(R.id.find_vehicle_code).text.toString())
        val track = find.findViewById<TextView>(R.id.find_start_track)
        assertEquals("开始追踪", track.text.toString())
        track.performClick()
        assertTrue(AppDriver.until(5000) { VehicleApi.car(vin).tracking })
        assertEquals(10, VehicleApi.car(vin).trackInterval)
        assertEquals("加载中…", track.text.toString())
        find.findViewById<View>(R.id.find_vehicle_btn).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        val list = dialog.findViewById<ViewGroup>(R.id.dialog_list_view)
        (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.title)?.text == "高德地图" }.performClick()
        val nav: Intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, nav.action)
        assertTrue(nav.data.toString().startsWith("geo:30.2741,120.1551"))
    }
}
