package com.jallaza.glinx

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.NumberPicker
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SPUtils
import com.github.gzuliyujiang.dialog.ModalDialog
import com.github.gzuliyujiang.wheelpicker.DatePicker
import com.github.gzuliyujiang.wheelpicker.SexPicker
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx
import com.jallaza.glinx.common.view.popout.SignSuccessDialog
import com.jallaza.glinx.account.ui.WebActivity
import com.jallaza.glinx.account.ui.WebPrivacyActivity
import com.jallaza.glinx.home.ui.HomeActivity
import com.jallaza.glinx.user.ui.AccountSafeActivity
import com.jallaza.glinx.user.ui.EditAddressActivity
import com.jallaza.glinx.user.ui.ModifyNameActivity
import com.jallaza.glinx.user.ui.PersonalInfoActivity
import com.jallaza.glinx.user.ui.SettingActivity
import com.jallaza.glinx.user.ui.ShareAppActivity
import com.jallaza.glinx.user.ui.SignDetailActivity
import com.jallaza.standin.MineApi
import com.jallaza.standin.StandInServer
import com.jallaza.standin.State
import org.junit.Assert.assertEquals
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

/** Issue 9: the mine tab, daily sign-in and its history, personal info edits through settings. */
@RunWith(RobolectricTestRunner::class)
class Issue9Test {
    private lateinit var user: State.User

    @Before
    fun setUp() {
        StandInServer.start()
        State.reset()
        MineApi.reset()
        SPUtils.getInstance().clear()
        AppDriver.grantPermissions()
        user = State.addUser("13900001111", "Abc12345", "老王")
        SPUtils.getInstance().put("isFirstLaunch", false)
        SPUtils.getInstance().put("welcome", "welcome")
        SPUtils.getInstance().put("token", State.issueToken(user))
        SPUtils.getInstance().put("userUUID", user.uuid)
        SPUtils.getInstance().put("mobile", user.phone)
    }

    /** Home on its mine tab (tab 4), loaded. */
    private fun openMine(): Activity {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val navigator = home.findViewById<BottomNavigationViewEx>(R.id.mainNavigator)
        navigator.selectedItemId = navigator.menu.getItem(4).itemId
        AppDriver.run(500)
        assertTrue(AppDriver.until { text(home, R.id.tv_user_name) == user.nickName })
        val app = shadowOf(RuntimeEnvironment.getApplication())
        while (app.nextStartedActivity != null) Unit // 只跟随此后由点击打开的页面
        return home
    }

    private fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    private fun click(activity: Activity, id: Int) {
        activity.findViewById<View>(id).performClick()
        AppDriver.run()
    }

    private fun wheel(view: View): NumberPicker? =
        view as? NumberPicker ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { wheel(g.getChildAt(it)) } }

    @Test
    fun mineTabShowsTheProfileAndCounts() {
        State.posts += State.Post("P1", user.uuid, "第一篇动态", 1L)
        State.comments += State.Comment("C1", "P1", user.uuid, "好", 1L)
        State.comments += State.Comment("C2", "P1", user.uuid, "很好", 2L)
        State.user(State.DEMO_PHONE)!!.follows += user.uuid
        val home = openMine()
        assertTrue(AppDriver.until { text(home, R.id.tv_love) == "2" })
        assertEquals("1", text(home, R.id.tv_collect))
        assertEquals("1", text(home, R.id.tv_fan))
        assertEquals("0", text(home, R.id.tv_follow))
        assertEquals("0", text(home, R.id.user_sign_number))
    }

    @Test
    fun dailySignInThenTheSignHistory() {
        val home = openMine()
        click(home, R.id.user_sign_btn)
        assertTrue(AppDriver.until { ShadowDialog.getLatestDialog() is SignSuccessDialog })
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("积分+1", dialog.findViewById<TextView>(R.id.sign_add_number).text.toString())
        assertTrue(AppDriver.until { text(home, R.id.user_sign_number) == "1" })
        assertEquals(1, user.points)
        dialog.findViewById<View>(R.id.sign_dialog_close).performClick()

        click(home, R.id.user_sign_btn) // 今天已签到：不再请求
        assertEquals(1, user.points)

        click(home, R.id.user_sign)
        val history = AppDriver.followNext() as SignDetailActivity
        val list = history.findViewById<RecyclerView>(R.id.rv_sign_detail)
        assertTrue(AppDriver.until { list.childCount == 1 })
        val row = list.getChildAt(0)
        assertEquals("每日签到", row.findViewById<TextView>(R.id.sign_detail_title).text.toString())
        assertEquals("+1", row.findViewById<TextView>(com.jallaza.hualing.R.id.sign_detail_number).text.toString())
    }

    @Test
    fun theSeventhDayInARowEarnsThreePoints() {
        val day = 86_400_000L
        for (i in 1..6) user.signDays += State.day(System.currentTimeMillis() - i * day)
        val home = openMine()
        click(home, R.id.user_sign_btn)
        assertTrue(AppDriver.until { ShadowDialog.getLatestDialog() is SignSuccessDialog })
        assertEquals("积分+3", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.sign_add_number).text.toString())
        assertTrue(AppDriver.until { text(home, R.id.user_sign_number) == "3" })
    }

    @Test
    fun personalInfoEditsFromSettings() {
        val home = openMine()
        click(home, R.id.iv_setting)
        val settings = AppDriver.followNext() as SettingActivity
        click(settings, R.id.ll_info)
        val info = AppDriver.followNext() as PersonalInfoActivity
        assertTrue(AppDriver.until { text(info, R.id.personal_nickname) == "老王" })

        // 昵称：保存后资料页与我的页都显示新昵称（modify_name 事件）
        click(info, R.id.personal_nickname_view)
        val modify = AppDriver.followNext() as ModifyNameActivity
        modify.findViewById<EditText>(R.id.et_name).setText("小王")
        click(modify, com.cx.mvvm.R.id.base_title_setting)
        assertTrue(AppDriver.until { user.nickName == "小王" })
        assertTrue(AppDriver.until { text(home, R.id.tv_user_name) == "小王" })
        assertEquals("昵称修改成功", ShadowToast.getTextOfLatestToast())
        assertTrue(AppDriver.until(3000) { modify.isFinishing })

        // 性别：选“女”
        click(info, R.id.personal_sex_view)
        val sex = ShadowDialog.getLatestDialog() as SexPicker
        wheel(sex.bodyView)!!.value = 1
        sex.okView.performClick()
        assertTrue(AppDriver.until { text(info, R.id.personal_sex) == "女" })
        assertEquals("F", user.gender)

        // 生日：滚轮默认 1990-1-1
        click(info, R.id.personal_birthday_view)
        (ShadowDialog.getLatestDialog() as DatePicker).okView.performClick()
        assertTrue(AppDriver.until { text(info, R.id.personal_birthday) == "1990年1月1日" })
        assertEquals("1990-01-01", user.birthday)

        // 所在地区：省、市两列，选第一个省的第一个市
        click(info, R.id.personal_area_view)
        (ShadowDialog.getLatestDialog() as ModalDialog).okView.performClick()
        assertTrue(AppDriver.until { user.locality != null })
        assertTrue(user.locality!!.matches(Regex("\\d{6},\\d{6}")))

        // 地址
        click(info, R.id.personal_address_view)
        val edit = AppDriver.followNext() as EditAddressActivity
        edit.findViewById<EditText>(R.id.edit_address_text).setText("文三路300号")
        click(edit, R.id.edit_address_save)
        assertTrue(AppDriver.until { edit.isFinishing })
        assertEquals("文三路300号", user.address)
    }

    @Test
    fun settingsAndTheMenuOpenTheirPages() {
        val home = openMine()
        val app = shadowOf(RuntimeEnvironment.getApplication())
        click(home, R.id.ll_orders)
        val orders = app.nextStartedActivity
        assertEquals(WebActivity::class.java.name, orders.component!!.className)
        assertTrue(orders.getStringExtra("extra_url")!!.contains("mall/myOrder?userId=${user.uuid}&token="))

        click(home, R.id.iv_setting)
        val settings = AppDriver.followNext() as SettingActivity
        click(settings, R.id.ll_privacy)
        val policy = app.nextStartedActivity
        assertEquals(WebPrivacyActivity::class.java.name, policy.component!!.className)
        assertTrue(policy.getStringExtra("extra_url")!!.endsWith("login/userPolicy"))
        click(settings, R.id.ll_account)
        assertEquals(AccountSafeActivity::class.java.name, app.nextStartedActivity.component!!.className)
    }

    @Test
    fun shareTheAppShowsTheInvitationLink() {
        val home = openMine()
        click(home, R.id.ll_share)
        val share = AppDriver.followNext() as ShareAppActivity
        assertTrue(AppDriver.until { text(share, R.id.tv_share_url).endsWith("/h5/invite/${user.uuid}") })
    }

    @Test
    fun aNicknameTakenOrMalformedIsRefused() {
        State.addUser("13900002222", null, "阿强")
        val modify = Robolectric.buildActivity(ModifyNameActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), ModifyNameActivity::class.java).putExtra("name", "老王")).setup().get()
        val name = modify.findViewById<EditText>(R.id.et_name)
        name.setText("阿强!")
        assertEquals(View.VISIBLE, modify.findViewById<View>(R.id.tv_error).visibility)
        name.setText("阿强")
        click(modify, com.cx.mvvm.R.id.base_title_setting)
        assertTrue(AppDriver.until { modify.findViewById<View>(R.id.repeat_name).visibility == View.VISIBLE })
        assertEquals("老王", user.nickName)
    }
}
