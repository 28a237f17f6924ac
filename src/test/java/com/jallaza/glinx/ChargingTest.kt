/*
 * Drives the bundled charging SDK's screens, reached from the app's services tab by a signed-in
 * user. ChargeGateway holds the members, stations, orders, wastes and messages that the SDK's
 * requests read and change. openChargingFromServicesTab seeds a user in State, writes the login to
 * SPUtils, opens HomeActivity on the services tab, taps the charging entry and accepts the consent
 * dialog; authorize and openStationMap continue past the SDK's agreement box and login button. The
 * optional before callback runs once the user exists but before the SDK logs in, so a test can
 * give the gateway member a balance, orders or another bound phone first. Each hop to a new screen
 * goes through AppDriver.followNext, or, for screens started for a result, through a hand-built
 * activity and receiveResult, and tests assert on shown texts and ChargeGateway's records.
 */
package com.jallaza.glinx

import android.app.Activity
import android.content.Intent
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.provider.MediaStore
import android.widget.GridView
import com.sdk.charge.photoview.album.PhotoActivity
import com.sdk.charge.photoview.album.PhotoAlbumActivity
import com.sdk.charge.photoview.album.PhotoBicPicActivity
import org.robolectric.shadows.ShadowContentResolver
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.baidu.mapapi.map.MapView
import com.blankj.utilcode.util.SPUtils
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx
import com.jallaza.glinx.home.ui.HomeActivity
import com.jallaza.standin.ChargeGateway
import com.jallaza.standin.StandInServer
import com.jallaza.standin.State
import com.sdk.charge.R as SdkR
import com.sdk.charge.activity.charge.ChargeFinishedActivity
import com.sdk.charge.activity.charge.ChargeRecordActivity
import com.sdk.charge.activity.charge.ChargeRecordDetailActivity
import com.sdk.charge.activity.charge.ChargeStartingActivity
import com.sdk.charge.activity.charge.ChargeStationDetailActivity
import com.sdk.charge.activity.charge.ChargingActivity
import com.sdk.charge.activity.charge.ChargingListActivity
import com.sdk.charge.activity.login.AuthorizeActivity
import com.sdk.charge.activity.login.LoginChargeActivity
import com.sdk.charge.activity.map.ChargeStationMapActivity
import com.sdk.charge.activity.map.ChargeStationSearchActivity
import com.sdk.charge.activity.map.CitySelectActivity
import com.sdk.charge.activity.map.SearchCityActivity
import com.sdk.charge.activity.map.SearchMappointActivity
import com.sdk.charge.activity.mine.ChargeCardActivity
import com.sdk.charge.activity.mine.DetailListActivity
import com.sdk.charge.activity.mine.MessageCenterActivity
import com.sdk.charge.activity.mine.PersonalCenterActivity
import com.sdk.charge.activity.mine.RechargeActivity
import com.sdk.charge.activity.mine.RechargeIntentActivity
import com.sdk.charge.activity.scan.AddFreeCarActivity
import com.sdk.charge.activity.scan.PreCodeScanActivity
import com.sdk.charge.activity.scan.ScanResultActivity
import com.sdk.charge.photoview.picview.HLViewPictureActivity
import com.sdk.charge.storage.SdkCache
import com.sdk.charge.utils.LoginCache
import com.sdk.charge.widget.BlockEditView
import com.sdk.charge.widget.input.InputKeyboardHelper
import com.sdk.charge.zxing.MipcaActivityCapture
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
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

/**
 * The charging SDK opens from the services tab, authorises the signed-in user at the charging gateway
 * stand-in; its jobs: station map, scan and charge, orders, wallet, messages, search.
 */
@RunWith(RobolectricTestRunner::class)
class ChargingTest {

    /**
     * Phone of the seeded user: it goes into SPUtils, reaches the SDK as the phone_number extra
     * and ends up as the gateway member's phone.
     */
    private val phone = "13900001313"

    /**
     * The server starts first and the resets follow, so each test gets fresh ChargeGateway and
     * State data and an empty SPUtils.
     */
    @Before
    fun setUp() {
        StandInServer.start()
        State.reset()
        ChargeGateway.reset()
        SPUtils.getInstance().clear()
        AppDriver.grantPermissions()
    }

    /** Signed in, home → services tab → charging entry → consent → authorise: the station map. */
    private fun openStationMap(before: (uuid: String) -> Unit = {}): Activity {
        val map = authorize(before)
        assertTrue(map is ChargeStationMapActivity)
        return map
    }

    /** Signed in, home → services tab → charging entry → consent → authorise: the screen the SDK opens next. */
    private fun authorize(before: (uuid: String) -> Unit): Activity {
        val authorize = openChargingFromServicesTab(before)
        // Pending work from opening the screen runs before the agreement box is ticked and login
        // pressed.
        AppDriver.run(1000)
        // Without the tick, login only toasts and starts nothing, as
        // loginWithoutTheAgreementTickedStaysOnAuthorisation shows.
        authorize.findViewById<View>(SdkR.id.cb_select).performClick()
        authorize.findViewById<View>(SdkR.id.tv_login).performClick()
        // Returns whatever the SDK opens next: the station map normally, or LoginChargeActivity
        // when the gateway member's phone differs.
        return AppDriver.followNext()!!
    }

    /** Signed in, home → services tab → charging entry → consent "同意": the screen the SDK opens. */
    private fun openChargingFromServicesTab(before: (uuid: String) -> Unit = {}): Activity {
        val user = State.addUser(phone, "Pass1234")
        // The user exists in State before this call, so the callback can set up its ChargeGateway
        // member by uuid before any SDK request.
        before(user.uuid)
        // Writes the login the app reads from SPUtils; the token is issued by State, so the server
        // accepts it.
        SPUtils.getInstance().put("token", State.issueToken(user))
        SPUtils.getInstance().put("userUUID", user.uuid)
        SPUtils.getInstance().put("mobile", phone)
        SPUtils.getInstance().put("nickName", user.nickName)
        SPUtils.getInstance().put("isFirstLaunch", false)
        SPUtils.getInstance().put("welcome", "welcome")
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val navigator = home.findViewById<BottomNavigationViewEx>(R.id.mainNavigator)
        navigator.selectedItemId = navigator.menu.getItem(3).itemId
        // The entry view appears only once the tab is shown, so it is polled with a null-safe
        // lookup.
        assertTrue(AppDriver.until { home.findViewById<View>(R.id.ll_charing_map)?.isShown == true })
        // Drops starts made while building home so followNext below returns the SDK's first
        // screen.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities()
        home.findViewById<View>(R.id.ll_charing_map).performClick()
        AppDriver.run()
        // The consent dialog's right button agrees; the next assertion checks that agreeing stores
        // qrcode_other as true.
        ShadowDialog.getLatestDialog().findViewById<Button>(R.id.dialog_btn_right).performClick()
        assertTrue(SPUtils.getInstance().getBoolean("qrcode_other"))
        return AppDriver.followNext()!!
    }

    /**
     * getValue throws when the gateway has no member for the stored uuid, so this only works once
     * the SDK has authorised.
     */
    private fun member() = ChargeGateway.members.getValue(SPUtils.getInstance().getString("userUUID"))

    /**
     * first throws NoSuchElementException for an id the gateway does not hold.
     */
    private fun station(id: String) = ChargeGateway.stations.first { it.stationId == id }

    /** A finger tap on the map view at a point (BD09LL), by the map's own projection. */
    private fun tapMap(map: Activity, lat: Double, lng: Double) {
        // The view and its current status are read on each call, so a tap after a zoom uses the
        // new zoom.
        val view = map.findViewById<MapView>(SdkR.id.mapView)
        val status = view.map.mapStatus
        // The projected world is 256·2^zoom pixels wide. At zoom 14 that is 4,194,304, so a point
        // 0.001° east of the target lands 0.001/360 × 4,194,304 ≈ 11.65 px right of the view's
        // middle.
        val size = 256 * Math.pow(2.0, status.zoom.toDouble())
        fun mx(v: Double) = v / 360 + 0.5
        // Latitude goes through 0.5 − ln((1+sin φ)/(1−sin φ))/(4π), which gives 0.5 at the equator
        // and smaller values further north, so northern points get a smaller y, higher on screen.
        fun my(v: Double) = Math.sin(Math.toRadians(v)).let { 0.5 - Math.log((1 + it) / (1 - it)) / (4 * Math.PI) }
        // Offsets from the map's target, which sits at the view's centre, are scaled to pixels and
        // added to the centre.
        val x = (view.width / 2.0 + (mx(lng) - mx(status.target.longitude)) * size).toFloat()
        val y = (view.height / 2.0 + (my(lat) - my(status.target.latitude)) * size).toFloat()
        // A tap is a down and an up at the same point 50 ms apart, both sharing the down time t.
        val t = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0))
        AppDriver.run()
    }

    /**
     * Pre-order list of a view and all its descendants.
     */
    private fun views(root: View): List<View> =
        listOf(root) + if (root is ViewGroup) (0 until root.childCount).flatMap { views(root.getChildAt(it)) } else emptyList()

    /**
     * Matches substrings of any shown text and returns whether one appeared while polling.
     */
    private fun shows(activity: Activity, text: String) = AppDriver.until { AppDriver.texts(activity.window.decorView).any { text in it } }

    /** Map → station 钱江新城's marker → its sheet → 扫码充电 → scanner stand-in given [code] → the scan result. */
    private fun scanAtStation(code: String): Activity {
        val map = openStationMap()
        assertTrue(shows(map, "西湖文化广场充电站"))
        // Station 1003's marker is tapped by its coordinates to open its sheet with the scan
        // button.
        val s = station("1003")
        tapMap(map, s.lat, s.lng)
        assertTrue(AppDriver.until { map.findViewById<View>(SdkR.id.ll_station_detail).isShown })
        map.findViewById<View>(SdkR.id.rl_scan).performClick()
        // The scan button opens PreCodeScanActivity, which in turn opens the capture screen.
        val preScan = AppDriver.followNext()!!
        assertTrue(preScan is PreCodeScanActivity)
        val capture = AppDriver.followNext()!!
        assertTrue(capture is MipcaActivityCapture)
        // The capture screen takes a typed code in its first EditText and submits it with the
        // button labelled 确定.
        views(capture.window.decorView).filterIsInstance<EditText>().first().setText(code)
        views(capture.window.decorView).filterIsInstance<Button>().first { it.text == "确定" }.performClick()
        assertTrue(AppDriver.until { capture.isFinishing })
        // preScan started the capture for a result, and Robolectric does not deliver it. The test
        // passes capture's result to preScan, which then opens ScanResultActivity.
        shadowOf(preScan).receiveResult(capture.intent, shadowOf(capture).resultCode, shadowOf(capture).resultIntent)
        val result = AppDriver.followNext()!!
        assertTrue(result is ScanResultActivity)
        return result
    }

    /** Scan result: tick the agreement, 开始充电, confirm the settle method in the dialog. */
    private fun confirmCharge(result: Activity) {
        // Waits until the result screen shows the station name before clicking.
        assertTrue(shows(result, "钱江新城充电站"))
        result.findViewById<View>(SdkR.id.ck_agreement).performClick()
        result.findViewById<View>(SdkR.id.btn_start_charge).performClick()
        AppDriver.run()
        // tvRight is the dialog's confirm; the settle method is left as the dialog offers it.
        ShadowDialog.getLatestDialog().findViewById<View>(SdkR.id.tvRight).performClick()
        AppDriver.run()
    }

    @Test
    fun stationMapShowsStationsAroundAndAStationsSheet() {
        val map = openStationMap()
        // 定位杭州：列表列出杭州的电站，不列上海的
        assertTrue(shows(map, "西湖文化广场充电站"))
        // Distances to the nearest stations are shown with one decimal and a metre unit.
        assertTrue(AppDriver.texts(map.window.decorView).containsAll(listOf("810.0米", "武林广场地下充电站", "972.0米")))
        // Exactly three rows are listed for the located city.
        assertEquals(3, map.findViewById<androidx.recyclerview.widget.RecyclerView>(SdkR.id.rl_station_list).adapter!!.itemCount)
        // 西湖文化广场与武林广场聚成一个点；点它放大后再点西湖文化广场
        val s = station("1001")
        // The first tap hits the cluster and zooms in. The wait makes sure zoom has reached 14
        // before the same point is tapped again, now on the single marker.
        tapMap(map, s.lat, s.lng)
        assertTrue(AppDriver.until { map.findViewById<MapView>(SdkR.id.mapView).map.mapStatus.zoom >= 14 })
        AppDriver.run()
        tapMap(map, s.lat, s.lng)
        assertTrue(AppDriver.until { map.findViewById<View>(SdkR.id.ll_station_detail).isShown })
        assertEquals("西湖文化广场充电站", map.findViewById<TextView>(SdkR.id.tv_name).text.toString())
        // The sheet shows station 1001's price and free-pile count.
        assertEquals("1.40", map.findViewById<TextView>(SdkR.id.tv_cost).text.toString())
        assertEquals("2空闲", map.findViewById<TextView>(SdkR.id.tv_free).text.toString())
    }

    @Test
    fun scanningAPileChargesAndSettlesFromTheBalance() {
        val result = scanAtStation("QR1003F1")
        // The balance is set after the scan but before confirming, which is when the gateway
        // checks it.
        member().balance = 50.0
        confirmCharge(result)
        // Confirming opens ChargeStartingActivity first.
        val starting = AppDriver.followNext()!!
        assertTrue(starting is ChargeStartingActivity)
        // 启动中的订单随查询推进到充电中
        val charging = AppDriver.followNext(8000)!!
        assertTrue(charging is ChargingActivity)
        assertTrue(shows(charging, "充电中..."))
        // single() also checks that the confirm placed exactly one order.
        val order = ChargeGateway.orders.single()
        assertTrue(shows(charging, order.number))
        // Stopping goes through a popup window, read as the application's latest popup, not
        // through a dialog.
        charging.findViewById<View>(SdkR.id.btn_stop).performClick()
        AppDriver.run()
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        popup.contentView.findViewById<View>(SdkR.id.tv_stop).performClick()
        val finished = AppDriver.followNext(10000)!!
        assertTrue(finished is ChargeFinishedActivity)
        assertEquals("支付成功", order.state)
        assertTrue(order.payment > 0)
        // The payment comes out of the balance: from 50.0 with a payment of 14.0 the balance would
        // read 36.0; the tolerance covers floating-point error.
        assertEquals(50.0 - order.payment, member().balance, 0.001)
        assertTrue(shows(finished, "订单号-" + order.number))
        // The shown amount uses two decimals, e.g. 14.0 becomes "14.00元".
        assertTrue(shows(finished, "%.2f元".format(order.payment)))
    }

    @Test
    fun insufficientBalanceOffersARecharge() {
        val result = scanAtStation("QR1003F1")
        // No balance is set, so confirming ends in the recharge prompt instead of an order.
        confirmCharge(result)
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("余额不足请充值", dialog.findViewById<TextView>(SdkR.id.tv_message).text.toString())
        assertTrue(ChargeGateway.orders.isEmpty())
        // The prompt's positive button starts RechargeActivity; only the recorded intent is
        // checked.
        dialog.findViewById<View>(SdkR.id.btn_positive).performClick()
        val next: Intent? = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(RechargeActivity::class.java.name, next?.component?.className)
    }

    @Test
    fun anUnknownCodeStaysOnTheScanner() {
        val map = openStationMap()
        assertTrue(shows(map, "西湖文化广场充电站"))
        tapMap(map, station("1003").lat, station("1003").lng)
        assertTrue(AppDriver.until { map.findViewById<View>(SdkR.id.ll_station_detail).isShown })
        map.findViewById<View>(SdkR.id.rl_scan).performClick()
        AppDriver.followNext()!!
        val capture = AppDriver.followNext()!!
        // The gateway does not know this code: the scanner toasts and stays open.
        views(capture.window.decorView).filterIsInstance<EditText>().first().setText("QR9999")
        views(capture.window.decorView).filterIsInstance<Button>().first { it.text == "确定" }.performClick()
        AppDriver.run(1000)
        assertEquals("不支持的二维码", ShadowToast.getTextOfLatestToast())
        assertTrue(!capture.isFinishing)
    }

    /** The first row of a list screen's recycler. */
    private fun firstRow(activity: Activity, list: Int): View {
        val rv = activity.findViewById<androidx.recyclerview.widget.RecyclerView>(list)
        // Rows appear after the list loads, so childCount is polled; getChildAt(0) is the first
        // row laid out.
        assertTrue(AppDriver.until { rv.childCount > 0 })
        return rv.getChildAt(0)
    }

    /** Map → head picture: the personal centre. */
    private fun openPersonalCenter(before: (uuid: String) -> Unit): Activity {
        val map = openStationMap(before)
        // The head picture opens the personal centre.
        map.findViewById<View>(SdkR.id.ci_head).performClick()
        val center = AppDriver.followNext()!!
        assertTrue(center is PersonalCenterActivity)
        return center
    }

    @Test
    fun anOngoingOrderOpensItsScreenFromTheChargingBadge() {
        lateinit var order: ChargeGateway.Order
        // before runs ahead of the SDK login, so the ongoing order already exists when the map
        // loads and the badge counts it.
        val map = openStationMap { order = ChargeGateway.placeOrder(it, "QR1002F1") }
        assertTrue(shows(map, "正在充电(1)"))
        // The charging badge opens the list of ongoing orders.
        map.findViewById<View>(SdkR.id.srl_charging).performClick()
        val list = AppDriver.followNext()!!
        assertTrue(list is ChargingListActivity)
        assertTrue(shows(list, "订单号-" + order.number))
        assertTrue(shows(list, "武林广场地下充电站"))
        // 启动中的订单查询状态时已进入充电中：打开充电页
        firstRow(list, SdkR.id.slv_charging_list).performClick()
        // The row's tap opens ChargingActivity.
        val charging = AppDriver.followNext()!!
        assertTrue(charging is ChargingActivity)
        assertTrue(shows(charging, "充电中..."))
    }

    @Test
    fun chargeRecordsListSettledOrdersWithTheirDetail() {
        lateinit var order: ChargeGateway.Order
        // Seeds a balance of 50 and an order at QR1001F1 given 10.0 before login. The record shows
        // 10.00度 and 14.00元, which agrees with 10 × the 1.40 that station 1001 shows on the map.
        val center = openPersonalCenter {
            ChargeGateway.member(it).balance = 50.0
            order = ChargeGateway.placeOrder(it, "QR1001F1", 10.0)
        }
        center.findViewById<View>(SdkR.id.rlayout_charge_record).performClick()
        val records = AppDriver.followNext()!!
        assertTrue(records is ChargeRecordActivity)
        assertTrue(shows(records, "交易单号-" + order.number))
        assertTrue(AppDriver.texts(records.window.decorView).containsAll(listOf("西湖文化广场充电站", "14.00元", "10.00度")))
        // The first record row opens its detail with the same order number.
        firstRow(records, SdkR.id.rv_record).performClick()
        val detail = AppDriver.followNext()!!
        assertTrue(detail is ChargeRecordDetailActivity)
        assertTrue(shows(detail, "交易单号-" + order.number))
        assertTrue(shows(detail, "西湖文化广场充电站"))
    }

    @Test
    fun walletShowsTheBalanceARechargeStaysUnpaidAndTheTransactions() {
        val center = openPersonalCenter {
            ChargeGateway.member(it).balance = 50.0
            ChargeGateway.placeOrder(it, "QR1001F1", 10.0)
        }
        // 50.00 minus the 14.00 charge leaves 36.00元; the assertion message lists the shown texts
        // if it is missing.
        assertTrue(AppDriver.texts(center.window.decorView).toString(), shows(center, "36.00元"))
        center.findViewById<View>(SdkR.id.rlayout_charge_card).performClick()
        val card = AppDriver.followNext()!!
        assertTrue(card is ChargeCardActivity)
        assertTrue(shows(card, "36.00"))
        card.findViewById<View>(SdkR.id.rlayout_charge).performClick()
        val recharge = AppDriver.followNext()!!
        AppDriver.run(1000)
        // Picks the amount button that leads to a 100.0 top-up, ticks the agreement, chooses the
        // pay method and submits.
        recharge.findViewById<View>(SdkR.id.btn_money2).performClick()
        recharge.findViewById<View>(SdkR.id.ck_agreement).performClick()
        recharge.findViewById<View>(SdkR.id.llayout_tf_pay).performClick()
        recharge.findViewById<View>(SdkR.id.btn_start_charge).performClick()
        val pay = AppDriver.followNext()!!
        assertTrue(pay is RechargeIntentActivity)
        // single requires exactly one CHARGE waste. Its status "0" and the unchanged balance of
        // 36.0 show the 100.0 top-up stayed unpaid.
        val waste = ChargeGateway.wastes.single { it.userType == "CHARGE" }
        assertEquals(100.0, waste.amount, 0.001)
        assertEquals("0", waste.status)
        assertEquals(36.0, member().balance, 0.001)
        // 明细只列已完成的：充电消费，不含未支付的充值
        card.findViewById<View>(SdkR.id.rlayout_detail).performClick()
        val details = AppDriver.followNext()!!
        assertTrue(details is DetailListActivity)
        // The detail list has the −14.00 charge and no 100.00 line.
        assertTrue(shows(details, "-14.00"))
        assertTrue(AppDriver.texts(details.window.decorView).none { "100.00" in it })
    }

    @Test
    fun messagesListTheSettlementAndAreMarkedRead() {
        val center = openPersonalCenter {
            ChargeGateway.member(it).balance = 50.0
            ChargeGateway.placeOrder(it, "QR1001F1", 10.0)
        }
        center.findViewById<View>(SdkR.id.img_message).performClick()
        val messages = AppDriver.followNext()!!
        assertTrue(messages is MessageCenterActivity)
        // Settling the seeded order produced a message with its deduction.
        assertTrue(shows(messages, "充电完成"))
        assertTrue(shows(messages, "扣款14.00元"))
        firstRow(messages, SdkR.id.rv_message).performClick()
        // Opening the row marks the message read at the gateway; single also checks it is the only
        // message.
        assertTrue(AppDriver.until { ChargeGateway.messages.single().read })
    }

    @Test
    fun aStationRowOpensItsDetailPageAndPhotos() {
        val map = openStationMap()
        assertTrue(shows(map, "西湖文化广场充电站"))
        // Tapping the first station row opens the detail page.
        firstRow(map, SdkR.id.rl_station_list).performClick()
        val detail = AppDriver.followNext()!!
        assertTrue(detail is ChargeStationDetailActivity)
        assertTrue(shows(detail, "中山北路580号"))
        val texts = AppDriver.texts(detail.window.decorView)
        assertTrue(texts.containsAll(listOf("西湖文化广场充电站", "2空闲/共2桩", "停车费：停车2小时免费", "地面")))
        // 电站照片：点第二张，看图页翻看两张
        val photos = detail.findViewById<ViewGroup>(SdkR.id.llayout_photo)
        // Two photos are shown, and the second is tapped.
        assertEquals(2, photos.childCount)
        photos.getChildAt(1).performClick()
        val viewer = AppDriver.followNext()!!
        assertTrue(viewer is HLViewPictureActivity)
        // The viewer's circleGroy holds two children, matching the two photos.
        assertEquals(2, viewer.findViewById<ViewGroup>(SdkR.id.circleGroy).childCount)
    }

    @Test
    fun choosingAnotherCityListsItsStations() {
        val map = openStationMap()
        assertTrue(shows(map, "西湖文化广场充电站"))
        map.findViewById<View>(SdkR.id.ll_station_map_city).performClick()
        val cities = AppDriver.followNext()!!
        assertTrue(cities is CitySelectActivity)
        val list = cities.findViewById<android.widget.ListView>(SdkR.id.lv_city)
        // Two cities are offered; the list is polled until its adapter has both.
        assertTrue(AppDriver.until { list.adapter?.count == 2 })
        AppDriver.run(500)
        // Item 0 is picked; the assertions after it show it is 上海.
        list.performItemClick(null, 0, 0)
        assertTrue(cities.isFinishing)
        // City selection returns a result, which Robolectric does not deliver, so the test passes
        // it to the map by hand.
        shadowOf(map).receiveResult(cities.intent, shadowOf(cities).resultCode, shadowOf(cities).resultIntent)
        assertTrue(shows(map, "人民广场充电站"))
        assertEquals("上海", map.findViewById<TextView>(SdkR.id.tv_station_map_city).text.toString())
        assertTrue(AppDriver.texts(map.window.decorView).none { "西湖文化广场" in it })
    }

    @Test
    fun aPhoneOtherThanTheBoundOneIsVerifiedByImageAndSmsCode() {
        // The gateway member's bound phone is changed before login. Authorising then leads to
        // LoginChargeActivity, prefilled with the user's own phone.
        val login = authorize { ChargeGateway.member(it).phone = "13900009999" }
        assertTrue(login is LoginChargeActivity)
        assertEquals(phone, login.findViewById<EditText>(SdkR.id.edt_account_number).text.toString())
        // 获取验证码：网关先要图形验证码，照图输入4位
        login.findViewById<View>(SdkR.id.tv_get_verify_code).performClick()
        assertTrue(AppDriver.until { login.findViewById<View>(SdkR.id.photo_verify_blockEditView)?.isShown == true })
        // The image code is read from the gateway and typed into the block editor; after that, the
        // SMS hint appears.
        login.findViewById<BlockEditView>(SdkR.id.photo_verify_blockEditView).editText.setText(ChargeGateway.imageCode(phone))
        assertTrue(shows(login, "请输入接收到的验证码（编号0001）"))
        // 错的短信验证码：提示，不登录
        val code = login.findViewById<EditText>(SdkR.id.edt_account_password)
        code.setText("000000")
        login.findViewById<View>(SdkR.id.tv_login).performClick()
        AppDriver.run(1000)
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast())
        // The gateway's SMS code for the phone logs in and opens the map.
        code.setText(ChargeGateway.smsCode(phone))
        login.findViewById<View>(SdkR.id.tv_login).performClick()
        val map = AppDriver.followNext()!!
        assertTrue(map is ChargeStationMapActivity)
        // After login, the member's bound phone equals the user's.
        assertEquals(phone, member().phone)
    }

    @Test
    fun searchingACityByNameReturnsItToTheMap() {
        val map = openStationMap()
        assertTrue(shows(map, "西湖文化广场充电站"))
        map.findViewById<View>(SdkR.id.ll_station_map_city).performClick()
        val cities = AppDriver.followNext()!!
        cities.findViewById<View>(SdkR.id.rl_city_searcher).performClick()
        val search = AppDriver.followNext()!!
        assertTrue(search is SearchCityActivity)
        AppDriver.run(1000)
        val list = search.findViewById<android.widget.ListView>(SdkR.id.listView)
        // 北京没有电站：尚未开通
        search.findViewById<EditText>(SdkR.id.etSearchChargingStation).setText("bei")
        assertTrue(AppDriver.until { list.adapter.count == 1 })
        list.performItemClick(null, 0, 0)
        assertEquals("该城市尚未开通", ShadowToast.getTextOfLatestToast())
        // Typing 上海 lists 上海市; picking it finishes the search.
        search.findViewById<EditText>(SdkR.id.etSearchChargingStation).setText("上海")
        assertTrue(AppDriver.until { AppDriver.texts(search.window.decorView).contains("上海市") })
        list.performItemClick(null, 0, 0)
        assertTrue(search.isFinishing)
        // The result travels two hops: search to the city list, which then finishes too, and city
        // list to the map.
        shadowOf(cities).receiveResult(search.intent, shadowOf(search).resultCode, shadowOf(search).resultIntent)
        assertTrue(cities.isFinishing)
        shadowOf(map).receiveResult(cities.intent, shadowOf(cities).resultCode, shadowOf(cities).resultIntent)
        assertTrue(shows(map, "人民广场充电站"))
    }

    @Test
    fun aPlaceSearchListsTheStationsAroundThePlace() {
        val map = openStationMap()
        assertTrue(shows(map, "西湖文化广场充电站"))
        map.findViewById<View>(SdkR.id.iv_station_map_search).performClick()
        val search = AppDriver.followNext()!!
        assertTrue(search is SearchMappointActivity)
        // Typing a place name lists points. Picking the first opens ChargeStationSearchActivity
        // with that place as its query.
        search.findViewById<EditText>(SdkR.id.edtSearch).setText("人民广场")
        val list = search.findViewById<android.widget.ListView>(SdkR.id.lvPoiList)
        assertTrue(AppDriver.until { list.adapter.count > 0 })
        list.performItemClick(null, 0, 0)
        val stations = AppDriver.followNext()!!
        assertTrue(stations is ChargeStationSearchActivity)
        assertEquals("人民广场", stations.findViewById<EditText>(SdkR.id.edtSearch).text.toString())
        assertTrue(shows(stations, "人民广场充电站"))
        assertTrue(AppDriver.texts(stations.window.decorView).none { "西湖文化广场" in it })
    }

    @Test
    fun theSortAndFilterPopupsReorderAndNarrowTheList() {
        val map = openStationMap()
        assertTrue(shows(map, "西湖文化广场充电站"))
        val list = map.findViewById<androidx.recyclerview.widget.RecyclerView>(SdkR.id.rl_station_list)
        // Texts of the first row, read afresh on each call.
        fun first() = AppDriver.texts(firstRow(map, SdkR.id.rl_station_list))
        assertTrue(first().contains("西湖文化广场充电站"))
        // 排序：价格最低，钱江新城（1.20）排第一
        map.findViewById<View>(SdkR.id.ll_station_map_smart).performClick()
        AppDriver.run()
        // Sort and filter both open popup windows, read as the application's latest popup.
        shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
            .findViewById<View>(SdkR.id.flLowestPrice).performClick()
        // Lowest price puts the 1.20 station first, ahead of station 1001 at 1.40.
        assertTrue(AppDriver.until { first().contains("钱江新城充电站") })
        // 筛选：地库，只剩武林广场地下充电站
        map.findViewById<View>(SdkR.id.ll_advanced_filter).performClick()
        AppDriver.run()
        val filter = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
        // btn_diku keeps only the underground station, and tv_confirm applies it.
        filter.findViewById<View>(SdkR.id.btn_diku).performClick()
        filter.findViewById<View>(SdkR.id.tv_confirm).performClick()
        assertTrue(AppDriver.until { list.adapter!!.itemCount == 1 })
        assertTrue(AppDriver.until { first().contains("武林广场地下充电站") })
    }

    @Test
    fun withoutLocationTheLocateButtonAndTheFilterLeaveTheMapOpen() {
        // The first open logs the SDK in; location is denied afterwards and a second map is built
        // directly.
        openStationMap()
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(
            android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION
        )
        val map = Robolectric.buildActivity(ChargeStationMapActivity::class.java).setup().get()
        AppDriver.run(500)
        // With location denied, locate and the filter confirm are run; the map must still be open
        // afterwards.
        map.findViewById<View>(SdkR.id.iv_location).performClick()
        map.findViewById<View>(SdkR.id.ll_advanced_filter).performClick()
        AppDriver.run()
        shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
            .findViewById<View>(SdkR.id.tv_confirm).performClick()
        AppDriver.run(1000)
        assertFalse(map.isFinishing)
    }

    @Test
    fun aTypedPlateIsKeptForTheNextChargeAndSentWithIt() {
        val result = scanAtStation("QR1003F1")
        member().balance = 50.0
        assertTrue(shows(result, "钱江新城充电站"))
        result.findViewById<View>(SdkR.id.ck_agreement).performClick()
        result.findViewById<View>(SdkR.id.btn_start_charge).performClick()
        AppDriver.run()
        // The confirm dialog's llayout_add_car opens the plate entry screen.
        ShadowDialog.getLatestDialog().findViewById<View>(SdkR.id.llayout_add_car).performClick()
        val plate = AppDriver.followNext()!!
        assertTrue(plate is AddFreeCarActivity)
        // 车牌键盘：点一格，按一键
        val input = plate.findViewById<ViewGroup>(SdkR.id.input_view)
        // The plate keyboard is found by type among all views; its keys are TextViews whose text
        // is a single character.
        val keyboard = views(plate.window.decorView).first { it is InputKeyboardHelper.Keyboard }
        "浙A12345".forEachIndexed { i, ch ->
            input.getChildAt(i).performClick()
            // For each character, cell i of the input row is selected and then the key showing
            // that character is pressed; first throws if no key shows it.
            views(keyboard).filterIsInstance<TextView>().first { it.text.toString() == ch.toString() }.performClick()
        }
        plate.findViewById<View>(SdkR.id.btn_confirm).performClick()
        // Confirming finishes the plate screen.
        assertTrue(plate.isFinishing)
        // 关掉再开确认框：上次的车牌已带出，确认后随订单发出
        ShadowDialog.getLatestDialog().findViewById<View>(SdkR.id.img_close).performClick()
        result.findViewById<View>(SdkR.id.btn_start_charge).performClick()
        AppDriver.run()
        // The reopened dialog carries the plate typed before.
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("浙A12345", dialog.findViewById<TextView>(SdkR.id.tv_car_plate_number).text.toString())
        dialog.findViewById<View>(SdkR.id.tvRight).performClick()
        // The order appears some time after confirming, so it is polled before its plate is read.
        assertTrue(AppDriver.until { ChargeGateway.orders.isNotEmpty() })
        assertEquals("浙A12345", ChargeGateway.orders.single().plate)
    }

    /**
     * Polls for the next started intent without launching it; each read pops one intent.
     */
    private fun nextStarted(): Intent? {
        var next: Intent? = null
        AppDriver.until { next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity; next != null }
        return next
    }

    @Test
    fun chargingEntryOpensTheSdkAtItsAuthorisation() {
        val authorize = openChargingFromServicesTab()
        // The SDK's first screen is AuthorizeActivity, given the user's phone as the phone_number
        // extra.
        assertTrue(authorize is AuthorizeActivity)
        assertEquals(phone, authorize.intent.getStringExtra("phone_number"))
        assertTrue(authorize.findViewById<View>(SdkR.id.tv_login).isShown)
    }

    @Test
    fun authorisingLogsTheUserInAndOpensTheStationMap() {
        val authorize = openChargingFromServicesTab()
        // 打开即向网关取客户端令牌
        assertTrue(AppDriver.until { !SdkCache.getValue("BEARER_stoken", "").isNullOrEmpty() })
        authorize.findViewById<View>(SdkR.id.cb_select).performClick()
        authorize.findViewById<View>(SdkR.id.tv_login).performClick()
        // Only the intent is checked here: the map's start is recorded, not launched.
        assertEquals(ChargeStationMapActivity::class.java.name, nextStarted()?.component?.className)
        val uuid = SPUtils.getInstance().getString("userUUID")
        // Authorising creates the gateway member under the app's uuid with the user's phone.
        assertEquals(phone, ChargeGateway.members[uuid]?.phone)
        assertTrue(authorize.isFinishing)
    }

    @Test
    fun aLoginTheGatewayNoLongerAcceptsLeadsBackToAuthorisation() {
        val map = openStationMap()
        // Changes the member's token at the gateway so the one the SDK holds no longer matches.
        member().appToken = "ended"
        map.findViewById<View>(SdkR.id.ci_head).performClick()
        // The personal centre opens, and its request with the old token leads on to
        // AuthorizeActivity.
        assertTrue(AppDriver.followNext() is PersonalCenterActivity)
        val authorize = AppDriver.followNext()!!
        assertTrue(authorize is AuthorizeActivity)
        assertEquals(phone, authorize.intent.getStringExtra("phone_number"))
        AppDriver.run(1000)
        authorize.findViewById<View>(SdkR.id.cb_select).performClick()
        authorize.findViewById<View>(SdkR.id.tv_login).performClick()
        assertTrue(AppDriver.followNext() is ChargeStationMapActivity)
        // After re-authorising, the SDK's LoginCache holds the gateway's current token.
        assertEquals(member().appToken, LoginCache.getLoginResult().app_stoken)
    }

    @Test
    fun loginWithoutTheAgreementTickedStaysOnAuthorisation() {
        val authorize = openChargingFromServicesTab()
        AppDriver.run(1000)
        authorize.findViewById<View>(SdkR.id.tv_login).performClick()
        AppDriver.run(1000)
        assertEquals("请勾选《用户协议》和《隐私政策》", ShadowToast.getTextOfLatestToast())
        // No activity started and no gateway member was created.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
        assertTrue(ChargeGateway.members.isEmpty())
    }

    /** The device's gallery: MediaStore's images as a table of this test's own. */
    class Gallery : ContentProvider() {
        /**
         * An in-memory database (create(null)) with one images table holding the columns the photo
         * screens read; most columns have no declared type, so SQLite stores values as given.
         */
        val db: SQLiteDatabase = SQLiteDatabase.create(null).apply {
            execSQL("create table images (_display_name, latitude, longitude, _id integer, bucket_id, bucket_display_name, _data, datetaken)")
        }
        override fun onCreate() = true
        /**
         * The uri is ignored: every query to this provider reads the same table with the caller's
         * projection, selection and sort.
         */
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor =
            db.query("images", projection, selection, args, null, null, sort)
        /**
         * Inserts a row and returns the uri it was given; update and delete change nothing and
         * report 0 rows.
         */
        override fun insert(uri: Uri, values: ContentValues?): Uri { db.insert("images", null, values); return uri }
        override fun getType(uri: Uri): String? = null
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
    }

    @Test
    fun aPhotoPickedFromTheAlbumGoesBackToTheCaller() {
        val gallery = Gallery()
        // Registers the table as the MediaStore provider, so the SDK's album queries land in it.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, gallery)
        // Three images, two in 相机 and one in 截图; datetaken is the index, so p0 has the earliest
        // time.
        val paths = listOf("相机", "相机", "截图").mapIndexed { i, album ->
            val file = File(RuntimeEnvironment.getApplication().cacheDir, "p$i.png")
            // A real 4×4 PNG is written so the file named in _data exists and can be decoded.
            ImageIO.write(BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", file)
            gallery.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ContentValues().apply {
                // bucket_id is the album name's hashCode, so photos of one album share an id.
                put("_id", i + 1); put("bucket_id", album.hashCode().toString()); put("bucket_display_name", album)
                put("_data", file.path); put("datetaken", i.toLong()); put("_display_name", file.name)
            })
            file.path
        }
        val albums = Robolectric.buildActivity(PhotoAlbumActivity::class.java).setup().get()
        val grid = albums.findViewById<GridView>(SdkR.id.album_gridview)
        var camera = -1
        // Finds the grid cell labelled with album 相机 and its count of 2, keeping -1 and polling
        // until it appears.
        assertTrue(AppDriver.until { camera = (0 until grid.childCount).firstOrNull { "相机 ( 2 )" in AppDriver.texts(grid.getChildAt(it)) } ?: -1; camera >= 0 })
        grid.performItemClick(grid.getChildAt(camera), camera, camera.toLong())
        // Each screen here is started for a result: the test builds it from the recorded intent
        // and later passes its result back up by hand.
        val toPhotos = shadowOf(albums).nextStartedActivityForResult
        val photos = Robolectric.buildActivity(PhotoActivity::class.java, toPhotos.intent).setup().get()
        assertEquals(2, photos.findViewById<GridView>(SdkR.id.photo_gridview).adapter.count)
        // Selection views are tagged select_ plus an index; the test waits until they are bound.
        assertTrue(AppDriver.until { photos.window.decorView.findViewWithTag<View>("select_1") != null })
        photos.window.decorView.findViewWithTag<View>("select_1").performClick()   // the older of the two
        val toPicture = shadowOf(photos).nextStartedActivityForResult
        val picture = Robolectric.buildActivity(PhotoBicPicActivity::class.java, toPicture.intent).setup().get()
        // bigpic_select picks the shown photo; the result then goes back two hops, viewer to
        // photos and photos to albums.
        picture.findViewById<View>(SdkR.id.bigpic_select).performClick()
        shadowOf(photos).receiveResult(toPicture.intent, shadowOf(picture).resultCode, shadowOf(picture).resultIntent)
        shadowOf(albums).receiveResult(toPhotos.intent, shadowOf(photos).resultCode, shadowOf(photos).resultIntent)
        assertTrue(albums.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(albums).resultCode)
        // The album screen ends with RESULT_OK and the path of p0, the first file written above.
        assertEquals(paths[0], shadowOf(albums).resultIntent.getStringExtra("filePath"))
    }
}
