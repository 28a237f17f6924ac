package com.jallaza.glinx

import android.app.Activity
import android.app.Dialog
import android.widget.Button
import androidx.viewpager.widget.ViewPager
import com.jallaza.glinx.home.ui.HomeActivity
import com.jallaza.glinx.welcome.SplashActivity
import com.jallaza.standin.StandInServer
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File

/**
 * The program's start under Robolectric, with the server stand-in (not part of the test run; README has the
 * command): launches the launcher as Android does, follows the app's own start path — splash, guide, home and each
 * of its tabs, then a second start — and prints what each screen shows, saving a PNG of it in target/screens.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartApp {

    /**
     * Numbers the screens in the order shown. It is padded to two digits in the file name, so
     * "02-guide-policy.png" sorts before "10-…".
     */
    private var count = 0

    private fun show(name: String, activity: Activity, dialog: Dialog? = null) {
        count++
        println("== screen $count: $name (${activity.javaClass.simpleName})")
        AppDriver.texts(activity.window.decorView).forEach { println("   $it") }
        // A shown dialog has a window, so the !! only fails if a dialog that was never shown is
        // passed.
        dialog?.let { d -> AppDriver.texts(d.window!!.decorView).forEach { println("   [dialog] $it") } }
        AppDriver.screenshot(activity, File("target/screens/%02d-$name.png".format(count)))
    }

    @Test
    fun start() {
        // The server is started before anything launches, because splash begins its requests at
        // once.
        println("server stand-in at ${StandInServer.start()}")
        // Permissions are granted first, so no system prompt covers the screens.
        AppDriver.grantPermissions()
        show("splash", AppDriver.launch(SplashActivity::class.java).get())

        val welcome = AppDriver.followNext()!!
        // Gives the policy dialog 500 ms to appear; if it has not, policy is null and the ?. calls
        // skip it.
        AppDriver.run(500)
        val policy = ShadowDialog.getLatestDialog()
        show("guide-policy", welcome, policy)
        policy?.findViewById<Button>(R.id.dialog_btn_right)?.performClick()
        val pager = welcome.findViewById<ViewPager>(R.id.mViewPager)
        // Pages 0..3 are saved as guide-1..guide-4.
        for (page in 0 until 4) {
            pager.currentItem = page
            AppDriver.run()
            show("guide-${page + 1}", welcome)
        }
        // btn_start is looked up inside the pager, so it must be in the page being shown.
        pager.findViewById<Button>(R.id.btn_start).performClick()

        showTabs(AppDriver.followNext()!!)

        println("-- second start")
        show("splash-again", AppDriver.launch(SplashActivity::class.java).get())
        // Splash may wait before moving on, so up to 10000 ms is allowed for the next activity.
        show("home-again", AppDriver.followNext(10000)!!)
    }

    private fun showTabs(home: Activity) {
        // Lets home load for 1000 ms before the first tab is picked.
        AppDriver.run(1000)
        val navigator = home.findViewById<BottomNavigationViewEx>(R.id.mainNavigator)
        // The order must match the navigator's menu items 0..4.
        val names = listOf("discover", "vehicle", "mall", "services", "mine")
        for (tab in names.indices) {
            navigator.selectedItemId = navigator.menu.getItem(tab).itemId
            AppDriver.run(1500)
            show("home-${names[tab]}", home)
        }
        // Checked only after every tab is saved, so a wrong activity still leaves its screenshots
        // behind.
        check(home is HomeActivity)
    }
}
