package com.jallaza.glinx

import android.view.View
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.blankj.utilcode.util.SPUtils
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx
import com.jallaza.glinx.home.ui.HomeActivity
import com.jallaza.glinx.utils.DateUtils
import com.jallaza.glinx.vehicle.ui.VehicleBindActivity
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
import java.util.Date

/** Issue 10: the vehicle tab for a car owner — my cars, the overview with status and configuration, remote lock. */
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
}
