package com.jallaza.glinx

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.Button
import com.blankj.utilcode.util.SPUtils
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx
import com.jallaza.glinx.home.ui.HomeActivity
import com.jallaza.standin.ChargeGateway
import com.jallaza.standin.StandInServer
import com.jallaza.standin.State
import com.sdk.charge.activity.login.AuthorizeActivity
import com.sdk.charge.activity.map.ChargeStationMapActivity
import com.sdk.charge.storage.SdkCache
import org.junit.Assert.assertEquals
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

/** The charging SDK opens from the services tab and authorises the signed-in user at the charging gateway. */
@RunWith(RobolectricTestRunner::class)
class Issue5Test {

    private val phone = "13900005555"

    @Before
    fun setUp() {
        StandInServer.start()
        State.reset()
        ChargeGateway.reset()
        SPUtils.getInstance().clear()
        AppDriver.grantPermissions()
    }

    /** Signed in, home → services tab → charging entry → consent "同意": the screen the SDK opens. */
    private fun openChargingFromServicesTab(): Activity {
        val user = State.addUser(phone, "Pass1234")
        SPUtils.getInstance().put("token", State.issueToken(user))
        SPUtils.getInstance().put("userUUID", user.uuid)
        SPUtils.getInstance().put("mobile", phone)
        SPUtils.getInstance().put("nickName", user.nickName)
        SPUtils.getInstance().put("isFirstLaunch", false)
        SPUtils.getInstance().put("welcome", "welcome")
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val navigator = home.findViewById<BottomNavigationViewEx>(R.id.mainNavigator)
        navigator.selectedItemId = navigator.menu.getItem(3).itemId
        assertTrue(AppDriver.until { home.findViewById<View>(R.id.ll_charing_map)?.isShown == true })
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities()
        home.findViewById<View>(R.id.ll_charing_map).performClick()
        AppDriver.run()
        ShadowDialog.getLatestDialog().findViewById<Button>(R.id.dialog_btn_right).performClick()
        assertTrue(SPUtils.getInstance().getBoolean("qrcode_other"))
        return AppDriver.followNext()!!
    }

    private fun nextStarted(): Intent? {
        var next: Intent? = null
        AppDriver.until { next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity; next != null }
        return next
    }

    @Test
    fun chargingEntryOpensTheSdkAtItsAuthorisation() {
        val authorize = openChargingFromServicesTab()
        assertTrue(authorize is AuthorizeActivity)
        assertEquals(phone, authorize.intent.getStringExtra("phone_number"))
        assertTrue(authorize.findViewById<View>(com.sdk.charge.R.id.tv_login).isShown)
    }

    @Test
    fun authorisingLogsTheUserInAndOpensTheStationMap() {
        val authorize = openChargingFromServicesTab()
        // 打开即向网关取客户端令牌
        assertTrue(AppDriver.until { !SdkCache.getValue("BEARER_stoken", "").isNullOrEmpty() })
        authorize.findViewById<View>(com.sdk.charge.R.id.cb_select).performClick()
        authorize.findViewById<View>(com.sdk.charge.R.id.tv_login).performClick()
        assertEquals(ChargeStationMapActivity::class.java.name, nextStarted()?.component?.className)
        val uuid = SPUtils.getInstance().getString("userUUID")
        assertEquals(phone, ChargeGateway.members[uuid]?.phone)
        assertTrue(authorize.isFinishing)
    }

    @Test
    fun loginWithoutTheAgreementTickedStaysOnAuthorisation() {
        val authorize = openChargingFromServicesTab()
        AppDriver.run(1000)
        authorize.findViewById<View>(com.sdk.charge.R.id.tv_login).performClick()
        AppDriver.run(1000)
        assertEquals("请勾选《用户协议》和《隐私政策》", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
        assertTrue(ChargeGateway.members.isEmpty())
    }
}
