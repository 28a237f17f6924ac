/*
 * Tests the payment flow a mall web page starts by calling sdkPay on the object registered as
 * geelycvApp. The app starts GPayInitActivity, which looks up the order and either answers at once
 * for paid or unknown orders or opens GPaySdkActivity with the amount and channels. Robolectric
 * only records started activities, so startNext builds each one from its recorded intent, and
 * returnResult hands a finished activity's result back to its starter by hand, hop by hop from
 * cashier to init to the page. setUp signs a user in through SPUtils and collects every post on
 * the LiveEventBus "pay_result" channel. Orders seeded with State.createOrder and markPaid decide
 * what the server answers.
 */
package com.jallaza.glinx

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import com.blankj.utilcode.util.SPUtils
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx
import com.jallaza.glinx.account.ui.WebActivity
import com.jallaza.glinx.home.ui.HomeActivity
import com.jallaza.glinx.home.ui.fragment.SurpriseFragment
import com.jallaza.glinx.utils.WebUtils
import com.jallaza.standin.StandInServer
import com.jallaza.standin.State
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lanrotor.gpaysdk.view.ui.GPayInitActivity
import com.lanrotor.gpaysdk.view.ui.GPaySdkActivity
import com.lanrotor.gpaysdk.view.ui.GPaySdkTransferAccountsActivity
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

/**
 * The cashier opens from the mall page's JS `sdkPay`, asks the stand-in for the order and reports back
 * to the page that asked (also with no intent); bank transfer and its cancel.
 */
@RunWith(RobolectricTestRunner::class)
class CashierTest {

    /**
     * Collects every value posted on "pay_result". JUnit makes a new test instance per method, so
     * the list starts empty, and comparing exact lists also proves a single post per payment.
     */
    private val payResults = mutableListOf<String>()

    @Before
    fun setUp() {
        SPUtils.getInstance().clear()
        State.reset()
        StandInServer.start()
        AppDriver.grantPermissions()
        // The signed-in user: token, uuid and mobile go into SPUtils, and the two launch flags
        // match a user who has already been through first launch.
        val user = State.addUser("13900000006", "Test1234")
        SPUtils.getInstance().put("token", State.issueToken(user))
        SPUtils.getInstance().put("userUUID", user.uuid)
        SPUtils.getInstance().put("mobile", "13900000006")
        SPUtils.getInstance().put("isFirstLaunch", false)
        SPUtils.getInstance().put("welcome", "welcome")
        // observeForever has no lifecycle owner, so events are caught whichever activity is in
        // front when they are posted.
        LiveEventBus.get("pay_result", String::class.java).observeForever(Observer { payResults += it })
    }

    /**
     * Builds HomeActivity directly, skipping the splash; setup() takes it through create, start
     * and resume.
     */
    private fun home(): HomeActivity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()

    /**
     * Selects the bottom tab by menu position: 4 is 我的 and 2 is the mall.
     */
    private fun tab(home: HomeActivity, index: Int) {
        val navigator = home.findViewById<BottomNavigationViewEx>(R.id.mainNavigator)
        navigator.selectedItemId = navigator.menu.getItem(index).itemId
        AppDriver.run(500)
    }

    /** 我的 → 我的订单: the mall's order page in WebActivity. */
    private fun openOrdersPage(): WebActivity {
        val home = home()
        tab(home, 4)
        // ll_orders opens the orders page; the cast fails the test if anything other than
        // WebActivity was started.
        home.findViewById<View>(R.id.ll_orders).performClick()
        return AppDriver.followNext() as WebActivity
    }

    /** The page's JS calls geelycvApp.sdkPay('{"tradeNo":…}'). */
    private fun payFromPage(webView: WebView, tradeNo: String) {
        // Lets the page settle, then calls sdkPay on the geelycvApp object as the page script
        // would, with JSON holding only tradeNo. The cast fails if that object is not a
        // WebUtils.JsObject.
        AppDriver.run(500)
        (shadowOf(webView).getJavascriptInterface("geelycvApp") as WebUtils.JsObject).sdkPay("{\"tradeNo\":\"$tradeNo\"}")
    }

    /**
     * Waits for the next started activity and builds it from that intent, since Robolectric only
     * records starts; init, cashier and transfer are each created this way, one step at a time.
     */
    private fun startNext(): ActivityController<out Activity> {
        var next: Intent? = null
        // Each read pops one intent, so the lambda keeps the first one that is not null.
        AppDriver.until { next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity; next != null }
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(next!!.component!!.className) as Class<out Activity>
        return Robolectric.buildActivity(type, next).setup()
    }

    /** A finished activity's result goes back to the one that started it. */
    private fun returnResult(from: Activity, to: Activity) {
        assertTrue(AppDriver.until { from.isFinishing })
        // receiveResult finds the request by from.intent; this matches because from was built from
        // the very intent its starter recorded.
        shadowOf(to).receiveResult(from.intent, shadowOf(from).resultCode, shadowOf(from).resultIntent)
        AppDriver.run(500)
    }

    private fun clickText(root: View, text: String) {
        var view: View? = find(root, text) ?: error("no \"$text\" in ${AppDriver.texts(root)}")
        // Labels sit inside clickable rows, so the click goes to the nearest clickable ancestor;
        // error lists the shown texts when the label is missing.
        while (view != null && !view.isClickable) view = view.parent as? View
        view!!.performClick()
        AppDriver.run(500)
    }

    private fun find(root: View, text: String): View? {
        // Unlike the find in CarServicesTest, visibility is not checked here.
        if (root is TextView && root.text.toString() == text) return root
        if (root is ViewGroup) for (i in 0 until root.childCount) find(root.getChildAt(i), text)?.let { return it }
        return null
    }

    @Test
    fun unpaidOrderOpensTheCashierWithItsAmountAndChannels() {
        // Amounts are in hundredths: 8800 shows as ￥88.00 below, and 5000 shows as ￥50.00 in the
        // bank transfer test.
        State.createOrder("T6001", 8800)
        val web = openOrdersPage()
        payFromPage(web.findViewById(R.id.mWebView), "T6001")
        // Init comes first, then the cashier it starts for an unpaid order.
        val init = startNext().get()
        assertTrue(init is GPayInitActivity)
        val cashier = startNext().get()
        assertTrue(cashier is GPaySdkActivity)
        AppDriver.run(500)
        val shown = AppDriver.texts(cashier.window.decorView)
        // The texts are joined before searching, so the amount matches whether or not the symbol
        // and figure share one TextView.
        assertTrue(shown.toString(), shown.joinToString("").contains("￥88.00"))
        assertTrue(shown.toString(), shown.containsAll(listOf("微信支付", "支付宝支付", "云闪付", "银行转账")))
    }

    @Test
    fun paidOrderReturnsPayOkToThePage() {
        State.createOrder("T6002", 1200)
        // A paid order makes init answer at once without opening the cashier.
        State.markPaid("T6002")
        val web = openOrdersPage()
        payFromPage(web.findViewById(R.id.mWebView), "T6002")
        val init = startNext().get()
        assertTrue(init is GPayInitActivity)
        // The page gets init's result directly, toasts the paid message, posts pay_success and
        // loads its script callback.
        returnResult(init, web)
        assertEquals("该笔订单已支付！", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf("pay_success"), payResults)
        assertEquals("javascript:getPayResBySDK()", shadowOf(web.findViewById<View>(R.id.mWebView) as android.webkit.WebView).lastLoadedUrl)
    }

    @Test
    fun unknownOrderReturnsPayFail() {
        val web = openOrdersPage()
        // No order was created under this number.
        payFromPage(web.findViewById(R.id.mWebView), "NO-SUCH")
        val init = startNext().get()
        returnResult(init, web)
        assertEquals("订单不存在", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf("pay_fail"), payResults)
    }

    @Test
    fun payingThroughAChannelLeavesTheOrderUnpaidAndCancelReturnsPayCancel() {
        State.createOrder("T6003", 8800)
        val web = openOrdersPage()
        payFromPage(web.findViewById(R.id.mWebView), "T6003")
        val init = startNext().get()
        val cashierController = startNext()
        val cashier = cashierController.get()
        AppDriver.run(500)
        // Picks a channel and then that channel's confirm button, which carries the amount.
        clickText(cashier.window.decorView, "支付宝支付")
        clickText(cashier.window.decorView, "打开支付宝支付￥88.00")
        // Confirming records one payment attempt on the order but does not mark it paid.
        assertEquals(1, State.order("T6003")!!.attempts.size)
        // the wallet app comes and goes; back in the cashier the order is asked for again
        cashierController.pause().resume()
        AppDriver.run(500)
        // The toast and the flags below show that the check on resume neither paid the order nor
        // closed the cashier.
        assertEquals("订单尚未支付", ShadowToast.getTextOfLatestToast())
        assertFalse(State.order("T6003")!!.paid)
        assertFalse(cashier.isFinishing)

        // Back asks for confirmation in an AlertDialog; its positive button ends the cashier.
        cashier.onBackPressed()
        AppDriver.run()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The cancel travels two hops, cashier to init and init to the page, before pay_cancel is
        // posted.
        returnResult(cashier, init)
        returnResult(init, web)
        assertEquals(listOf("pay_cancel"), payResults)
    }

    @Test
    fun bankTransferShowsTheGuideAndItsCancelReturnsPayCancel() {
        State.createOrder("T1401", 5000)
        val web = openOrdersPage()
        payFromPage(web.findViewById(R.id.mWebView), "T1401")
        val init = startNext().get() as GPayInitActivity
        val cashier = startNext().get() as GPaySdkActivity
        AppDriver.run(500)
        clickText(cashier.window.decorView, "银行转账")
        clickText(cashier.window.decorView, "打开银行转账支付￥50.00")
        // The transfer guide opens as a further screen after the channel's confirm button.
        val transfer = startNext().get() as GPaySdkTransferAccountsActivity
        AppDriver.run(300)
        val shown = AppDriver.texts(transfer.window.decorView)
        assertTrue(shown.toString(), shown.containsAll(listOf(
            "转账户号", "转账账号", "对公银行", "开户行", "复制上方的【转账户名】的收款账户信息",
            "打开您的手机银行APP或银行网银，粘贴对应的信息", "在手机银行APP或银行网银中进行转账", "转账完成，银行通知支付成功"
        )))
        // gpay_copy_2 copies the account number, as the toast confirms.
        transfer.findViewById<View>(R.id.gpay_copy_2).performClick()
        assertEquals("转账账号复制成功", ShadowToast.getTextOfLatestToast())
        // single() also requires exactly one attempt, made with mode TRANSFER.
        assertEquals("TRANSFER", State.order("T1401")!!.attempts.single().modeId)

        // Going back from the guide cancels through three hops: guide to cashier, cashier to init,
        // init to the page.
        transfer.findViewById<View>(R.id.gpay_main_back).performClick()
        returnResult(transfer, cashier)
        returnResult(cashier, init)
        returnResult(init, web)
        assertEquals(listOf("pay_cancel"), payResults)
        assertFalse(State.order("T1401")!!.paid)
    }

    @Test
    fun paidOrderFromTheMallTabReachesTheMallPage() {
        State.createOrder("T1402", 3000)
        State.markPaid("T1402")
        val home = home()
        tab(home, 2)
        // The mall page lives in home's single SurpriseFragment, so the result goes back to
        // HomeActivity rather than to a WebActivity.
        val mall = home.supportFragmentManager.fragments.filterIsInstance<SurpriseFragment>().single()
        val webView = mall.requireView().findViewById<WebView>(R.id.mWebView)
        payFromPage(webView, "T1402")
        val init = startNext().get() as GPayInitActivity
        returnResult(init, home)
        assertEquals(listOf("pay_success"), payResults)
        assertEquals("javascript:getPayResBySDK()", shadowOf(webView).lastLoadedUrl)
    }

    @Test
    fun cashierEndedWithoutAnIntentLeavesThePageAsItWas() {
        State.createOrder("T1403", 8800)
        val web = openOrdersPage()
        payFromPage(web.findViewById(R.id.mWebView), "T1403")
        val init = startNext().get() as GPayInitActivity
        val cashier = startNext().get() as GPaySdkActivity
        AppDriver.run(500)
        // the system ends the cashier: no result, no intent
        cashier.finish()
        returnResult(cashier, init)
        // Init passes on no intent either, so the page receives nothing.
        assertEquals(null, shadowOf(init).resultIntent)
        returnResult(init, web)
        assertFalse(web.isFinishing)
        // No event is posted and the page stays open.
        assertTrue(payResults.isEmpty())
    }
}
