/*
 * Covers app start and the home tabs under Robolectric. The first test clears preferences, so
 * launching SplashActivity leads to WelcomeActivity, its dialog and pager, then HomeActivity. A
 * second launch in the same test goes straight to Home. The second test presets the guide's
 * preference values and checks that the splash ad opens its web page through Home once per
 * process. The third selects each bottom-navigation item and checks which fragment is visible in
 * the content frame.
 */
package com.jallaza.glinx

import android.view.View
import android.widget.Button
import androidx.viewpager.widget.ViewPager
import com.blankj.utilcode.util.SPUtils
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx
import com.jallaza.glinx.account.ui.WebActivity
import com.jallaza.glinx.home.ui.HomeActivity
import com.jallaza.glinx.home.ui.fragment.CapFragment
import com.jallaza.glinx.home.ui.fragment.MineFragment
import com.jallaza.glinx.home.ui.fragment.SeekFragment
import com.jallaza.glinx.home.ui.fragment.ServicesFragment
import com.jallaza.glinx.home.ui.fragment.SurpriseFragment
import com.jallaza.glinx.welcome.SplashActivity
import com.jallaza.glinx.welcome.WelcomeActivity
import com.jallaza.standin.StandInServer
import com.jallaza.standin.State
import org.greenrobot.eventbus.EventBus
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
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @Before
    fun setUp() {
        StandInServer.start()
        State.reset()
        SPUtils.getInstance().clear()
        AppDriver.grantPermissions()
    }

    @Test
    fun firstStartGoesThroughTheGuideAndLaterStartsGoStraightHome() {
        AppDriver.launch(SplashActivity::class.java)
        val guide = AppDriver.followNext()
        assertTrue(guide is WelcomeActivity)
        AppDriver.run(500)
        // Dismisses the first-run dialog through its right-hand button before the test pages
        // through the guide.
        ShadowDialog.getLatestDialog().findViewById<Button>(R.id.dialog_btn_right).performClick()
        val pager = guide!!.findViewById<ViewPager>(R.id.mViewPager)
        // Page index 3 is the page holding the start button clicked below.
        pager.currentItem = 3
        AppDriver.run()
        pager.findViewById<Button>(R.id.btn_start).performClick()
        assertTrue(AppDriver.followNext() is HomeActivity)

        AppDriver.launch(SplashActivity::class.java)
        // Launching again in the same test, with the preferences the guide left behind, skips
        // WelcomeActivity.
        assertTrue(AppDriver.followNext(10000) is HomeActivity)
    }

    @Test
    fun theSplashAdOpensItsPageOnHomeOnce() {
        SPUtils.getInstance().put("isFirstLaunch", false)
        SPUtils.getInstance().put("welcome", "welcome")
        // Homes of earlier tests still subscribe to the default bus (nothing destroys them): a fresh bus for this run
        EventBus::class.java.getDeclaredField("defaultInstance").apply { isAccessible = true }.set(null, null)
        val splash = AppDriver.launch(SplashActivity::class.java).get()
        val ad = splash.findViewById<View>(R.id.activityDetailsBg)
        // The ad view gets its click listener only after the splash has set it up, so the test
        // waits for that before clicking.
        assertTrue(AppDriver.until { ad.hasOnClickListeners() })
        ad.performClick()
        assertTrue(AppDriver.followNext() is HomeActivity)
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // Each call reads and drains all queued starts, so a later call sees only starts made
        // since the previous one.
        val started = { generateSequence { app.nextStartedActivity }.map { it.component!!.className }.toList() }
        assertTrue(WebActivity::class.java.name in started())
        // a later Home in the same process (after logging out, say)
        Robolectric.buildActivity(HomeActivity::class.java).setup()
        AppDriver.run()
        assertFalse(WebActivity::class.java.name in started())
    }

    @Test
    fun eachTabShowsItsPage() {
        SPUtils.getInstance().put("isFirstLaunch", false)
        SPUtils.getInstance().put("welcome", "welcome")
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val navigator = home.findViewById<BottomNavigationViewEx>(R.id.mainNavigator)
        val pages = listOf(SeekFragment::class, CapFragment::class, SurpriseFragment::class, ServicesFragment::class, MineFragment::class)
        for ((tab, page) in pages.withIndex()) {
            navigator.selectedItemId = navigator.menu.getItem(tab).itemId
            AppDriver.run(500)
            // single fails unless exactly one visible fragment sits in mFlContent, so each tab
            // must remove or hide the previous page.
            val shown = home.supportFragmentManager.fragments.single { it.isVisible && it.id == com.jallaza.hualing.R.id.mFlContent }
            assertEquals(page, shown::class)
        }
    }
}
