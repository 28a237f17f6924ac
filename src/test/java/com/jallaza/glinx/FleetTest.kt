/*
 * Robolectric UI tests that drive the app through a fleet captain's screens while State, FenceApi,
 * VehicleApi and VehicleMoreApi hold the server-side data in process. setUp seeds one fleet with a
 * captain, two drivers, an online and an offline car and two trips, then signs the captain in
 * through SPUtils. The helpers chain navigation (dashboard leads to fleetList and fenceList), and
 * each test clicks views, waits with AppDriver.until, and asserts both on the shown text and on
 * the server objects it changed. heavyPage instead signs in a separate owner of a heavy vehicle.
 */
package com.jallaza.glinx

import android.app.Activity
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.amap.api.maps.MapView
import com.blankj.utilcode.util.SPUtils
import com.github.gzuliyujiang.wheelpicker.OptionPicker
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx
import com.jallaza.glinx.home.ui.HomeActivity
import com.jallaza.glinx.vehicle.ui.AuthorizationActivity
import com.jallaza.glinx.vehicle.ui.CarDetailActivity
import com.jallaza.glinx.vehicle.ui.CarListActivity
import com.jallaza.glinx.vehicle.ui.CarMapActivity
import com.jallaza.glinx.vehicle.ui.ElectronicFenceActivity
import com.jallaza.glinx.vehicle.ui.ElectronicFenceCarSelectActivity
import com.jallaza.glinx.vehicle.ui.ElectronicFenceEditActivity
import com.jallaza.glinx.vehicle.ui.IdentityAuthenticationActivity
import com.jallaza.glinx.vehicle.ui.VehicleCapFragment
import com.jallaza.glinx.vehicle.ui.VehicleHeavyFragment
import com.jallaza.glinx.vehicle.ui.VehicleTravelHistoryActivity
import com.jallaza.glinx.common.view.popout.MiniTipsDialog
import com.jallaza.glinx.common.view.popout.SelectCarModelLevelDialog
import com.jallaza.glinx.widget.TwoButtonDialog
import com.jallaza.standin.FenceApi
import com.jallaza.standin.VehicleApi
import com.jallaza.standin.VehicleMoreApi
import com.jallaza.standin.StandInServer
import com.jallaza.standin.State
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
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

/** A fleet captain's dashboard, fleet map and list, car detail with its drivers, electronic fences. */
@RunWith(RobolectricTestRunner::class)
class FleetTest {

    /**
     * VINs of the two fleet cars: vinA is seeded online and driven by zhang, vinB offline with no
     * driver.
     */
    private val vinA = "LJ1EFAUU0N1100001"
    private val vinB = "LJ1EFAUU0N1100002"
    /**
     * Seeded users, assigned in setUp because State.reset() must run before they are added.
     */
    private lateinit var zhang: State.User
    private lateinit var li: State.User
    private lateinit var captain: State.User

    @Before
    fun setUp() {
        // Server objects are reset before seeding, so no fleet, car, trip or fence from one test
        // reaches the next.
        StandInServer.start()
        State.reset()
        FenceApi.reset()
        VehicleMoreApi.reset()
        VehicleApi.reset()
        // Preferences are cleared first, so the only keys the app can read are the ones put in
        // this method.
        SPUtils.getInstance().clear()
        AppDriver.grantPermissions()
        SPUtils.getInstance().put("isFirstLaunch", false)
        SPUtils.getInstance().put("welcome", "welcome")
        // 车队「顺达车队」：队长王队长，司机张师傅、李师傅；浙A10001 在线（张师傅驾驶），浙A10002 离线
        captain = State.addUser("13900000011", "Test1234", "王队长")
        zhang = State.addUser("13900000012", "Test1234", "张师傅")
        li = State.addUser("13900000013", "Test1234", "李师傅")
        val fleet = FenceApi.addFleet(captain, "F001", "杭州顺达物流有限公司", "顺达车队")
        // Both drivers join the fleet as DRIVER members, keyed by uuid, so they show on vinA's
        // authorization list.
        fleet.members[zhang.uuid] = FenceApi.DRIVER
        fleet.members[li.uuid] = FenceApi.DRIVER
        FenceApi.addCar(fleet, vinA, "浙A10001", true, 30.2470, 120.1360, 1, 1520.5, 45).drivers += zhang.uuid
        FenceApi.addCar(fleet, vinB, "浙A10002", false, 30.2950, 120.2050, 3, 830.0)
        val now = System.currentTimeMillis()
        // vinA trip: 35.5 km, 60 minutes, from todayAgo(65), so it counts both for today and for
        // the past week.
        VehicleMoreApi.trips += VehicleMoreApi.Trip(vinA, AppDriver.todayAgo(65), AppDriver.todayAgo(65) + 60 * 60_000L, 35.5,
            listOf(doubleArrayOf(30.2470, 120.1360), doubleArrayOf(30.2745, 120.1594)))
        // vinB trip: 12.0 km, 1_800_000 ms (30 minutes), starting 20 days of 86_400_000 ms before
        // now, so only the longer period counts it.
        VehicleMoreApi.trips += VehicleMoreApi.Trip(vinB, now - 20 * 86_400_000L, now - 20 * 86_400_000L + 1_800_000L, 12.0,
            listOf(doubleArrayOf(30.2950, 120.2050), doubleArrayOf(30.2935, 120.2083)))
        // The session keys are put last because the token is issued for the captain, who must
        // already exist in State.
        SPUtils.getInstance().put("token", State.issueToken(captain))
        SPUtils.getInstance().put("userUUID", captain.uuid)
        SPUtils.getInstance().put("mobile", captain.phone)
    }

    /**
     * Depth-first search through each fragment and its child managers; returns the first instance
     * of type, or null if none is attached.
     */
    private fun find(fm: FragmentManager, type: Class<out Fragment>): Fragment? {
        for (f in fm.fragments) {
            if (type.isInstance(f)) return f
            find(f.childFragmentManager, type)?.let { return it }
        }
        return null
    }

    /**
     * Assumes the id exists under view; a missing id fails on the null TextView.
     */
    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    private fun texts(a: Activity) = AppDriver.texts(a.window.decorView)

    /**
     * Depth-first search for a visible TextView whose text equals text exactly; the first match in
     * child order wins, and hidden copies are skipped.
     */
    private fun shown(root: View, text: String): View? {
        if (root is TextView && root.isShown && root.text.toString() == text) return root
        if (root is ViewGroup) for (i in 0 until root.childCount) shown(root.getChildAt(i), text)?.let { return it }
        return null
    }

    /** The ancestor of the shown text whose parent is [parent] (a list row). */
    private fun row(a: Activity, text: String, parent: Int): View {
        var v: View = shown(a.window.decorView, text) ?: throw AssertionError("no \"$text\" in ${texts(a)}")
        // Precondition: some ancestor of the match must have a parent with the given id, otherwise
        // the climb fails on a non-View parent.
        while ((v.parent as View).id != parent) v = v.parent as View
        return v
    }

    private fun pick(value: String) {
        // Precondition: the latest dialog must be an OptionPicker, so a caller first clicks the
        // view that opens it.
        val picker = ShadowDialog.getLatestDialog() as OptionPicker
        picker.setDefaultValue(value)
        // Setting the default value and confirming stands in for scrolling the wheel;
        // AppDriver.run then lets the selection take effect.
        picker.okView.performClick()
        AppDriver.run()
    }

    /** Home → vehicle tab → the fleet title → the captain's dashboard, once its counts are in. */
    private fun dashboard(): View {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val navigator = home.findViewById<BottomNavigationViewEx>(R.id.mainNavigator)
        // Item 1 of the bottom navigator is the vehicle tab; the title only shows once its page
        // has loaded, hence the wait.
        navigator.selectedItemId = navigator.menu.getItem(1).itemId
        AppDriver.run(500)
        assertTrue(AppDriver.until(8000) { home.findViewById<TextView>(R.id.title_cap_vehicle)?.isShown == true })
        val toggle = home.findViewById<TextView>(R.id.title_cap_vehicle)
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // Pops every queued started-activity intent, so the next AppDriver.followNext sees only
        // activities started by later clicks.
        while (app.nextStartedActivity != null) Unit
        toggle.performClick()
        AppDriver.run(500)
        val cap = find(home.supportFragmentManager, VehicleCapFragment::class.java)!!.requireView()
        // "1/2" means the counts have loaded: vinA online out of the two fleet cars.
        assertTrue(AppDriver.until(8000) { text(cap, R.id.online_vehicle) == "1/2" })
        return cap
    }

    private fun fleetList(): Activity {
        dashboard().findViewById<View>(R.id.cl_map).performClick()
        val map = AppDriver.followNext()
        assertTrue(map is CarMapActivity)
        map!!.findViewById<View>(R.id.tv_goto_list).performClick()
        val list = AppDriver.followNext()
        assertTrue(list is CarListActivity)
        // Waits for the offline plate; it shows only after the list has loaded with its default
        // filter, which includes offline cars.
        assertTrue(AppDriver.until(8000) { "浙A10002" in texts(list!!) })
        return list!!
    }

    @Test
    fun captainDashboardShowsTheFleetsCountsByPeriod() {
        val cap = dashboard()
        assertEquals("顺达车队", text(cap, R.id.title_cap_setting))
        // All-period totals: 35.5 + 12.0 = 47.5 km, and 60 + 30 minutes = 1.5 hours.
        assertTrue(AppDriver.until(5000) { text(cap, R.id.travel_number_text) == "47.5" })
        assertEquals("1.5", text(cap, R.id.travel_time_text))
        // 近一周：20 天前的行程不计
        cap.findViewById<View>(R.id.travel_week).performClick()
        // Only vinA's trip is left in the week: 35.5 km and 60 minutes, shown as 1.0.
        assertTrue(AppDriver.until(5000) { text(cap, R.id.travel_number_text) == "35.5" })
        assertEquals("1.0", text(cap, R.id.travel_time_text))
    }

    @Test
    fun fleetMapMarksTheOnlineCarAndATapShowsItsCard() {
        dashboard().findViewById<View>(R.id.cl_map).performClick()
        val map = AppDriver.followNext() as CarMapActivity
        val mapView = map.findViewById<MapView>(R.id.mv_map)
        // Only the online car is marked at first, so exactly one marker, carrying the plate as its
        // snippet.
        assertTrue(AppDriver.until(8000) { mapView.map.mapScreenMarkers.size == 1 })
        assertEquals("浙A10001", mapView.map.mapScreenMarkers[0].snippet)
        // 点在地图中心稍上：镜头对准第一辆车，车标底边在中心
        val x = mapView.width / 2f
        val y = mapView.height / 2f - 5
        val t = SystemClock.uptimeMillis()
        // A down and an up at the same point, 50 ms apart, make one tap on the map.
        mapView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        mapView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0))
        AppDriver.run()
        // The card shows vinA's plate and its authorized driver zhang's name.
        assertTrue(map.findViewById<View>(R.id.ll_car_detail).isShown)
        assertEquals("浙A10001", text(map.window.decorView, R.id.tv_car_number))
        assertEquals("张师傅", text(map.window.decorView, R.id.tv_car_name))
        // 状态：离线 → 离线车的车标
        map.findViewById<View>(R.id.tv_status).performClick()
        pick("离线")
        // After the offline filter the single marker switches to vinB.
        assertTrue(AppDriver.until(8000) { mapView.map.mapScreenMarkers.singleOrNull()?.snippet == "浙A10002" })
    }

    @Test
    fun fleetListFiltersByStatusAndSearchesByPlate() {
        val list = fleetList()
        assertTrue("浙A10001" in texts(list))
        // The waits allow for values that arrive after the list rows.
        assertTrue(AppDriver.until(5000) { text(list.window.decorView, R.id.tv_mileage) == "1" })
        // 状态：在线
        list.findViewById<View>(R.id.tv_status).performClick()
        pick("在线")
        assertTrue(AppDriver.until(5000) { "浙A10002" !in texts(list) })
        assertTrue("浙A10001" in texts(list))
        // 在线车中搜离线车：空
        list.findViewById<EditText>(R.id.et_search).setText("浙A10002")
        list.findViewById<View>(R.id.iv_search).performClick()
        // The search runs within the online filter, so offline vinB is not found and the empty
        // view shows.
        assertTrue(AppDriver.until(5000) { list.findViewById<View>(R.id.ll_empty).isShown })
    }

    @Test
    fun fleetListAllUnderAModelListsOnlyThatModelsCars() {
        val list = fleetList()
        // 车型表到了才开得出对话框：没开就隔一秒再点（500 ms 内的连点不算）
        assertTrue((1..10).any {
            list.findViewById<View>(R.id.tv_model).performClick()
            AppDriver.until(1000) { ShadowDialog.getShownDialogs().any { it is SelectCarModelLevelDialog } }
        })
        // 车型：轻卡 → 全部（浙A10002 是重卡）
        for (name in listOf("轻卡", "全部")) {
            var found: View? = null
            // Waits for the option to be shown in the latest dialog, then climbs to its topic_view
            // ancestor, the view that takes the click.
            assertTrue(AppDriver.until { found = ShadowDialog.getLatestDialog()?.window?.decorView?.let { shown(it, name) }; found != null })
            var v: View = found!!
            while (v.id != R.id.topic_view) v = v.parent as View
            v.performClick()
        }
        // Picking all of the light-truck model leaves vinA only, and the field shows the model,
        // not the level.
        assertTrue(AppDriver.until(5000) { "浙A10002" !in texts(list) })
        assertTrue("浙A10001" in texts(list))
        assertEquals("轻卡", text(list.window.decorView, R.id.tv_model))
    }

    @Test
    fun aCarsDriverListOffersCancellingOnlyToItsDriversAndRefusesACancelThatNoLongerHolds() {
        // li now drives vinB, so he is authorized on another car but not on vinA.
        FenceApi.car(vinB)!!.drivers += li.uuid
        row(fleetList(), "浙A10001", R.id.ll_car_info).performClick()
        val detail = AppDriver.followNext()!!
        assertTrue(AppDriver.until(5000) { "张师傅" in texts(detail) })
        detail.findViewById<View>(R.id.ll_drivers_add).performClick()
        val auth = AppDriver.followNext()!!
        assertTrue(AppDriver.until(5000) { "李师傅" in texts(auth) })
        // 李师傅只开浙A10002：浙A10001 可授权给他
        assertEquals("授权", text(row(auth, "李师傅", R.id.rv_main), R.id.tv_operation))
        // 张师傅的授权已在别处取消：这里的「取消授权」被拒
        FenceApi.car(vinA)!!.drivers.clear()
        row(auth, "张师傅", R.id.rv_main).findViewById<View>(R.id.tv_operation).performClick()
        // The right button of the confirm dialog confirms; the server refuses and the app shows
        // its failure toast.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialog_btn_right).performClick()
        assertTrue(AppDriver.until(5000) { ShadowToast.getTextOfLatestToast() == "取消授权失败" })
    }

    @Test
    fun carDetailSetsThePlateTypeAddsAndRemovesDrivers() {
        val list = fleetList()
        row(list, "浙A10001", R.id.ll_car_info).performClick()
        val detail = AppDriver.followNext()
        assertTrue(detail is CarDetailActivity)
        val drivers = detail!!.findViewById<ViewGroup>(R.id.ll_drivers)
        // One driver row, zhang's, before any change.
        assertTrue(AppDriver.until(5000) { drivers.childCount == 1 && "张师傅" in texts(detail) })

        // 车牌类型：绿色牌照
        detail.findViewById<View>(R.id.iv_license_type).performClick()
        pick("绿色牌照")
        // The picked plate type reaches the server as the car's typeId.
        assertTrue(AppDriver.until(5000) { FenceApi.car(vinA)!!.typeId == "52" })

        // 添加司机：授权李师傅
        detail.findViewById<View>(R.id.ll_drivers_add).performClick()
        val auth = AppDriver.followNext()
        assertTrue(auth is AuthorizationActivity)
        assertTrue(AppDriver.until(5000) { "李师傅" in texts(auth!!) })
        row(auth!!, "李师傅", R.id.rv_main).findViewById<View>(R.id.tv_operation).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialog_btn_right).performClick()
        // Authorizing adds li's uuid to vinA's drivers on the server; zhang stays.
        assertTrue(AppDriver.until(5000) { li.uuid in FenceApi.car(vinA)!!.drivers })

        // 返回车辆详情，移除张师傅
        auth.finish()
        AppDriver.run()
        row(detail, "张师傅", R.id.ll_drivers).findViewById<View>(R.id.tv_operation).performClick()
        AppDriver.run()
        val confirm = ShadowDialog.getLatestDialog()
        // Removing a driver asks first through a TwoButtonDialog; its right button confirms.
        assertTrue(confirm is TwoButtonDialog)
        confirm.findViewById<View>(R.id.dialog_btn_right).performClick()
        assertTrue(AppDriver.until(5000) { zhang.uuid !in FenceApi.car(vinA)!!.drivers })
        // The message carries the latest toast and the screen's text, to show what the screen had
        // when the rows did not clear.
        assertTrue(ShadowToast.getTextOfLatestToast() + " " + texts(detail), AppDriver.until(5000) { drivers.childCount == 0 })
    }

    @Test
    fun aFleetCarsTripsOpenFromTheFleetListForItsCaptain() {
        val list = fleetList()
        // Each list row has its own history link; this opens vinA's trips for the captain.
        row(list, "浙A10001", R.id.ll_car_info).findViewById<View>(R.id.tv_goto_history).performClick()
        val history = AppDriver.followNext()
        assertTrue(history is VehicleTravelHistoryActivity)
        // 今日：浙A10001 的一次行程（另有一行「加载全部」）
        val trips = history!!.findViewById<RecyclerView>(R.id.travel_history_list)
        assertTrue(AppDriver.until(5000) { trips.adapter!!.itemCount == 2 })
        val root = history.window.decorView
        // The screen is measured and laid out at 720×1280 so the RecyclerView binds its holders;
        // before a layout, position 0 has no holder.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 720, 1280)
        // The single trip today shows its 35.5 km.
        assertTrue("35.5" in AppDriver.texts(trips.findViewHolderForAdapterPosition(0)!!.itemView))
    }

    /**
     * VIN of the heavy vehicle used only by heavyPage and its tests.
     */
    private val vinH = "LJ1EFAUU0N1200001"

    /** An owner of a heavy vehicle (source 1) with the given real-name state opens the vehicle tab: its heavy page. */
    private fun heavyPage(authStatus: String): View {
        val owner = State.addUser("13900000014", "Test1234", "赵师傅")
        // authStatus is passed straight into the vehicle, so each test picks the real-name state
        // the page shows.
        State.vehicles += State.Vehicle(vinH, owner.uuid, "浙A20001", "重卡 H1", "演示品牌", "重卡", "898600000021", authStatus)
        // Condition the page reads: 65 % charge, 210.4 range.
        VehicleApi.car(vinH).apply { soc = 65f; range = 210.4f }
        // Replaces the captain's session, so the vehicle tab opens for this owner and not for the
        // fleet.
        SPUtils.getInstance().put("token", State.issueToken(owner))
        SPUtils.getInstance().put("userUUID", owner.uuid)
        SPUtils.getInstance().put("mobile", owner.phone)
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val navigator = home.findViewById<BottomNavigationViewEx>(R.id.mainNavigator)
        navigator.selectedItemId = navigator.menu.getItem(1).itemId
        AppDriver.run(500)
        assertTrue(AppDriver.until(8000) { find(home.supportFragmentManager, VehicleHeavyFragment::class.java)?.isVisible == true })
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // Drains the started-activity queue, as in dashboard, so a test sees only what its own
        // clicks start.
        while (app.nextStartedActivity != null) Unit
        return find(home.supportFragmentManager, VehicleHeavyFragment::class.java)!!.requireView()
    }

    @Test
    fun heavyVehiclePageShowsItsConditionAndOpensTheFences() {
        val page = heavyPage("2")
        // Waits until the condition loads, then the 210.4 range shows as 210 and the 65 charge as
        // 65.
        assertTrue(AppDriver.until(8000) { text(page, R.id.endurance_text) == "纯电" })
        assertEquals("65", text(page, R.id.soc_num))
        assertEquals("210", text(page, R.id.endurance_num))
        assertEquals("熄火", text(page, R.id.location_t1v))
        assertTrue(AppDriver.until(5000) { text(page, R.id.location_tv) == "浙江省杭州市拱墅区武林广场1号" })
        page.findViewById<View>(R.id.image_panel).performClick()
        assertTrue(AppDriver.followNext() is ElectronicFenceActivity)
    }

    @Test
    fun aHeavyVehicleFailingRealNameShowsWhyAndLeadsToIdentityAuthentication() {
        val page = heavyPage("3")
        // With "3" the page shows the failure view and no charge, "--".
        assertTrue(AppDriver.until(8000) { page.findViewById<View>(R.id.auth_fail_view).isShown })
        assertEquals("--", text(page, R.id.soc_num))
        page.findViewById<View>(R.id.auth_fail_view).performClick()
        val tip = ShadowDialog.getLatestDialog()
        assertTrue(tip is MiniTipsDialog)
        assertEquals("实名认证未通过", tip.findViewById<TextView>(R.id.mini_dialog_text).text.toString())
        tip.dismiss()
        val button = page.findViewById<TextView>(R.id.mBtnLogin_ov)
        assertEquals("去实名认证", button.text.toString())
        button.performClick()
        // The button starts the identity screen directly, so the intent is read from the shadow
        // application, with the car's VIN as the "vin" extra.
        val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(IdentityAuthenticationActivity::class.java.name, next.component!!.className)
        assertEquals(vinH, next.getStringExtra("vin"))
    }

    private fun fenceList(): Activity {
        dashboard().findViewById<View>(R.id.electronic_fence).performClick()
        val fences = AppDriver.followNext()
        assertTrue(fences is ElectronicFenceActivity)
        return fences!!
    }

    /**
     * Adds a 2000 m circle fence owned by the captain with the fixed id FENCE-1 and returns that
     * same object, so a caller's later changes are what the server holds.
     */
    private fun seedFence(name: String) = FenceApi.Fence("FENCE-1", captain.uuid).also {
        it.name = name; it.radius = 2000.0; it.lat = 30.2741; it.lng = 120.1551; it.address = "浙江省杭州市西湖区"
        FenceApi.fences += it
    }

    @Test
    fun newCircleFenceIsNamedSizedSavedAndBoundToACar() {
        seedFence("仓库围栏")
        val fences = fenceList()
        assertTrue(AppDriver.until(5000) { "仓库围栏" in texts(fences) })
        fences.findViewById<View>(R.id.addFence).performClick()
        val edit = AppDriver.followNext()
        assertTrue(edit is ElectronicFenceEditActivity)
        // The address fills in once the new editor has a location; clicking before that would act
        // on an editor still loading.
        assertTrue(AppDriver.until(5000) { text(edit!!.window.decorView, R.id.tvFenceAddress).isNotEmpty() })
        // 半径 1km → 3km
        edit!!.findViewById<View>(R.id.ivCircleFenceRangeIncrease).performClick()
        edit.findViewById<View>(R.id.ivCircleFenceRangeIncrease).performClick()
        assertEquals("3", text(edit.window.decorView, R.id.tvCircleFenceRange))
        // 名称
        edit.findViewById<View>(R.id.clCircleFenceEdit).findViewById<View>(R.id.ivEditFenceName).performClick()
        val nameDialog = ShadowDialog.getLatestDialog()
        nameDialog.findViewById<EditText>(R.id.et_fence_name).setText("园区围栏")
        nameDialog.findViewById<View>(R.id.dialog_btn_right).performClick()
        assertEquals("园区围栏", text(edit.window.decorView, R.id.tvCircleFenceName))
        // Saving creates the fence and goes on to choose its cars.
        edit.findViewById<View>(R.id.btnSaveCircleFence).performClick()

        val select = AppDriver.followNext()
        assertTrue(select is ElectronicFenceCarSelectActivity)
        val saved = FenceApi.fences.single { it.name == "园区围栏" }
        // The 3 km on screen is stored in metres as 3000.0.
        assertEquals(3000.0, saved.radius, 0.0)
        assertTrue(saved.address.isNotEmpty())
        assertTrue(AppDriver.until(5000) { "浙A10001" in texts(select!!) })
        var car: View = shown(select!!.window.decorView, "浙A10001")!!
        // Climbs to the car's clWarningCar row, the view that toggles its selection.
        while (car.id != R.id.clWarningCar) car = car.parent as View
        car.performClick()
        select.findViewById<View>(R.id.btnComplete).performClick()
        // Completing binds exactly the picked car, vinA, to the fence.
        assertTrue(AppDriver.until(5000) { saved.vins == setOf(vinA) })
    }

    @Test
    fun existingFencesShowTheirRangeAndEditingOneKeepsItsPlace() {
        // A region fence defined by district and level, with no centre or radius, listed beside
        // the circle one.
        FenceApi.fences += FenceApi.Fence("FENCE-2", captain.uuid).apply {
            name = "宁波围栏"; fenceType = "REGION"; districtAdcode = "330200"; level = "CITY"
        }
        // 手机在杭州市中心，围栏在滨江
        seedFence("仓库围栏").apply { lat = 30.2080; lng = 120.2100; address = "浙江省杭州市滨江区" }
        val fences = fenceList()
        assertTrue(AppDriver.until(5000) { "仓库围栏" in texts(fences) })
        // The region fence is listed by this district text, not by a radius.
        assertTrue("浙江省宁波市" in texts(fences))
        row(fences, "仓库围栏", R.id.rvElectronicFence).performClick()
        val edit = AppDriver.followNext()!!
        // Gives the editor a second to load the stored fence before its radius changes.
        AppDriver.run(1000)
        edit.findViewById<View>(R.id.ivCircleFenceRangeIncrease).performClick()
        edit.findViewById<View>(R.id.btnSaveCircleFence).performClick()
        assertTrue(AppDriver.followNext() is ElectronicFenceCarSelectActivity)
        val saved = FenceApi.fence("FENCE-1")!!
        // One increase takes the stored 2000 m to 3000 m; centre and address keep the fence's own
        // place, not the phone's.
        assertEquals(listOf(3000.0, 30.2080, 120.2100, "浙江省杭州市滨江区"), listOf(saved.radius, saved.lat, saved.lng, saved.address))
    }

    @Test
    fun aPlaceChosenInTheFenceSearchCentresTheOpenEditorAndIsSaved() {
        fenceList().findViewById<View>(R.id.addFence).performClick()
        val edit = AppDriver.followNext()!!
        assertTrue(AppDriver.until(5000) { text(edit.window.decorView, R.id.tvFenceAddress).isNotEmpty() })
        // The search action from the keyboard opens the place search screen.
        edit.findViewById<EditText>(R.id.etSearchElectronicFence).apply { setText("武林") }.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        val search = AppDriver.followNext()!!
        assertTrue(AppDriver.until(5000) { "武林广场" in texts(search) })
        row(search, "武林广场", R.id.rvElectronicFenceSearchResult).performClick()
        // Picking a result returns to the editor already open, not to a new one.
        assertSame(edit, AppDriver.followNext(open = edit))
        val centre = edit.findViewById<MapView>(R.id.mvNewFence).map.cameraPosition.target
        assertEquals(listOf(30.2720, 120.1640), listOf(centre.latitude, centre.longitude))
        edit.findViewById<View>(R.id.btnSaveCircleFence).performClick()
        assertTrue(AppDriver.followNext() is ElectronicFenceCarSelectActivity)
        // No fence was seeded, so the saved one is the only fence, named after the place with its
        // coordinates and address.
        val saved = FenceApi.fences.single()
        assertEquals(listOf("武林广场", 30.2720, 120.1640, "武林广场1号"), listOf(saved.name, saved.lat, saved.lng, saved.address))
    }

    @Test
    fun deletingTheLastFenceEmptiesTheList() {
        seedFence("仓库围栏")
        val fences = fenceList()
        assertTrue(AppDriver.until(5000) { "仓库围栏" in texts(fences) })
        // A long press on the row asks to delete; the right button confirms.
        row(fences, "仓库围栏", R.id.rvElectronicFence).performLongClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialog_btn_right).performClick()
        // The fence must be gone both on the server and from the screen.
        assertTrue(AppDriver.until(5000) { FenceApi.fences.isEmpty() && "仓库围栏" !in texts(fences) })
    }

    @Test
    fun aFenceNameAlreadyTakenIsRefusedWithTheServersMessage() {
        seedFence("电子围栏1")
        val fences = fenceList()
        assertTrue(AppDriver.until(5000) { "电子围栏1" in texts(fences) })
        fences.findViewById<View>(R.id.addFence).performClick()
        val edit = AppDriver.followNext()!!
        assertTrue(AppDriver.until(5000) { text(edit.window.decorView, R.id.tvFenceAddress).isNotEmpty() })
        // 新围栏默认名「电子围栏1」已被占用
        edit.findViewById<View>(R.id.btnSaveCircleFence).performClick()
        assertTrue(AppDriver.until(5000) { ShadowToast.getTextOfLatestToast() == "围栏名称已存在" })
        // On the refusal no car selection screen starts, and the server still holds only the
        // seeded fence.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
        assertEquals(1, FenceApi.fences.size)
    }
}
