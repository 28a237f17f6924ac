/*
 * Drives the car-services tab of HomeActivity under Robolectric against StandInServer. It checks
 * the nearest-station cards, the station list's car-model, name, tag and city filters, the station
 * detail's dial and map intents, the fuel map with its search, and the sign-in gate in front of
 * emergency rescue. setUp wipes SPUtils and resets State and CarServiceApi before each test, so
 * every test begins with no stored login and the same data. servicesTab is the shared entry point.
 * From there tests find views by their shown text, click through the nearest ancestor carrying a
 * given id, and read the intents the app fired from the application shadow's queue, oldest first.
 */
package com.jallaza.glinx

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import com.blankj.utilcode.util.SPUtils
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx
import com.jallaza.glinx.account.ui.LoginActivity
import com.jallaza.glinx.carservice.ui.CarServiceDetailActivity
import com.jallaza.glinx.carservice.ui.CarServiceListActivity
import com.jallaza.glinx.carservice.ui.EmergencyRescueActivity
import com.jallaza.glinx.carservice.ui.MapActivity
import com.jallaza.glinx.carservice.ui.MapSearchActivity
import com.jallaza.glinx.carservice.widget.CarServiceEntranceView
import com.jallaza.glinx.home.ui.HomeActivity
import com.jallaza.glinx.welcome.SplashActivity
import com.jallaza.standin.CarServiceApi
import com.jallaza.standin.StandInServer
import com.jallaza.standin.State
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import com.github.gzuliyujiang.wheelpicker.AddressPicker
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Car services: the services tab's entrance, station list and detail, the map and its search, emergency rescue. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2400dp")
class CarServicesTest {

    /**
     * The resets run before StandInServer.start and AppDriver.grantPermissions, so the server
     * comes up over empty State and CarServiceApi data, and permissions are granted before any
     * activity is launched.
     */
    @Before
    fun setUp() {
        // Clears keys an earlier test may have left, such as token or isFirstLaunch, which would
        // change where the splash goes and whether rescue asks for sign-in.
        SPUtils.getInstance().clear()
        State.reset()
        CarServiceApi.reset()
        StandInServer.start()
        AppDriver.grantPermissions()
    }

    /** Splash straight to home (guide seen), then the services tab. */
    private fun servicesTab(): Activity {
        // Both keys must be set before the splash launches; otherwise followNext would not return
        // a HomeActivity and the assertion below fails.
        SPUtils.getInstance().put("isFirstLaunch", false)
        SPUtils.getInstance().put("welcome", "welcome")
        AppDriver.launch(SplashActivity::class.java)
        val home = AppDriver.followNext(10000)
        // Also guards the !! on the next line, since followNext returns null when nothing was
        // started.
        assertTrue(home is HomeActivity)
        val navigator = home!!.findViewById<BottomNavigationViewEx>(R.id.mainNavigator)
        // Index 3 of the bottom menu is the services tab; getItem throws if the menu has fewer
        // than four items.
        navigator.selectedItemId = navigator.menu.getItem(3).itemId
        AppDriver.run(500)
        // Empties the started-activity queue so later nextIntent calls only see intents fired by
        // the test's own clicks.
        drainStarted()
        return home
    }

    /**
     * Depth-first search from the decor view, children in index order, returning the first
     * CarServiceEntranceView; the !! fails the test when the tab has not put one into the
     * hierarchy.
     */
    private fun entrance(home: Activity): View {
        fun first(v: View): View? = if (v is CarServiceEntranceView) v
        else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { first(g.getChildAt(it)) } }
        return first(home.window.decorView)!!
    }

    private fun waitFor(a: Activity?, text: String) {
        // Polls until the exact text is among the activity's texts; the failure message lists
        // everything shown, which tells which screen was actually up.
        val shown = AppDriver.until { text in texts(a!!) }
        assertTrue(texts(a!!).toString(), shown)
    }

    private fun texts(a: Activity) = AppDriver.texts(a.window.decorView)

    /**
     * Only shown TextViews with exactly this text count, so hidden views carrying the same label
     * are skipped; the first match in depth-first order wins.
     */
    private fun find(root: View, text: String): View? {
        if (root is TextView && root.isShown && root.text.toString() == text) return root
        if (root is ViewGroup) for (i in 0 until root.childCount) find(root.getChildAt(i), text)?.let { return it }
        return null
    }

    /** Clicks the nearest ancestor with [id] of the shown text. */
    private fun click(root: View, text: String, id: Int) {
        var v: View? = find(root, text)
        // Gives a readable failure instead of the NullPointerException the walk below would end
        // in.
        assertTrue("no \"$text\" shown", v != null)
        // Climbs parent by parent to the ancestor whose id matches; if none matches, v ends null
        // and the !! below throws.
        while (v != null && v.id != id) v = v.parent as? View
        v!!.performClick()
        AppDriver.run()
    }

    private fun drainStarted() {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // The body is empty: each read of nextStartedActivity removes one intent, so the loop ends
        // once the queue is drained.
        while (app.nextStartedActivity != null) Unit
    }

    /**
     * Removes and returns the oldest intent not yet read, or null when none is queued.
     */
    private fun nextIntent(): Intent? = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

    @Test
    fun servicesTabShowsTheNearestStationsAndItsDetailCallsAndNavigates() {
        val home = servicesTab()
        // Waits on one card first; the other names are then checked in a single snapshot.
        waitFor(home, "杭州城西运营中心")
        val shown = texts(home)
        assertTrue(shown.toString(), "杭州西湖服务站" in shown && "杭州城北经销商" in shown)
        // The 滨江 station must be absent from the tab; it turns up only in the full list opened in
        // the next test.
        assertFalse("杭州滨江服务站" in shown)

        // The tap goes to the card row with id cl_main, not to the name label itself.
        click(home.window.decorView, "杭州西湖服务站", R.id.cl_main)
        val detail = AppDriver.followNext()
        assertTrue(detail is CarServiceDetailActivity)
        val distance = detail!!.findViewById<TextView>(R.id.tv_distance)
        // The distance is filled in after the screen opens, so it is polled before being matched.
        assertTrue(AppDriver.until { distance.text.isNotEmpty() })
        // Accepts one or two decimals starting 2.4 followed by the unit, e.g. "2.4km" or "2.43km".
        assertTrue(distance.text.toString(), Regex("2\\.4\\d?km").matches(distance.text))
        assertTrue("联系电话：0571-88000001" in texts(detail))

        detail.findViewById<View>(R.id.bt_tel).performClick()
        // bt_tel starts a dial intent, not a call, carrying the same number the screen shows.
        val dial = nextIntent()!!
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:0571-88000001", dial.data.toString())
        detail.findViewById<View>(R.id.bt_map).performClick()
        val map = nextIntent()!!
        assertEquals(Intent.ACTION_VIEW, map.action)
        // Only the prefix with the station's coordinates is checked; anything after it, such as a
        // query part, is not compared.
        assertTrue(map.data.toString(), map.data.toString().startsWith("geo:30.2786,120.1302"))
    }

    @Test
    fun stationListFiltersByCarModelSearchesByNameAndFiltersByTag() {
        val home = servicesTab()
        waitFor(home, "杭州西湖服务站")
        // 服务站卡片的「更多」打开服务站列表
        val card = find(home.window.decorView, "杭州西湖服务站")!!
        var row: View = card
        // Walks up from the name to its card row; there is no null check, so a missing row ends in
        // a ClassCastException once the walk reaches a parent that is not a View.
        while (row.id != R.id.cl_main) row = row.parent as View
        (row.parent as ViewGroup).findViewById<View>(R.id.ll_more).performClick()
        val list = AppDriver.followNext()
        assertTrue(list is CarServiceListActivity)
        waitFor(list, "杭州余杭服务站")
        // The dealer shown on the tab is not in this list.
        assertFalse("杭州城北经销商" in texts(list!!))

        // 车型：重卡 → 重卡 X 系列
        list.findViewById<View>(R.id.tv_car_type_select).performClick()
        AppDriver.run()
        // The car-model picker is a dialog, so its views are searched from the latest dialog's
        // window rather than from the list activity.
        val models = ShadowDialog.getLatestDialog().window!!.decorView
        assertTrue(AppDriver.until { find(models, "重卡") != null })
        // Two levels: a category first, then a model inside it, each clicked through the
        // topic_view ancestor of its label.
        click(models, "重卡", R.id.topic_view)
        click(models, "重卡 X 系列", R.id.topic_view)
        // The list changes after the pick, so the test polls until 西湖 leaves, then checks 余杭
        // stayed and the selector shows the chosen model.
        assertTrue(AppDriver.until { "杭州西湖服务站" !in texts(list) })
        assertTrue("杭州余杭服务站" in texts(list))
        assertEquals("重卡 X 系列", list.findViewById<TextView>(R.id.tv_car_type_select).text.toString())

        val search = list.findViewById<EditText>(R.id.et_search)
        search.setText("滨江")
        // The query is submitted by sending the search editor action, as the keyboard's search key
        // would.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        assertTrue(AppDriver.until { "杭州西湖服务站" !in texts(list) })
        assertTrue("杭州滨江服务站" in texts(list))

        // The box is emptied without sending the search action before the tag filter is picked.
        search.setText("")
        list.findViewById<View>(R.id.tv_tag_type_select).performClick()
        AppDriver.run()
        val dialog = ShadowDialog.getLatestDialog()
        // The tag choices are items of a plain dialog list, clicked through their
        // select_dialog_item ancestor.
        click(dialog.window!!.decorView, "钣喷", R.id.select_dialog_item)
        assertTrue(AppDriver.until { "杭州西湖服务站" !in texts(list) && "杭州滨江服务站" in texts(list) })
        assertEquals("钣喷", list.findViewById<TextView>(R.id.tv_tag_type_select).text.toString())

        search.setText("不存在的站")
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        // A name that matches nothing leaves the list empty and shows its empty-state text.
        waitFor(list, "当前地区暂无服务站")
    }

    @Test
    fun stationListFiltersByCity() {
        val home = servicesTab()
        waitFor(home, "杭州西湖服务站")
        var row: View = find(home.window.decorView, "杭州西湖服务站")!!
        while (row.id != R.id.cl_main) row = row.parent as View
        (row.parent as ViewGroup).findViewById<View>(R.id.ll_more).performClick()
        val list = AppDriver.followNext()!!
        waitFor(list, "杭州余杭服务站")
        list.findViewById<View>(R.id.tv_city_select).performClick()
        AppDriver.run()
        // 城市选择：转到北京市后确定
        val picker = ShadowDialog.getLatestDialog() as AddressPicker
        // Moves the picker's selection to 北京市 with empty lower levels before confirming.
        picker.setDefaultValue("北京市", "", "")
        picker.okView.performClick()
        // Both conditions sit in one poll, so it passes only once the Hangzhou rows are gone, not
        // while old and new rows coexist.
        assertTrue(AppDriver.until { "北京朝阳服务站" in texts(list) && "杭州余杭服务站" !in texts(list) })
        assertEquals("北京市", list.findViewById<TextView>(R.id.tv_city_select).text.toString())
    }

    @Test
    fun mapListsNearbyFuelAndItsSearchReturnsThePick() {
        val home = servicesTab()
        waitFor(home, "杭州西湖服务站")
        // ll_location inside the services entrance opens the fuel map.
        entrance(home).findViewById<View>(R.id.ll_location).performClick()
        val map = AppDriver.followNext()
        assertTrue(map is MapActivity)
        waitFor(map, "中国石化文三路加油站")
        // The map starts on fuel stations, so the gas station is not listed yet.
        assertFalse("钱江新城加气站" in texts(map!!))
        // 加气站
        map.findViewById<View>(R.id.search_type_air).performClick()
        // Switching to gas replaces the list rather than adding to it.
        assertTrue(AppDriver.until { "钱江新城加气站" in texts(map) && "中国石化文三路加油站" !in texts(map) })
        map.findViewById<View>(R.id.search_type_oil).performClick()
        waitFor(map, "中国石化文三路加油站")

        map.findViewById<View>(R.id.map_search_btn).performClick()
        // MapActivity starts the search for a result, and Robolectric only records that start. The
        // test therefore builds MapSearchActivity from the recorded intent and later hands its
        // result back with receiveResult.
        val request = shadowOf(map).nextStartedActivityForResult
        // Also drops the recorded start from the application queue so it is not read as a later
        // intent.
        drainStarted()
        val search = org.robolectric.Robolectric.buildActivity(MapSearchActivity::class.java, request.intent).setup().get()
        // The search reacts to typed text; no editor action is sent here.
        search.findViewById<EditText>(R.id.map_search_text).setText("延安")
        waitFor(search, "中国石化延安路加油站")
        assertFalse("中国石化文三路加油站" in texts(search))
        click(search.window.decorView, "中国石化延安路加油站", R.id.map_search_view)
        // Picking a row finishes the search screen; its result code and intent are then passed to
        // the map as if the system returned them.
        assertTrue(search.isFinishing)
        shadowOf(map).receiveResult(request.intent, shadowOf(search).resultCode, shadowOf(search).resultIntent)
        AppDriver.run()
        assertEquals("中国石化延安路加油站", map.findViewById<TextView>(R.id.map_detail_title).text.toString())
        // The pick opens the map's detail sheet with the chosen station's title.
        assertTrue(map.findViewById<View>(R.id.map_detail).isShown)
    }

    @Test
    fun emergencyRescueNeedsSignInThenDialsTheRescueLine() {
        val home = servicesTab()
        waitFor(home, "杭州西湖服务站")
        entrance(home).findViewById<View>(R.id.ll_help).performClick()
        // With no token in SPUtils, the rescue entry leads to LoginActivity.
        assertTrue(AppDriver.followNext() is LoginActivity)

        // Signs in by writing the login keys the app reads from SPUtils, skipping the login
        // screen; the token is issued by State, so the server accepts it.
        val u = State.addUser("13900000012", "Pass1234")
        SPUtils.getInstance().put("token", State.issueToken(u))
        SPUtils.getInstance().put("userUUID", u.uuid)
        SPUtils.getInstance().put("mobile", "13900000012")
        // Lets pending work run before the entry is clicked again.
        AppDriver.run(1100)
        entrance(home).findViewById<View>(R.id.ll_help).performClick()
        val rescue = AppDriver.followNext()
        assertTrue(rescue is EmergencyRescueActivity)
        // The rescue number shown and the one dialled below must be the same.
        assertEquals("400-000-0000", rescue!!.findViewById<TextView>(R.id.tv_rescue_phone).text.toString())
        rescue.findViewById<View>(R.id.tv_rescue_call).performClick()
        val dial = nextIntent()!!
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:400-000-0000", dial.data.toString())
    }
}
