/*
 * Exercises the mine tab and the pages reached from it under Robolectric, against StandInServer
 * and the in-memory State and Api objects of com.jallaza.standin. setUp resets all of them, clears
 * SPUtils and stores a token for one fresh user, so every test starts signed in as that user. Each
 * test seeds State, drives the screens by clicks, typed text and picker wheels, then asserts on
 * views and on what State or the Api objects recorded. Activities the app opens are reached
 * through AppDriver.followNext, nextController or by reading intents from the shadow application.
 * Photo picking and WeChat authorization are fed in through the static
 * PictureSelectionConfig.listener and UMShareAPI.wechatCode.
 */
package com.jallaza.glinx

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageInfo
import android.hardware.biometrics.BiometricManager
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.NumberPicker
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SPUtils
import com.cx.mvvm.widget.PasswordInputView
import com.github.gzuliyujiang.dialog.ModalDialog
import com.github.gzuliyujiang.wheelpicker.DatePicker
import com.github.gzuliyujiang.wheelpicker.SexPicker
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx
import com.jallaza.glinx.account.ui.WebActivity
import com.jallaza.glinx.account.ui.WebPrivacyActivity
import com.jallaza.glinx.common.view.popout.CheckPhoneCodeDialog
import com.jallaza.glinx.common.view.popout.ShowBottomListDialog
import com.jallaza.glinx.common.view.popout.ShowMessageDialog
import com.jallaza.glinx.common.view.popout.SignSuccessDialog
import com.jallaza.glinx.home.ui.HomeActivity
import com.jallaza.glinx.user.ui.AboutActivity
import com.jallaza.glinx.user.ui.AccountSafeActivity
import com.jallaza.glinx.user.ui.CancelAccountActivity
import com.jallaza.glinx.user.ui.CancelNoticeActivity
import com.jallaza.glinx.user.ui.EditAddressActivity
import com.jallaza.glinx.user.ui.EnterpriseCertificationActivity
import com.jallaza.glinx.user.ui.FeedbackActivity
import com.jallaza.glinx.user.ui.GSYVideoPlayActivity
import com.jallaza.glinx.user.ui.HistoryVideoActivity
import com.jallaza.glinx.user.ui.ModifyAvatarActivity
import com.jallaza.glinx.user.ui.ModifyNameActivity
import com.jallaza.glinx.user.ui.ModifyPassActivity
import com.jallaza.glinx.user.ui.MyCameraActivity
import com.jallaza.glinx.user.ui.MyCarActivity
import com.jallaza.glinx.user.ui.PersonalInfoActivity
import com.jallaza.glinx.user.ui.PinSettingActivity
import com.jallaza.glinx.user.ui.SelectAuthVehicleActivity
import com.jallaza.glinx.user.ui.SettingActivity
import com.jallaza.glinx.user.ui.ShareAppActivity
import com.jallaza.glinx.user.ui.SignDetailActivity
import com.jallaza.glinx.user.ui.UnbindToastActivity
import com.jallaza.glinx.user.ui.UnusualVideoActivity
import com.jallaza.glinx.vehicle.ui.CheckPhoneCodeActivity
import com.jallaza.glinx.vehicle.ui.CheckPinActivity
import com.jallaza.glinx.vehicle.ui.IdentityAuthenticationActivity
import com.jallaza.glinx.vehicle.ui.ResultActivity
import com.jallaza.glinx.vehicle.ui.VehicleBindActivity
import com.jallaza.glinx.vehicle.ui.VehicleOverViewFragment
import com.jallaza.glinx.widget.InstallPermissionDialog
import com.jallaza.glinx.widget.PinCodeDialog
import com.jallaza.glinx.widget.UnBindWechatDialog
import com.jallaza.glinx.widget.UpdateDialog
import com.jallaza.glinx.wxapi.WXEntryActivity
import com.jallaza.standin.AccountApi
import com.jallaza.standin.MineApi
import com.jallaza.standin.DiscoverApi
import com.jallaza.standin.MineMoreApi
import com.jallaza.standin.MineSafetyApi
import com.jallaza.standin.StandInServer
import com.jallaza.standin.State
import com.luck.picture.lib.config.PictureSelectionConfig
import com.luck.picture.lib.entity.LocalMedia
import com.shuyu.gsyvideoplayer.video.NormalGSYVideoPlayer
import com.umeng.socialize.UMShareAPI
import org.junit.Assert.assertArrayEquals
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

/**
 * The mine tab, daily sign-in and its history, personal info edits through settings, the avatar, account
 * safety (password, WeChat unbinding, cancelling the account) and the PIN / fingerprint settings.
 */
@RunWith(RobolectricTestRunner::class)
class MineTabTest {
    /**
     * Recreated in setUp for every test. Tests read its fields back after UI actions to check what
     * the app sent to the server.
     */
    private lateinit var user: State.User

    @Before
    fun setUp() {
        // The server is started and every shared object is reset first, so users, vehicles,
        // sign-ins, uploads and the PIN from an earlier test cannot leak into this one.
        StandInServer.start()
        State.reset()
        MineApi.reset()
        MineSafetyApi.reset()
        AccountApi.reset()
        // Cleared so that no WeChat authorization code is handed out unless a test sets one, as
        // the WeChat binding test does.
        UMShareAPI.wechatCode = null
        MineMoreApi.reset()
        // Preferences are cleared before the user's keys are written, so only the keys below and
        // those the app writes during the test are present.
        SPUtils.getInstance().clear()
        AppDriver.grantPermissions()
        // Phone, password and nickname here are the values later asserts compare against, such as
        // "Abc12345", "老王" and the masked "139****1111".
        user = State.addUser("13900001111", "Abc12345", "老王")
        // Together these keys make the app start as a signed-in returning user: the first-launch
        // flag is off, the welcome marker is set, and this user's token, uuid and mobile are
        // stored.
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
        // Setting selectedItemId to the id of menu item 4 goes through the same selection path as
        // a tap on that tab.
        navigator.selectedItemId = navigator.menu.getItem(4).itemId
        AppDriver.run(500)
        // The nickname showing in tv_user_name is the sign that the profile has loaded.
        assertTrue(AppDriver.until { text(home, R.id.tv_user_name) == user.nickName })
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // nextStartedActivity removes the intent it returns, so looping until it yields null
        // empties the record of intents started so far.
        while (app.nextStartedActivity != null) Unit // 只跟随此后由点击打开的页面
        return home
    }

    /**
     * findViewById returns null for an id missing from the layout, and reading text from it then
     * throws.
     */
    private fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    private fun click(view: View) {
        // Each click helper calls AppDriver.run() right after the click, before the caller's next
        // assertion.
        view.performClick()
        AppDriver.run()
    }

    private fun click(activity: Activity, id: Int) {
        activity.findViewById<View>(id).performClick()
        AppDriver.run()
    }

    /**
     * Depth-first search for the first NumberPicker. A picker returns itself, a ViewGroup searches
     * its children in index order, and any other view yields null. Tests use it to set a wheel's
     * value directly instead of scrolling.
     */
    private fun wheel(view: View): NumberPicker? =
        view as? NumberPicker ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { wheel(g.getChildAt(it)) } }

    /** Picks photos as a user does: the sheet's [choice], then the picker hands back [files] (its result list). */
    private fun pickPhotos(activity: Activity, opener: Int, choice: String, vararg files: File) {
        AppDriver.run(900) // 选图库在 800ms 内的第二次调用会被忽略
        // Taps the opener view, which must show a ShowBottomListDialog. The cast on the next line
        // throws if the latest dialog is any other type.
        click(activity, opener)
        val sheet = ShadowDialog.getLatestDialog() as ShowBottomListDialog
        val rows = sheet.findViewById<ViewGroup>(R.id.dialog_list_view)
        (0 until rows.childCount).map { rows.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.title)?.text?.toString() == choice }.performClick()
        AppDriver.run()
        shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity // 选图库自己的页面
        // The library's static result listener is called directly. Each file's path is set as
        // path, real path and compressed path, with isCompressed true, so the app gets the same
        // file whichever of these it reads.
        PictureSelectionConfig.listener.onResult(files.map {
            LocalMedia().apply { path = it.path; realPath = it.path; compressPath = it.path; isCompressed = true }
        }.toMutableList())
        AppDriver.run()
    }

    /**
     * The file holds the text "photo <name>", and tests decode uploaded bytes and compare them to
     * that text. A second call with the same name overwrites the file.
     */
    private fun photo(name: String): File =
        File(RuntimeEnvironment.getApplication().cacheDir, name).apply { writeBytes("photo $name".toByteArray()) }

    /**
     * Visits fragments in manager order and checks each one before its child fragments, returning
     * the first instance of type. Returns null when no fragment at any depth matches.
     */
    private fun find(fm: FragmentManager, type: Class<out Fragment>): Fragment? {
        for (f in fm.fragments) {
            if (type.isInstance(f)) return f
            find(f.childFragmentManager, type)?.let { return it }
        }
        return null
    }

    @Test
    fun mineTabShowsTheProfileAndCounts() {
        State.posts += State.Post("P1", user.uuid, "第一篇动态", 1L)
        State.comments += State.Comment("C1", "P1", user.uuid, "好", 1L)
        State.comments += State.Comment("C2", "P1", user.uuid, "很好", 2L)
        State.user(State.DEMO_PHONE)!!.follows += user.uuid
        val home = openMine()
        // Waiting on tv_love gives the counts time to load; the other four counters are then read
        // directly.
        assertTrue(AppDriver.until { text(home, R.id.tv_love) == "2" })
        assertEquals("1", text(home, R.id.tv_collect))
        assertEquals("1", text(home, R.id.tv_fan))
        assertEquals("0", text(home, R.id.tv_follow))
        assertEquals("0", text(home, R.id.user_sign_number))
    }

    @Test
    fun dailySignInThenTheSignHistory() {
        val home = openMine()
        // The first sign-in of the day must show SignSuccessDialog with "积分+1", raise the sign
        // number to 1 and give the user 1 point.
        click(home, R.id.user_sign_btn)
        assertTrue(AppDriver.until { ShadowDialog.getLatestDialog() is SignSuccessDialog })
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("积分+1", dialog.findViewById<TextView>(R.id.sign_add_number).text.toString())
        assertTrue(AppDriver.until { text(home, R.id.user_sign_number) == "1" })
        assertEquals(1, user.points)
        dialog.findViewById<View>(R.id.sign_dialog_close).performClick()

        click(home, R.id.user_sign_btn) // 今天已签到：不再请求
        // Points staying at 1 after the second tap shows the server was not asked again.
        assertEquals(1, user.points)

        click(home, R.id.user_sign)
        // The sign history must list exactly one row for today's sign-in, titled "每日签到" with "+1".
        val history = AppDriver.followNext() as SignDetailActivity
        val list = history.findViewById<RecyclerView>(R.id.rv_sign_detail)
        assertTrue(AppDriver.until { list.childCount == 1 })
        val row = list.getChildAt(0)
        assertEquals("每日签到", row.findViewById<TextView>(R.id.sign_detail_title).text.toString())
        // This number view's id comes from the com.jallaza.hualing R class, not the app's own R.
        assertEquals("+1", row.findViewById<TextView>(com.jallaza.hualing.R.id.sign_detail_number).text.toString())
    }

    @Test
    fun theSeventhDayInARowEarnsThreePoints() {
        val day = 86_400_000L
        // Stores one sign day each for 1 to 6 days before now, for example now minus 86 400 000 ms
        // for i = 1. Today's sign-in is then the seventh day in a row, and the test expects it to
        // earn 3 points instead of 1.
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
        // The server-side nickname is awaited first, then the mine tab's name label, which lives
        // in a different activity.
        assertTrue(AppDriver.until { user.nickName == "小王" })
        assertTrue(AppDriver.until { text(home, R.id.tv_user_name) == "小王" })
        assertEquals("昵称修改成功", ShadowToast.getTextOfLatestToast())
        // The name page is allowed up to 3000 to finish, longer than the other waits in this test.
        assertTrue(AppDriver.until(3000) { modify.isFinishing })

        // 性别：选“女”
        click(info, R.id.personal_sex_view)
        val sex = ShadowDialog.getLatestDialog() as SexPicker
        // Setting the wheel to index 1 selects its second entry, which must show as "女" and be
        // stored as gender "F".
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
        // The stored locality must be two six-digit codes joined by a comma, for example
        // "110000,110100".
        assertTrue(user.locality!!.matches(Regex("\\d{6},\\d{6}")))

        // 地址
        click(info, R.id.personal_address_view)
        val edit = AppDriver.followNext() as EditAddressActivity
        edit.findViewById<EditText>(R.id.edit_address_text).setText("文三路300号")
        click(edit, R.id.edit_address_save)
        // The address is read only after the edit page finishes.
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
        // The orders URL must carry the user's uuid and a token parameter.
        assertTrue(orders.getStringExtra("extra_url")!!.contains("mall/myOrder?userId=${user.uuid}&token="))

        click(home, R.id.iv_setting)
        val settings = AppDriver.followNext() as SettingActivity
        click(settings, R.id.ll_privacy)
        val policy = app.nextStartedActivity
        assertEquals(WebPrivacyActivity::class.java.name, policy.component!!.className)
        // The privacy page is a WebPrivacyActivity, not a WebActivity, and its URL ends with the
        // policy path.
        assertTrue(policy.getStringExtra("extra_url")!!.endsWith("login/userPolicy"))
        click(settings, R.id.ll_account)
        assertEquals(AccountSafeActivity::class.java.name, app.nextStartedActivity.component!!.className)
    }

    @Test
    fun shareTheAppShowsTheInvitationLink() {
        val home = openMine()
        click(home, R.id.ll_share)
        val share = AppDriver.followNext() as ShareAppActivity
        // The invitation URL must end with "/h5/invite/" followed by the user's uuid.
        assertTrue(AppDriver.until { text(share, R.id.tv_share_url).endsWith("/h5/invite/${user.uuid}") })
    }

    @Test
    fun theMenuOpensItsPagesWithTheUsersId() {
        val home = openMine()
        val app = shadowOf(RuntimeEnvironment.getApplication())
        val token = SPUtils.getInstance().getString("token")
        // Each triple is the menu entry id, the expected title resource and the URL tail. Every
        // URL must end with "/#/" plus that tail, and token is the exact string setUp stored. The
        // lease entry also carries the phone, while the question entry carries no user values.
        val pages = listOf(
            Triple(R.id.ll_dynamic, R.string.dynamic, "autoCenter/dynamic?uuid=${user.uuid}&token=$token"),
            Triple(R.id.ll_comment, R.string.comment, "autoCenter/comment?uuid=${user.uuid}&token=$token"),
            Triple(R.id.ll_collection, R.string.my_collect, "autoCenter/collect?uuid=${user.uuid}&token=$token"),
            Triple(R.id.ll_likes, R.string.my_likes, "autoCenter/like?uuid=${user.uuid}&token=$token"),
            Triple(R.id.ll_lease, R.string.my_lease, "calculatorIndex/myLease?phone=${user.phone}&uuid=${user.uuid}&token=$token"),
            Triple(R.id.ll_question, R.string.my_question, "problem/classifyList"))
        for ((entry, title, page) in pages) {
            click(home, entry)
            val web = app.nextStartedActivity
            assertEquals(WebActivity::class.java.name, web.component!!.className)
            assertTrue(web.getStringExtra("extra_url")!!.endsWith("/#/$page"))
            assertEquals(home.getString(title), web.getStringExtra("extra_activity_title"))
        }
        click(home, R.id.ll_consult) // 客服中心：拨号盘
        val dial = app.nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:400-000-0000", dial.dataString)
    }

    @Test
    fun customerServiceChatCarriesTheVinsOrDialsThePhone() {
        State.addVehicle(user, "LJ1EKABR1N0000031", "浙A31111")
        State.addVehicle(user, "LJ1EKABR1N0000032", "浙A32222")
        val home = openMine()
        val app = shadowOf(RuntimeEnvironment.getApplication())
        click(home, R.id.iv_customer_service)
        click(ShadowDialog.getLatestDialog().findViewById<View>(R.id.ll_customer_service))
        var chat: Intent? = null
        // The chat intent may only appear after the app has done more work, so the wait polls
        // nextStartedActivity and keeps the first non-null intent in chat.
        assertTrue(AppDriver.until { chat = app.nextStartedActivity; chat != null })
        assertEquals(WebActivity::class.java.name, chat!!.component!!.className)
        val url = chat!!.getStringExtra("extra_url")!!
        assertTrue(url.contains("platform_id=${user.uuid}&"))
        // Everything after "platform_attribute=" is Base64-decoded. The expected JSON holds the
        // phone, the VINs and the uuid as memberId, and includes a trailing space.
        val attribute = String(android.util.Base64.decode(url.substringAfter("platform_attribute="), android.util.Base64.DEFAULT))
        assertEquals("{\"telphone\":\"${user.phone}\",\"vin\":\"LJ1EKABR1N0000031,LJ1EKABR1N0000032\",\"memberId\":\"${user.uuid}\"} ", attribute)

        AppDriver.run(600)
        click(home, R.id.iv_customer_service)
        // The second entry of the same customer-service dialog dials the fixed number instead of
        // opening the chat.
        click(ShadowDialog.getLatestDialog().findViewById<View>(R.id.ll_customer_service_tel))
        val dial = app.nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:400-000-0000", dial.dataString)
    }

    @Test
    fun aNicknameTakenOrMalformedIsRefused() {
        State.addUser("13900002222", null, "阿强")
        val modify = Robolectric.buildActivity(ModifyNameActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), ModifyNameActivity::class.java).putExtra("name", "老王")).setup().get()
        val name = modify.findViewById<EditText>(R.id.et_name)
        name.setText("阿强!")
        // The bad character makes tv_error visible as soon as the text is set, before any save.
        assertEquals(View.VISIBLE, modify.findViewById<View>(R.id.tv_error).visibility)
        name.setText("阿强")
        click(modify, com.cx.mvvm.R.id.base_title_setting)
        // The taken name is refused only after the save is sent, shown by repeat_name, and the
        // stored nickname stays "老王".
        assertTrue(AppDriver.until { modify.findViewById<View>(R.id.repeat_name).visibility == View.VISIBLE })
        assertEquals("老王", user.nickName)
    }

    /** The next activity the app asked to start, resumed; its controller lets a test stop and restart it. */
    private fun nextController(): ActivityController<out Activity> {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        var next: Intent? = null
        assertTrue(AppDriver.until { next = app.nextStartedActivity; next != null })
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(next!!.component!!.className) as Class<out Activity>
        return Robolectric.buildActivity(type, next).setup()
    }

    /** Settings from the mine tab's gear. */
    private fun openSettings(): SettingActivity {
        val home = openMine()
        click(home, R.id.iv_setting)
        return AppDriver.followNext() as SettingActivity
    }

    /** Types digits one by one into a PasswordInputView, as its keyboard does. */
    private fun typeInto(view: PasswordInputView, digits: String) {
        // Takes the view's first EditText child and throws if there is none.
        val input = (0 until view.childCount).map { view.getChildAt(it) }.first { it is EditText } as EditText
        // Digits are appended one at a time, so text listeners see the input grow by one digit per
        // change.
        for (d in digits) input.append(d.toString())
        AppDriver.run()
    }

    private fun typePin(activity: Activity, digits: String) = typeInto(activity.findViewById(R.id.input_pin_view), digits)

    private fun latestToastText(): String? =
        ShadowToast.getTextOfLatestToast() ?: ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.tv_message)?.text?.toString()

    @Test
    fun aNewAvatarFromTheGalleryIsUploadedAndShown() {
        val home = openMine()
        click(home, R.id.iv_setting)
        click(AppDriver.followNext()!!, R.id.ll_info)
        val info = AppDriver.followNext() as PersonalInfoActivity
        click(info, R.id.personal_avatar_view)
        val modify = AppDriver.followNext() as ModifyAvatarActivity
        click(modify, com.cx.mvvm.R.id.base_title_setting)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.ll_select_album).performClick()
        AppDriver.run()
        // 相册页由图片选择库打开；选好的图片由库交回（压缩后的文件路径）
        val picker = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertTrue(picker.component!!.className.startsWith("com.luck.picture.lib."))
        val photo = File.createTempFile("avatar", ".png")
        // The file is a real 8×8 RGB PNG. MineSafetyApi.avatars must then hold exactly one upload
        // whose bytes equal the file's; single() throws on zero or several.
        ImageIO.write(BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", photo)
        val media = LocalMedia().apply {
            path = photo.path; realPath = photo.path; compressPath = photo.path; isCompressed = true; mimeType = "image/png"
        }
        PictureSelectionConfig.listener.onResult(mutableListOf(media))
        assertTrue(AppDriver.until { latestToastText() == "头像已提交审核" })
        assertTrue(MineSafetyApi.avatars.values.single().contentEquals(photo.readBytes()))
        assertTrue(AppDriver.until(3000) { modify.isFinishing })

        // 审核中不能再改；审核通过后资料页带着新头像地址打开头像页
        assertEquals(null, user.avatarPath)
        click(info, R.id.personal_avatar_view)
        AppDriver.run(1000)
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
        MineSafetyApi.approveAvatar(user)
        click(info, R.id.personal_avatar_view)
        val again = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        // start() is called again only for its return value, which is joined with avatarPath to
        // give the expected "avatar" extra.
        assertEquals(StandInServer.start() + user.avatarPath, again.getStringExtra("avatar"))
    }

    @Test
    fun changeThePasswordFromAccountSafety() {
        click(openSettings(), R.id.ll_account)
        val safe = AppDriver.followNext() as AccountSafeActivity
        // The phone is shown with digits four to seven masked: "13900001111" becomes
        // "139****1111".
        assertEquals("139****1111", text(safe, R.id.tv_phone))
        click(safe, R.id.ll_modify_pass)
        val modify = AppDriver.followNext() as ModifyPassActivity
        modify.findViewById<EditText>(R.id.et_old_pass).setText("Abc12345")
        modify.findViewById<EditText>(R.id.et_new_pass).setText("Xyz98765")
        modify.findViewById<EditText>(R.id.et_confirm_pass).setText("Xyz98764")
        click(modify, R.id.btn_save)
        // A confirmation that differs from the new password in one digit shows the confirm error,
        // and the stored password is unchanged.
        assertEquals(View.VISIBLE, modify.findViewById<View>(R.id.tv_confirm_password_err).visibility)
        assertEquals("Abc12345", user.password)

        modify.findViewById<EditText>(R.id.et_confirm_pass).setText("Xyz98765")
        click(modify, R.id.btn_save)
        assertTrue(AppDriver.until { modify.isFinishing })
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast())
        assertEquals("Xyz98765", user.password)
    }

    @Test
    fun aWrongOldPasswordOrABadNewOneIsRefused() {
        // The page is built directly without going through the mine tab. Both refused saves are
        // expected to end with the same toast text.
        val modify = Robolectric.buildActivity(ModifyPassActivity::class.java).setup().get()
        fun save(old: String, new: String) {
            modify.findViewById<EditText>(R.id.et_old_pass).setText(old)
            modify.findViewById<EditText>(R.id.et_new_pass).setText(new)
            modify.findViewById<EditText>(R.id.et_confirm_pass).setText(new)
            // The toast record is reset before each save, so the wait is met only by a toast from
            // this save.
            ShadowToast.reset()
            click(modify, R.id.btn_save)
            assertTrue(AppDriver.until { ShadowToast.getTextOfLatestToast() == "旧密码输入有误" })
        }
        save("Abc00000", "Xyz98765")
        save("Abc12345", "12345678") // 须为字母和数字组合
        assertEquals("Abc12345", user.password)
        // Two refusals leave the password at its original value and the page open.
        assertFalse(modify.isFinishing)
    }

    @Test
    fun unbindThenBindWeChatFromAccountSafety() {
        // AppDriver.freshWechatChannel() is called before the user is marked as bound and before
        // settings open.
        AppDriver.freshWechatChannel()
        user.bindWechat = true // 已绑定微信的账号
        click(openSettings(), R.id.ll_account)
        val safe = AppDriver.followNext() as AccountSafeActivity
        click(safe, R.id.iv_switch)
        val dialog = ShadowDialog.getLatestDialog() as UnBindWechatDialog
        // The dialog's right button confirms unbinding. The user's flag and the "has_bind_wechat"
        // preference must both become false.
        dialog.findViewById<View>(R.id.dialog_btn_right).performClick()
        assertTrue(AppDriver.until { !user.bindWechat })
        assertTrue(AppDriver.until { latestToastText() == "解绑成功" })
        assertFalse(SPUtils.getInstance().getBoolean("has_bind_wechat"))

        // 再绑定：没有微信客户端时绑定不会开始；装上后微信交回授权码，账号绑定
        AppDriver.run(600)
        click(safe, R.id.iv_switch)
        // The toast reports that no WeChat client is installed, and the account stays unbound.
        assertEquals("您还未安装微信客户端", latestToastText())
        assertFalse(user.bindWechat)
        // Registers a package named com.tencent.mm with the shadow package manager, so the next
        // attempt finds a WeChat client.
        shadowOf(RuntimeEnvironment.getApplication().packageManager)
            .installPackage(PackageInfo().apply { packageName = "com.tencent.mm" })
        // The code from AccountApi.authorize for union id "wx-union-9" is what the SDK hands back.
        // After binding, AccountApi.boundUser for that id must be this user.
        UMShareAPI.wechatCode = AccountApi.authorize("wx-union-9")
        AppDriver.run(600)
        click(safe, R.id.iv_switch)
        assertTrue(AppDriver.followNext() is WXEntryActivity)
        assertTrue(AppDriver.until { user.bindWechat })
        assertEquals(user, AccountApi.boundUser("wx-union-9"))
        assertTrue(AppDriver.until { SPUtils.getInstance().getBoolean("has_bind_wechat") })
    }

    @Test
    fun thePinDialogOfAccountSafetyChecksTheCode() {
        // Only the dialog's local checks are covered: no code gives "请输入验证码", and two filled boxes
        // give "验证码长度不正确".
        val safe = Robolectric.buildActivity(AccountSafeActivity::class.java).setup().get()
        click(safe, R.id.ll_pin)
        val dialog = ShadowDialog.getLatestDialog() as PinCodeDialog
        dialog.findViewById<View>(R.id.dialog_ok_btn).performClick()
        assertEquals("请输入验证码", dialog.findViewById<TextView>(R.id.tv_error).text.toString())
        val boxes = dialog.findViewById<ViewGroup>(R.id.verify_view)
        (boxes.getChildAt(0) as EditText).setText("1")
        (boxes.getChildAt(1) as EditText).setText("2")
        dialog.findViewById<View>(R.id.dialog_ok_btn).performClick()
        assertEquals("验证码长度不正确", dialog.findViewById<TextView>(R.id.tv_error).text.toString())
    }

    @Test
    fun cancelTheAccountThenHomeIsSignedOut() {
        val home = openMine()
        click(home, R.id.iv_setting)
        click(AppDriver.followNext()!!, R.id.ll_account)
        click(AppDriver.followNext()!!, R.id.tv_cancel_account)
        val notice = AppDriver.followNext() as CancelNoticeActivity
        click(notice, R.id.btn_ok)
        assertEquals("请先阅读并同意协议", ShadowToast.getTextOfLatestToast())
        click(notice, R.id.cb_agreement)
        click(notice, R.id.btn_ok)
        val cancel = AppDriver.followNext() as CancelAccountActivity
        assertTrue(notice.isFinishing)
        cancel.findViewById<EditText>(R.id.et_cancel).setText("不再用车")
        click(cancel, R.id.btn_submit)
        // After submit the result panel shows, the user is gone from State, the stored token is
        // the empty string, and the still-open home shows its signed-out label.
        assertTrue(AppDriver.until { cancel.findViewById<View>(R.id.ll_result).visibility == View.VISIBLE })
        assertEquals("您的账号已注销", text(cancel, R.id.tv_result_content))
        assertNull(State.user(user.phone))
        assertEquals("", SPUtils.getInstance().getString("token"))
        assertTrue(AppDriver.until { text(home, R.id.tv_user_name) == "登录/注册" })
        click(cancel, R.id.btn_back)
        assertTrue(AppDriver.followNext() is HomeActivity)
    }

    @Test
    fun setThenChangeThePinFromPinSettings() {
        click(openSettings(), R.id.ll_pin)
        val settings = nextController()
        val pinSetting = settings.get() as PinSettingActivity
        assertEquals("未设置", text(pinSetting, R.id.pin_setting))
        click(pinSetting, R.id.set_pin_view)
        // pause().stop() moves the settings page off screen as another activity covering it would.
        // restart().start().resume() brings it back before its label is read again.
        settings.pause().stop()
        val set = AppDriver.followNext() as CheckPinActivity
        typePin(set, "1234")
        assertEquals("请再次输入安全码", text(set, R.id.input_pin_tips))
        typePin(set, "1234")
        // The PIN page must finish after the second matching entry, and the PIN is stored as plain
        // "1234" under the "PIN" preference key.
        assertTrue(set.isFinishing)
        assertEquals("安全码设置成功", ShadowToast.getTextOfLatestToast())
        assertEquals("1234", SPUtils.getInstance().getString("PIN"))
        settings.restart().start().resume()
        assertEquals("已设置", text(pinSetting, R.id.pin_setting))

        // 修改：先验证手机短信验证码，再输两遍新安全码
        click(pinSetting, R.id.set_pin_view)
        val check = AppDriver.followNext() as CheckPhoneCodeActivity
        assertTrue(AppDriver.until { State.smsCode(user.phone) != null })
        val code = State.smsCode(user.phone)!!
        val codeView = check.findViewById<PasswordInputView>(R.id.password_input_view)
        // The wrong code is chosen to differ from the real one: "111111" if the sent code is
        // "000000", otherwise "000000". One wrong entry must leave 4 tries.
        typeInto(codeView, if (code == "000000") "111111" else "000000")
        assertTrue(AppDriver.until { text(check, R.id.phone_code_error) == "验证码错误，还可输入4次" })
        typeInto(codeView, code)
        // The right code opens CheckPinActivity for the new PIN and finishes the code page; the
        // new PIN replaces "PIN" with "5678".
        val update = AppDriver.followNext() as CheckPinActivity
        assertTrue(check.isFinishing)
        typePin(update, "5678")
        typePin(update, "5678")
        assertTrue(update.isFinishing)
        assertEquals("5678", SPUtils.getInstance().getString("PIN"))
    }

    @Test
    fun fourWrongPinsLockTheCar() {
        SPUtils.getInstance().put("PIN", "1234")
        // 车辆页远程控制前的安全码校验
        val intent = Intent(RuntimeEnvironment.getApplication(), CheckPinActivity::class.java)
            .putExtra("pinType", CheckPinActivity.PinType.CheckPin).putExtra("from", "lock")
        val check = Robolectric.buildActivity(CheckPinActivity::class.java, intent).setup().get()
        typePin(check, "1111")
        assertEquals("安全码错误", text(check, R.id.input_pin_error))
        typePin(check, "2222")
        assertEquals("安全码错误，还可输入2次", text(check, R.id.input_pin_error))
        typePin(check, "3333")
        assertFalse(check.isFinishing)
        typePin(check, "4444")
        assertTrue(check.isFinishing)
        assertEquals("输入错误次数过多，请稍后再试", ShadowToast.getTextOfLatestToast())
        assertTrue(SPUtils.getInstance().getString("carDisable").isNotEmpty())
        assertEquals("", SPUtils.getInstance().getString("pinPass"))
    }

    @Test
    fun fingerprintUnlockNeedsAPinAndAFingerprintDevice() {
        // With no PIN stored, the fingerprint switch asks whether to set one. Its right button
        // starts CheckPinActivity with pinType SetPin.
        val settings = Robolectric.buildActivity(PinSettingActivity::class.java).setup().get()
        click(settings, R.id.btn_fingerprint)
        val ask = ShadowDialog.getLatestDialog() as ShowMessageDialog
        assertEquals("您还未设置安全码，是否去设置？", ask.findViewById<TextView>(R.id.dialog_message_content).text.toString())
        ask.findViewById<View>(R.id.dialog_message_right).performClick()
        val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(CheckPinActivity.PinType.SetPin, next.getSerializableExtra("pinType"))

        // 有安全码：本机没有指纹硬件，不弹验证，开关保持关闭
        Shadow.extract<ShadowBiometricManager>(RuntimeEnvironment.getApplication().getSystemService(BiometricManager::class.java))
            .setCanAuthenticate(false)
        SPUtils.getInstance().put("PIN", "1234")
        val withPin = Robolectric.buildActivity(PinSettingActivity::class.java).setup().get()
        click(withPin, R.id.btn_fingerprint)
        assertFalse(SPUtils.getInstance().getBoolean("touchEnable", false))
        // No new dialog may appear: the latest dialog must still be the same ask dialog, and
        // "touchEnable" stays false.
        assertTrue(ShadowDialog.getLatestDialog() === ask)
    }

    @Test
    fun aboutFindsTheNewVersionAndDownloadsIt() {
        val app = RuntimeEnvironment.getApplication()
        // The installed versionName is set to "1.0.0" in the shadow package info. With no newer
        // version in State, the check reports "已是最新版本".
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).versionName = "1.0.0"
        val home = openMine()
        click(home, R.id.ll_about)
        val about = AppDriver.followNext() as AboutActivity
        click(about, R.id.ll_check_app)
        assertTrue(AppDriver.until { ShadowToast.getTextOfLatestToast() == "已是最新版本" })

        State.appVersion = "1.1.0"
        // "\\n" here is a backslash followed by n. The update dialog is expected to show a real
        // line break in its place.
        State.appJournal = "修复已知问题\\n优化车辆页面"
        click(about, R.id.ll_check_app)
        assertTrue(AppDriver.until { ShadowDialog.getLatestDialog() is UpdateDialog })
        val update = ShadowDialog.getLatestDialog()
        assertEquals("修复已知问题\n优化车辆页面", update.findViewById<TextView>(R.id.dialog_content).text.toString())
        update.findViewById<View>(R.id.dialog_btn).performClick()
        // 下载完成后没有安装未知应用的权限：提示去设置
        assertTrue(AppDriver.until { ShadowDialog.getLatestDialog() is InstallPermissionDialog })
        // The downloaded APK must be stored as externalCacheDir/apk1.1.0.apk with exactly the
        // bytes MineMoreApi serves for "1.1.0".
        assertArrayEquals(MineMoreApi.apkBytes("1.1.0"), File(about.externalCacheDir!!.absolutePath + "/apk1.1.0.apk").readBytes())
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialog_btn_right).performClick()
        // The right button of the install-permission dialog opens the unknown-app-sources settings
        // screen.
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, shadowOf(app).nextStartedActivity.action)
    }

    @Test
    fun feedbackWithTextAndThreePhotos() {
        val home = openMine()
        click(home, R.id.ll_about)
        val about = AppDriver.followNext() as AboutActivity
        click(about, R.id.ll_feedback)
        val feedback = AppDriver.followNext() as FeedbackActivity
        click(feedback, R.id.btn_submit)
        assertEquals("提交的意见反馈不能为空", ShadowToast.getTextOfLatestToast())

        feedback.findViewById<EditText>(R.id.et_feedback).setText("导航偶尔卡顿")
        assertEquals("6/100", text(feedback, R.id.tv_count))
        pickPhotos(feedback, R.id.add_pic, "从相册中选择", photo("a.jpg"), photo("b.jpg"), photo("c.jpg"))
        // After three photos, pic_list must have 4 children and the add button must be hidden.
        assertEquals(4, feedback.findViewById<ViewGroup>(R.id.pic_list).childCount)
        assertEquals(View.GONE, feedback.findViewById<View>(R.id.add_pic).visibility)
        click(feedback, R.id.btn_submit)
        assertTrue(AppDriver.until { feedback.findViewById<View>(R.id.ll_result).visibility == View.VISIBLE })
        assertEquals(feedback.getString(R.string.feedback_success_title), text(feedback, R.id.tv_result_title))
        val saved = MineMoreApi.feedbacks.single()
        assertEquals("导航偶尔卡顿", saved.text)
        assertEquals(user.uuid, saved.uuid)
        // Each saved picture URL's last path segment is looked up in DiscoverApi.files, and the
        // decoded contents must match the three files in the order they were picked.
        assertEquals(listOf("photo a.jpg", "photo b.jpg", "photo c.jpg"),
            saved.pics.map { String(DiscoverApi.files.getValue(it.substringAfterLast("/"))) })
        click(feedback, R.id.btn_back)
        assertEquals(HomeActivity::class.java.name, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.component!!.className)
    }

    @Test
    @Config(qualifiers = "w411dp-h2400dp")
    fun enterpriseCertificationOfTheFleetsVehicles() {
        // The user is added as a member of fleet F1 with a role value. One vehicle is left
        // unauthenticated and one is given authStatus "2".
        val fleet = State.Fleet("F1", "杭州顺达物流有限公司", "顺达").also { it.members[user.uuid] = "管理员"; State.fleets += it }
        val free = State.addVehicle(user, "LJ1EKABR1N0000011", "浙A11111")
        State.addVehicle(user, "LJ1EKABR1N0000012", "浙A22222").authStatus = "2"
        val home = openMine()
        click(home, R.id.ll_ent_auth)
        val form = AppDriver.followNext() as EnterpriseCertificationActivity
        // Tapping vehicle selection with nothing filled in must make all five tip views visible,
        // and no page is opened.
        click(form, R.id.select_auth_vehicle)
        for (tip in listOf(R.id.cer_pic_tips, R.id.cer_code_tips, R.id.cer_phone_tips, R.id.ent_credit_code_tips, R.id.agree_rule_tips))
            assertEquals(View.VISIBLE, form.findViewById<View>(tip).visibility)

        pickPhotos(form, R.id.cer_face_pic, "从手机相册选择", photo("face.jpg"))
        pickPhotos(form, R.id.cer_back_pic, "从手机相册选择", photo("back.jpg"))
        pickPhotos(form, R.id.ent_license_pic, "从手机相册选择", photo("licence.jpg"))
        pickPhotos(form, R.id.ent_auth_pic, "从手机相册选择", photo("auth.jpg"))
        form.findViewById<EditText>(R.id.cer_code_text).setText("330106199001011234")
        form.findViewById<EditText>(R.id.cer_name_text).setText("王伟")
        click(form, R.id.cer_sex_man_v)
        form.findViewById<EditText>(R.id.cer_phone_text).setText("13900001111")
        form.findViewById<EditText>(R.id.cer_credit_code_text).setText("91330106MA2B3C4D5E")
        form.findViewById<EditText>(R.id.ent_name_text).setText(fleet.comName)
        form.findViewById<EditText>(R.id.ent_address_text).setText("杭州市西湖区文三路1号")
        click(form, R.id.ent_type_text)
        val type = ShadowDialog.getLatestDialog() as ModalDialog
        // Wheel index 1 on the company-type picker must give "有限责任公司". The industry picker is
        // confirmed with its default.
        wheel(type.bodyView)!!.value = 1
        type.okView.performClick()
        assertEquals("有限责任公司", text(form, R.id.ent_type_text))
        click(form, R.id.ind_type_text)
        (ShadowDialog.getLatestDialog() as ModalDialog).okView.performClick()
        click(form, R.id.agree_rule)
        click(form, R.id.select_auth_vehicle)
        val select = AppDriver.followNext() as SelectAuthVehicleActivity

        // 已认证的车不能选；选未认证的一辆提交
        val list = select.findViewById<RecyclerView>(R.id.rv_auth_vehicle)
        assertTrue(AppDriver.until { list.adapter?.itemCount == 3 }) // 两辆车与列表尾
        assertEquals(free.vin, list.getChildAt(0).findViewById<TextView>(R.id.auth_vehicle_vin_text).text.toString())
        // Both rows are tapped, but only the unauthenticated car may end up in the saved request's
        // vins.
        list.getChildAt(0).findViewById<View>(R.id.auth_vehicle_view).performClick()
        list.getChildAt(1).findViewById<View>(R.id.auth_vehicle_view).performClick()
        click(select, R.id.tv_auth_submit)
        val result = AppDriver.followNext()!!
        assertEquals(ResultActivity::class.java, result.javaClass)
        // Exactly one enterprise request must be saved. The man option is stored as gender "M",
        // the licence photo's bytes are found under entPic, and the chosen car's authStatus
        // becomes "1".
        val saved = MineMoreApi.entAuths.single()
        assertEquals(listOf(free.vin), saved.vins)
        assertEquals("有限责任公司", saved.fields["comtype"])
        assertEquals("M", saved.fields["gender"])
        assertEquals("photo licence.jpg", String(DiscoverApi.files.getValue(saved.fields.getValue("entPic").substringAfterLast("/"))))
        assertEquals("1", free.authStatus)
    }

    @Test
    fun myCarsUnbindWithTheSmsCode() {
        val car = State.addVehicle(user, "LJ1EKABR1N0000001", "浙A12345")
        State.addVehicle(user, "LJ1EKABR1N0000002", "浙A67890").authStatus = "2"
        val home = openMine()
        click(home, R.id.ll_car)
        val cars = AppDriver.followNext() as MyCarActivity
        val app = shadowOf(RuntimeEnvironment.getApplication())
        val list = cars.findViewById<RecyclerView>(R.id.myCardRv)
        assertTrue(AppDriver.until { list.childCount == 2 })
        val row = list.getChildAt(0)
        assertEquals("浙A12345", row.findViewById<TextView>(R.id.vehPlateTV).text.toString())
        assertEquals("已认证", list.getChildAt(1).findViewById<TextView>(R.id.authenticated).text.toString())

        // 去实名认证：带上 vin 与 iccID
        row.findViewById<View>(R.id.notAuthenticated).performClick()
        AppDriver.run()
        val identity = app.nextStartedActivity
        assertEquals(IdentityAuthenticationActivity::class.java.name, identity.component!!.className)
        assertEquals(car.vin, identity.getStringExtra("vin"))
        // The identity page gets the car's vin and iccid as the "vin" and "iccID" extras.
        assertEquals(car.iccid, identity.getStringExtra("iccID"))
        click(cars, R.id.add_vehicle)
        assertEquals(VehicleBindActivity::class.java.name, app.nextStartedActivity.component!!.className)

        // 解绑：确认后输验证码，错的不解绑
        row.findViewById<View>(R.id.carUnbind).performClick()
        AppDriver.run()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialog_btn_right).performClick()
        AppDriver.run()
        val codeDialog = ShadowDialog.getLatestDialog() as CheckPhoneCodeDialog
        assertTrue(AppDriver.until { State.smsCode(user.phone) != null })
        val code = State.smsCode(user.phone)!!
        // The wrong code is picked as in the PIN test. The tips view must show the error, and the
        // car keeps its owner.
        codeDialog.findViewById<EditText>(R.id.phoneCode).setText(if (code == "000000") "111111" else "000000")
        click(codeDialog.findViewById<View>(R.id.submit))
        assertTrue(AppDriver.until { codeDialog.findViewById<TextView>(R.id.phoneCodeTips).text.toString() == "验证码错误" })
        assertEquals(user.uuid, car.ownerUuid)
        codeDialog.findViewById<EditText>(R.id.phoneCode).setText(code)
        click(codeDialog.findViewById<View>(R.id.submit))
        // The right code opens UnbindToastActivity with "state" true, and the car's ownerUuid
        // becomes null.
        val toast = AppDriver.followNext()!!
        assertEquals(UnbindToastActivity::class.java, toast.javaClass)
        assertTrue(toast.intent.getBooleanExtra("state", false))
        assertNull(car.ownerUuid)
    }

    @Test
    @Config(qualifiers = "w411dp-h2400dp")
    fun camerasFromTheVehicleOverviewLiveHistoryAndAlarms() {
        val vin = "LJ1EKABR1N0000021"
        val sim = "14400000021"
        // The vehicle is built from positional values, with authStatus "2" in the second-to-last
        // place.
        State.vehicles += State.Vehicle(vin, user.uuid, "浙A33333", "轻卡 K1", "演示品牌", "轻卡", "898600000021", "2", "0")
        // The terminal gets SIM "14400000021" and two channels, "1" and "2", whose names the
        // camera cards must show. linkedMapOf keeps them in insertion order.
        MineMoreApi.terminals[vin] = MineMoreApi.Terminal(sim, linkedMapOf("1" to "前摄像头", "2" to "车内摄像头"))
        val now = System.currentTimeMillis()
        val day = 86_400_000L
        // Recordings today and two days ago, and alarms two and twenty days ago. Only today's
        // recording is expected in history, and the week filter must leave only the two-day-old
        // alarm.
        MineMoreApi.recordings += MineMoreApi.Recording(sim, "1", now, now + 60_000)
        MineMoreApi.recordings += MineMoreApi.Recording(sim, "1", now - 2 * day, now - 2 * day + 60_000)
        MineMoreApi.alarms += MineMoreApi.Alarm(sim, now - 2 * day)
        MineMoreApi.alarms += MineMoreApi.Alarm(sim, now - 20 * day)

        // 车辆页总览 → 摄像头
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val navigator = home.findViewById<BottomNavigationViewEx>(R.id.mainNavigator)
        // Menu item 1 of the bottom navigation is the vehicle tab. The wait of up to 10000 ends
        // once the "vehicleRsp" preference contains the VIN.
        navigator.selectedItemId = navigator.menu.getItem(1).itemId
        assertTrue(AppDriver.until(10000) { SPUtils.getInstance().getString("vehicleRsp").contains(vin) })
        AppDriver.run(500)
        // The overview fragment may sit inside another fragment's child manager, so find searches
        // at every depth.
        val page = find(home.supportFragmentManager, VehicleOverViewFragment::class.java)!!.requireView()
        click(page.findViewById(R.id.camera_vedio_view))
        val cameras = AppDriver.followNext() as MyCameraActivity
        val live = cameras.findViewById<RecyclerView>(R.id.myCardRv)
        // On failure, the message shows both the adapter's item count and the number of rows
        // actually laid out.
        assertTrue("cards ${live.adapter?.itemCount} shown ${live.childCount}", AppDriver.until { live.childCount == 2 })
        val cards = (0 until 2).map { live.getChildAt(it) }
        assertEquals(setOf("前摄像头", "车内摄像头"), cards.map { it.findViewById<TextView>(R.id.cameraName).text.toString() }.toSet())
        click(cards.first { it.findViewById<TextView>(R.id.cameraName).text.toString() == "前摄像头" }.findViewById(R.id.videoLayout))
        val livePlayer = AppDriver.followNext() as GSYVideoPlayActivity
        // The live URL must end with "/live/" plus the SIM and the channel.
        assertTrue(livePlayer.findViewById<NormalGSYVideoPlayer>(R.id.video_player).url.endsWith("/live/$sim/1"))

        // 历史视频：今天的一段
        click(cameras, R.id.history_view)
        val history = AppDriver.followNext() as HistoryVideoActivity
        val records = history.findViewById<RecyclerView>(R.id.myCardRv)
        assertTrue("records ${records.adapter?.itemCount}", AppDriver.until { records.childCount == 1 })
        click(records.getChildAt(0).findViewById(R.id.playView))
        val recorded = AppDriver.followNext() as GSYVideoPlayActivity
        // The recorded URL's file name is the channel and the recording's start time, for example
        // "1-" followed by now and ".mp4".
        assertTrue(recorded.findViewById<NormalGSYVideoPlayer>(R.id.video_player).url.endsWith("/video/$sim/1-$now.mp4"))

        // 异常视频：近三个月两条，近一周一条
        click(cameras, R.id.error_view)
        val unusual = AppDriver.followNext() as UnusualVideoActivity
        val alarms = unusual.findViewById<RecyclerView>(R.id.myCardRv)
        assertTrue("alarms ${alarms.adapter?.itemCount}", AppDriver.until { alarms.childCount == 2 })
        click(unusual, R.id.select_week_time)
        // Selecting the week range must cut the list from 2 rows to 1.
        assertTrue(AppDriver.until { alarms.childCount == 1 })
        assertTrue(alarms.getChildAt(0).findViewById<TextView>(R.id.videoTitle).text.endsWith("侦查到异常"))
    }
}
