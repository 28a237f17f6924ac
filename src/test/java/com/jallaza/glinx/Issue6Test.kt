package com.jallaza.glinx

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import com.blankj.utilcode.util.SPUtils
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx
import com.jallaza.glinx.account.ui.WebActivity
import com.jallaza.glinx.home.ui.HomeActivity
import com.jallaza.glinx.utils.WebUtils
import com.jallaza.standin.StandInServer
import com.jallaza.standin.State
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lanrotor.gpaysdk.view.ui.GPayInitActivity
import com.lanrotor.gpaysdk.view.ui.GPaySdkActivity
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The cashier opens from the mall page's JS `sdkPay`, asks the stand-in for the order and reports back to the page. */
@RunWith(RobolectricTestRunner::class)
class Issue6Test {

    private val payResults = mutableListOf<String>()

    @Before
    fun setUp() {
        SPUtils.getInstance().clear()
        State.reset()
        StandInServer.start()
        AppDriver.grantPermissions()
        val user = State.addUser("13900000006", "Test1234")
        SPUtils.getInstance().put("token", State.issueToken(user))
        SPUtils.getInstance().put("userUUID", user.uuid)
        SPUtils.getInstance().put("mobile", "13900000006")
        SPUtils.getInstance().put("isFirstLaunch", false)
        SPUtils.getInstance().put("welcome", "welcome")
        LiveEventBus.get("pay_result", String::class.java).observeForever(Observer { payResults += it })
    }

    /** 我的 → 我的订单: the mall's order page in WebActivity. */
    private fun openOrdersPage(): WebActivity {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val navigator = home.findViewById<BottomNavigationViewEx>(R.id.mainNavigator)
        navigator.selectedItemId = navigator.menu.getItem(4).itemId
        AppDriver.run(500)
        home.findViewById<View>(R.id.ll_orders).performClick()
        return AppDriver.followNext() as WebActivity
    }

    /** The page's JS calls geelycvApp.sdkPay('{"tradeNo":…}'). */
    private fun payFromPage(web: WebActivity, tradeNo: String) {
        AppDriver.run(500)
        val js = shadowOf(web.findViewById<View>(R.id.mWebView) as android.webkit.WebView).getJavascriptInterface("geelycvApp")
        (js as WebUtils.JsObject).sdkPay("{\"tradeNo\":\"$tradeNo\"}")
    }

    private fun startNext(): ActivityController<out Activity> {
        var next: Intent? = null
        AppDriver.until { next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity; next != null }
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(next!!.component!!.className) as Class<out Activity>
        return Robolectric.buildActivity(type, next).setup()
    }

    /** A finished activity's result goes back to the one that started it. */
    private fun returnResult(from: Activity, to: Activity) {
        assertTrue(AppDriver.until { from.isFinishing })
        shadowOf(to).receiveResult(from.intent, shadowOf(from).resultCode, shadowOf(from).resultIntent)
        AppDriver.run(500)
    }

    private fun clickText(root: View, text: String) {
        var view: View? = find(root, text) ?: error("no \"$text\" in ${AppDriver.texts(root)}")
        while (view != null && !view.isClickable) view = view.parent as? View
        view!!.performClick()
        AppDriver.run(500)
    }

    private fun find(root: View, text: String): View? {
        if (root is TextView && root.text.toString() == text) return root
        if (root is ViewGroup) for (i in 0 until root.childCount) find(root.getChildAt(i), text)?.let { return it }
        return null
    }

    @Test
    fun unpaidOrderOpensTheCashierWithItsAmountAndChannels() {
        State.createOrder("T6001", 8800)
        val web = openOrdersPage()
        payFromPage(web, "T6001")
        val init = startNext().get()
        assertTrue(init is GPayInitActivity)
        val cashier = startNext().get()
        assertTrue(cashier is GPaySdkActivity)
        AppDriver.run(500)
        val shown = AppDriver.texts(cashier.window.decorView)
        assertTrue(shown.toString(), shown.joinToString("").contains("￥88.00"))
        assertTrue(shown.toString(), shown.containsAll(listOf("微信支付", "支付宝支付", "云闪付", "银行转账")))
    }

    @Test
    fun paidOrderReturnsPayOkToThePage() {
        State.createOrder("T6002", 1200)
        State.markPaid("T6002")
        val web = openOrdersPage()
        payFromPage(web, "T6002")
        val init = startNext().get()
        assertTrue(init is GPayInitActivity)
        returnResult(init, web)
        assertEquals("该笔订单已支付！", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf("pay_success"), payResults)
        assertEquals("javascript:getPayResBySDK()", shadowOf(web.findViewById<View>(R.id.mWebView) as android.webkit.WebView).lastLoadedUrl)
    }

    @Test
    fun unknownOrderReturnsPayFail() {
        val web = openOrdersPage()
        payFromPage(web, "NO-SUCH")
        val init = startNext().get()
        returnResult(init, web)
        assertEquals("订单不存在", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf("pay_fail"), payResults)
    }

    @Test
    fun payingThroughAChannelLeavesTheOrderUnpaidAndCancelReturnsPayCancel() {
        State.createOrder("T6003", 8800)
        val web = openOrdersPage()
        payFromPage(web, "T6003")
        val init = startNext().get()
        val cashierController = startNext()
        val cashier = cashierController.get()
        AppDriver.run(500)
        clickText(cashier.window.decorView, "支付宝支付")
        clickText(cashier.window.decorView, "打开支付宝支付￥88.00")
        assertEquals(1, State.order("T6003")!!.attempts.size)
        // the wallet app comes and goes; back in the cashier the order is asked for again
        cashierController.pause().resume()
        AppDriver.run(500)
        assertEquals("订单尚未支付", ShadowToast.getTextOfLatestToast())
        assertFalse(State.order("T6003")!!.paid)
        assertFalse(cashier.isFinishing)

        cashier.onBackPressed()
        AppDriver.run()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        returnResult(cashier, init)
        returnResult(init, web)
        assertEquals(listOf("pay_cancel"), payResults)
    }
}
