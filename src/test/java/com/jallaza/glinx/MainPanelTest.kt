/*
 * Drives the app's launcher panel under Robolectric. The first test clicks each panel button in
 * turn, checks which activity was started next, and then checks the toast from the collect button.
 * The second test opens the placeholder demo screen and switches its empty, content and error
 * states.
 */
package com.jallaza.glinx

import android.app.Activity
import android.widget.Button
import com.jallaza.glinx.account.ui.LoginActivity
import com.jallaza.glinx.carservice.ui.MapActivity
import com.jallaza.glinx.empty.EmptyActivity
import com.jallaza.glinx.home.ui.HomeActivity
import com.jallaza.glinx.superbar.SuperBarActivity
import com.jallaza.glinx.welcome.WelcomeActivity
import com.jallaza.standin.StandInServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** The panel of test screens: each button opens its screen, and the placeholder demo switches its states. */
@RunWith(RobolectricTestRunner::class)
class MainPanelTest {

    @Test
    fun eachButtonOpensItsScreen() {
        // The server is started and permissions are granted before the panel is built, so the
        // screens opened by the buttons come up with both in place.
        StandInServer.start()
        AppDriver.grantPermissions()
        val panel = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Each entry pairs a button id with the activity class its click must start. Ids and
        // screens don't match by name in every row (btnRegister opens MapActivity,
        // btnViewPageFragment opens WelcomeActivity), so this map is the expected routing.
        val screens = mapOf(
            R.id.btnEmpty to EmptyActivity::class.java, R.id.btnLogin to LoginActivity::class.java,
            R.id.btnRegister to MapActivity::class.java, R.id.btnItemView to SuperBarActivity::class.java,
            R.id.btnHome to HomeActivity::class.java, R.id.btnViewPageFragment to WelcomeActivity::class.java
        )
        for ((button, screen) in screens) {
            panel.findViewById<Button>(button).performClick()
            // If followNext returns null, opened?.javaClass is null and the assertion fails for
            // that button.
            val opened: Activity? = AppDriver.followNext(1000)
            assertEquals(screen, opened?.javaClass)
        }
        panel.findViewById<Button>(R.id.btnCollect).performClick()
        assertEquals("Hello World", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun placeholderShowsEachState() {
        val demo = Robolectric.buildActivity(EmptyActivity::class.java).setup().get()
        val holder = demo.findViewById<com.cx.mvvm.widget.PlaceHolderView>(R.id.mEmptyView)
        demo.findViewById<Button>(R.id.btnEmpty).performClick()
        assertTrue(AppDriver.texts(holder).contains("我是空"))
        demo.findViewById<Button>(R.id.btnOk).performClick()
        // After btnOk the holder itself must not be shown at all.
        assertTrue(!holder.isShown)
        demo.findViewById<Button>(R.id.btnError).performClick()
        assertTrue(AppDriver.texts(holder).isNotEmpty())
    }
}
