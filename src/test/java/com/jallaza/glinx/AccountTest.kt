/*
 * Drives the account screens end to end under Robolectric against StandInServer, whose State
 * object holds users, tokens and SMS codes that the tests read back. setUp resets that state and
 * clears shared preferences. It also marks first launch and welcome as done, so HomeActivity opens
 * directly. Helpers reach the login screen through the mine tab, type into fields, and give each
 * click time for server replies. assertSignedIn checks the result code and that the stored token,
 * uuid and phone match the server's user.
 */
package com.jallaza.glinx

import android.app.Activity
import android.content.pm.PackageInfo
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import com.blankj.utilcode.util.SPUtils
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx
import com.jallaza.glinx.account.ui.BindingAccountActivity
import com.jallaza.glinx.account.ui.FindPwdActivity
import com.jallaza.glinx.account.ui.LoginActivity
import com.jallaza.glinx.account.ui.SetPwdActivity
import com.jallaza.glinx.account.ui.WebActivity
import com.jallaza.glinx.home.ui.HomeActivity
import com.jallaza.glinx.home.ui.fragment.SurpriseFragment
import com.jallaza.glinx.user.ui.AccountSafeActivity
import com.jallaza.glinx.user.ui.SettingActivity
import com.jallaza.glinx.utils.WebUtils
import com.jallaza.glinx.wxapi.WXEntryActivity
import com.jallaza.standin.AccountApi
import com.jallaza.standin.StandInServer
import com.jallaza.standin.State
import com.umeng.socialize.UMShareAPI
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

/**
 * Account jobs: sign in by password, SMS code or WeChat (binding an unbound WeChat account), forgot and set
 * password, log out, one-click fallback, web pages with the session.
 */
@RunWith(RobolectricTestRunner::class)
class AccountTest {

    @Before
    fun setUp() {
        StandInServer.start()
        State.reset()
        AccountApi.reset()
        // Clears any WeChat authorization code left by an earlier test, so only the WeChat test
        // supplies one.
        UMShareAPI.wechatCode = null
        SPUtils.getInstance().clear()
        // These two values let the app skip the guide; AppStartTest shows that a first start
        // without them goes through WelcomeActivity.
        SPUtils.getInstance().put("isFirstLaunch", false)
        SPUtils.getInstance().put("welcome", "welcome")
        AppDriver.grantPermissions()
    }

    private fun home(): HomeActivity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()

    private fun mineTab(home: HomeActivity) {
        val navigator = home.findViewById<BottomNavigationViewEx>(R.id.mainNavigator)
        // Item 4 is the fifth tab, which AppStartTest maps to MineFragment.
        navigator.selectedItemId = navigator.menu.getItem(4).itemId
        AppDriver.run(500)
    }

    /** Home's mine tab, then the "登录/注册" name: the login screen. */
    private fun loginFromMine(): LoginActivity {
        val home = home()
        mineTab(home)
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // Drains every start intent queued so far, so followNext below picks up the login screen
        // rather than something Home started while opening.
        while (app.nextStartedActivity != null) Unit
        home.findViewById<TextView>(R.id.tv_user_name).performClick()
        return AppDriver.followNext() as LoginActivity
    }

    /** Signed in as the login screen leaves it; the user's token. */
    private fun signIn(user: State.User): String {
        val token = State.issueToken(user)
        SPUtils.getInstance().put("token", token)
        SPUtils.getInstance().put("userUUID", user.uuid)
        SPUtils.getInstance().put("mobile", user.phone)
        SPUtils.getInstance().put("nickName", user.nickName)
        return token
    }

    /** Home's mine tab once the signed-in user's name shows, nothing else waiting to start. */
    private fun signedInMine(user: State.User): HomeActivity {
        val home = home()
        mineTab(home)
        // Waits until the mine tab has shown the nickname, which shows the stored token was
        // accepted before the caller goes on.
        assertTrue(AppDriver.until { home.findViewById<TextView>(R.id.tv_user_name).text == user.nickName })
        val app = shadowOf(RuntimeEnvironment.getApplication())
        while (app.nextStartedActivity != null) Unit
        return home
    }

    private fun type(activity: Activity, id: Int, text: String) = activity.findViewById<EditText>(id).setText(text)

    private fun click(activity: Activity, id: Int) {
        activity.findViewById<View>(id).performClick()
        // 600 ms of app time after each click lets calls to the server and the UI updates they
        // cause finish before the next step.
        AppDriver.run(600)
    }

    /**
     * The login screen shows both local validation errors and server errors in this one TextView.
     */
    private fun tip(login: Activity) = login.findViewById<TextView>(R.id.tv_error).text.toString()

    private fun passwordLogin(login: LoginActivity, phone: String, password: String) {
        type(login, R.id.pwdPhoneEt, phone)
        type(login, R.id.pwdEt, password)
        click(login, R.id.mBtnLogin)
    }

    private fun assertSignedIn(login: LoginActivity, phone: String) {
        assertTrue(AppDriver.until { login.isFinishing })
        assertEquals(10001, shadowOf(login).resultCode)
        // The user looked up by phone must own the stored token, so a token issued for any other
        // account fails the check.
        val user = State.user(phone)!!
        assertEquals(user, State.userByToken(SPUtils.getInstance().getString("token")))
        assertEquals(user.uuid, SPUtils.getInstance().getString("userUUID"))
        assertEquals(phone, SPUtils.getInstance().getString("mobile"))
    }

    @Test
    fun passwordLoginStoresTheSession() {
        val login = loginFromMine()
        // Switches the form to its password fields; the SMS test skips this click and uses the
        // code fields instead.
        click(login, R.id.loginTypeChb)
        click(login, R.id.agreement_view)
        passwordLogin(login, State.DEMO_PHONE, State.DEMO_PASSWORD)
        assertSignedIn(login, State.DEMO_PHONE)
    }

    @Test
    fun passwordLoginReportsEmptyFieldsAndAWrongPassword() {
        val login = loginFromMine()
        click(login, R.id.loginTypeChb)
        click(login, R.id.agreement_view)
        // Each attempt checks one rule in turn. An empty phone fails first, then an empty
        // password. Only the wrong password reaches the server, whose reply comes later, hence the
        // wait.
        passwordLogin(login, "", "")
        assertEquals(login.getString(R.string.input_true_phone), tip(login))
        passwordLogin(login, State.DEMO_PHONE, "")
        assertEquals(login.getString(R.string.input_password_please), tip(login))
        passwordLogin(login, State.DEMO_PHONE, "Wrong1234")
        assertTrue(AppDriver.until { tip(login) == "账号或密码错误" })
        assertFalse(login.isFinishing)
        // An empty token string shows that none of the failed attempts stored a session.
        assertTrue(SPUtils.getInstance().getString("token").isEmpty())
    }

    @Test
    fun smsCodeLoginSignsUpANewPhone() {
        // A phone with no user in State, so signing in by SMS code creates the account, which
        // assertSignedIn then finds through State.user.
        val phone = "13900000001"
        val login = loginFromMine()
        type(login, R.id.codePhoneEt, phone)
        click(login, R.id.getCodeTv)
        assertTrue(AppDriver.until { State.smsCode(phone) != null })
        // Button text ending in "s" shows a countdown began after the code was requested.
        assertTrue(login.findViewById<TextView>(R.id.getCodeTv).text.endsWith("s"))
        type(login, R.id.codeEt, State.smsCode(phone)!!)
        click(login, R.id.agreement_view)
        click(login, R.id.mBtnLogin)
        assertSignedIn(login, phone)
    }

    @Test
    fun oneClickLoginFallsBackToTheForm() {
        val login = loginFromMine()
        // Gives the one-click attempt time to end. The screen must stay open with the SMS form
        // shown in its place.
        AppDriver.run(500)
        assertFalse(login.isFinishing)
        assertTrue(login.findViewById<View>(R.id.codePhoneEt).isShown)
        assertTrue(login.findViewById<View>(R.id.mBtnLogin).isShown)
    }

    @Test
    fun forgotPasswordThenLoginWithTheNewOne() {
        val login = loginFromMine()
        click(login, R.id.loginTypeChb)
        click(login, R.id.forgetPwdBtn)
        val find = AppDriver.followNext() as FindPwdActivity
        type(find, R.id.find_phone, State.DEMO_PHONE)
        click(find, R.id.find_get_code)
        // Codes are kept per phone and purpose, so the reset code is read with SMS_RESET_PASS and
        // not with the default used for login.
        assertTrue(AppDriver.until { State.smsCode(State.DEMO_PHONE, State.SMS_RESET_PASS) != null })
        type(find, R.id.find_code, State.smsCode(State.DEMO_PHONE, State.SMS_RESET_PASS)!!)
        type(find, R.id.find_password, "Newpass99")
        type(find, R.id.find_confirm_password, "Newpass99")
        click(find, R.id.find_next)
        assertTrue(AppDriver.until { find.isFinishing })

        click(login, R.id.agreement_view)
        passwordLogin(login, State.DEMO_PHONE, State.DEMO_PASSWORD)
        // The old demo password must be rejected before the new one is accepted.
        assertTrue(AppDriver.until { tip(login) == "账号或密码错误" })
        passwordLogin(login, State.DEMO_PHONE, "Newpass99")
        assertSignedIn(login, State.DEMO_PHONE)
    }

    @Test
    fun logoutFromSettingsShowsSignedOut() {
        val user = State.user(State.DEMO_PHONE)!!
        val token = State.issueToken(user)
        SPUtils.getInstance().put("token", token)
        SPUtils.getInstance().put("userUUID", user.uuid)
        // No nickName is stored here, so the name shown below must come from the server for this
        // token.
        SPUtils.getInstance().put("mobile", user.phone)
        val home = home()
        mineTab(home)
        val name = home.findViewById<TextView>(R.id.tv_user_name)
        assertTrue(AppDriver.until { name.text == user.nickName })
        val app = shadowOf(RuntimeEnvironment.getApplication())
        while (app.nextStartedActivity != null) Unit
        home.findViewById<View>(R.id.iv_setting).performClick()
        val setting = AppDriver.followNext() as SettingActivity
        click(setting, R.id.tv_logout)
        assertTrue(AppDriver.until { setting.isFinishing })
        // Logout restarts HomeActivity. Afterwards the token no longer resolves on the server and
        // the stored uuid is empty.
        assertEquals(HomeActivity::class.java.name, app.nextStartedActivity?.component?.className)
        assertNull(State.userByToken(token))
        assertTrue(SPUtils.getInstance().getString("userUUID").isEmpty())
        // The original Home's name view reverts to the login prompt, so the mine tab reacted to
        // the logout.
        assertEquals(home.getString(R.string.login_and_register), name.text.toString())
    }

    @Test
    fun wechatLoginOfAnUnboundAccountBindsItToAPhone() {
        val unionid = "wx-union-7"
        // Registering a package under the WeChat client's name makes the app see that client as
        // installed.
        shadowOf(RuntimeEnvironment.getApplication().packageManager)
            .installPackage(PackageInfo().apply { packageName = "com.tencent.mm" })
        // The code is tied to a unionid with no bound user, so the flow must go through
        // BindingAccountActivity before the login completes.
        UMShareAPI.wechatCode = AccountApi.authorize(unionid)
        AppDriver.freshWechatChannel()
        val login = loginFromMine()
        click(login, R.id.agreement_view)
        click(login, R.id.iv_login_wechat)
        // WeChat answers to the app's callback screen, which hands the code to the login screen
        assertTrue(AppDriver.followNext() is WXEntryActivity)
        val binding = AppDriver.followNext() as BindingAccountActivity
        type(binding, R.id.codePhoneEt, State.DEMO_PHONE)
        click(binding, R.id.getCodeTv)
        assertTrue(AppDriver.until { State.smsCode(State.DEMO_PHONE) != null })
        type(binding, R.id.codeEt, State.smsCode(State.DEMO_PHONE)!!)
        click(binding, R.id.mBtnLogin)
        assertTrue(AppDriver.until { binding.isFinishing })
        // After binding, the server links the unionid to the demo user.
        assertEquals(State.user(State.DEMO_PHONE), AccountApi.boundUser(unionid))
        // Hands the binding screen's result code to the login screen by hand. With it, the login
        // screen finishes signed in like any other sign-in.
        shadowOf(login).receiveResult(binding.intent, shadowOf(binding).resultCode, null)
        assertSignedIn(login, State.DEMO_PHONE)
    }

    @Test
    fun setPasswordFromAccountSafetyLogsOutToTheMineTab() {
        val user = State.user(State.DEMO_PHONE)!!
        val token = signIn(user)
        val home = signedInMine(user)
        home.findViewById<View>(R.id.iv_setting).performClick()
        val setting = AppDriver.followNext() as SettingActivity
        click(setting, R.id.ll_account)
        val safe = AppDriver.followNext() as AccountSafeActivity
        click(safe, R.id.ll_password)
        val setPwd = AppDriver.followNext() as SetPwdActivity
        click(setPwd, R.id.find_get_code)
        assertTrue(AppDriver.until { State.smsCode(user.phone, State.SMS_RESET_PASS) != null })
        type(setPwd, R.id.password_code, State.smsCode(user.phone, State.SMS_RESET_PASS)!!)
        type(setPwd, R.id.password, "Newpass99")
        type(setPwd, R.id.password_check, "Newpass99")
        click(setPwd, R.id.password_confirm)
        // Confirming opens a dialog. The test waits for its right-hand button and clicks it to go
        // on.
        assertTrue(AppDriver.until { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.dialog_message_right) != null })
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialog_message_right).performClick()
        assertTrue(AppDriver.until { setPwd.isFinishing })
        // The server's user object now holds the new password, and the token issued before no
        // longer resolves.
        assertEquals("Newpass99", user.password)
        assertNull(State.userByToken(token))
        // The app then starts HomeActivity with the mine tab selected, showing the signed-out
        // prompt.
        val back = AppDriver.followNext() as HomeActivity
        val navigator = back.findViewById<BottomNavigationViewEx>(R.id.mainNavigator)
        assertEquals(navigator.menu.getItem(4).itemId, navigator.selectedItemId)
        assertEquals(back.getString(R.string.login_and_register), back.findViewById<TextView>(R.id.tv_user_name).text.toString())
    }

    @Test
    fun webPageGetsTheSessionAndItsBridgeAnswersThePage() {
        val user = State.user(State.DEMO_PHONE)!!
        val token = signIn(user)
        val home = signedInMine(user)
        home.findViewById<View>(R.id.iv_avatar).performClick()
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // Clicking the avatar queues a WebActivity intent. The test builds that activity itself so
        // it can read the WebView right after create.
        val intent = app.nextStartedActivity
        val controller = Robolectric.buildActivity(WebActivity::class.java, intent).create()
        val webView = controller.get().findViewById<WebView>(R.id.mWebView)
        // The first loaded URL has the user's uuid in its path and the token and uuid as query
        // parameters.
        assertEquals("${WebActivity.baseUrl}personal/center/${user.uuid}?token=$token&uuid=${user.uuid}", shadowOf(webView).lastLoadedUrl)
        controller.start().resume().visible()
        AppDriver.run(500)

        // The bridge object the WebView exposes to page scripts; the test calls its methods
        // directly instead of through JavaScript.
        val js = shadowOf(webView).getJavascriptInterface("geelycvApp") as WebUtils.JsObject
        assertEquals("{\"nickName\":\"${user.nickName}\",\"mobileNo\":\"${user.phone}\"}", js.getUserInfo())
        // refreshToken requests a new community token. It shows up on the activity's
        // surpriseViewModel and must belong to the same user.
        js.refreshToken(token)
        val fresh = controller.get().surpriseViewModel.tokenForCommunity
        assertTrue(AppDriver.until { fresh.value != null })
        assertEquals(user, State.userByToken(fresh.value))
        // After tokenInvalid the stored token is empty and the page is sent a removeToken script
        // call.
        js.tokenInvalid()
        AppDriver.run(500)
        assertTrue(SPUtils.getInstance().getString("token").isEmpty())
        assertTrue(shadowOf(webView).lastLoadedUrl, shadowOf(webView).lastLoadedUrl.startsWith("javascript:removeToken("))
    }

    @Test
    fun signingInHandsTheMallPageItsEncryptedToken() {
        val home = home()
        val navigator = home.findViewById<BottomNavigationViewEx>(R.id.mainNavigator)
        // Item 2 opens SurpriseFragment, the mall page whose WebView is kept to watch which
        // scripts it receives after login.
        navigator.selectedItemId = navigator.menu.getItem(2).itemId
        AppDriver.run(500)
        val mall = home.supportFragmentManager.fragments.filterIsInstance<SurpriseFragment>().single()
        val webView = mall.requireView().findViewById<WebView>(R.id.mWebView)
        mineTab(home)
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // Drains queued starts so followNext picks up the login screen opened by the name click.
        while (app.nextStartedActivity != null) Unit
        home.findViewById<TextView>(R.id.tv_user_name).performClick()
        val login = AppDriver.followNext() as LoginActivity
        click(login, R.id.loginTypeChb)
        click(login, R.id.agreement_view)
        passwordLogin(login, State.DEMO_PHONE, State.DEMO_PASSWORD)
        assertSignedIn(login, State.DEMO_PHONE)
        // Once signed in, the mall's WebView receives a setUserTokens script carrying an access
        // token and a refresh token in query form.
        assertTrue(AppDriver.until { shadowOf(webView).lastLoadedUrl?.startsWith("javascript:setUserTokens('?accessToken=") == true })
        assertTrue(shadowOf(webView).lastLoadedUrl, shadowOf(webView).lastLoadedUrl.contains("&refreshToken="))
    }
}
