/*
 * Opens one screen per area under Robolectric through open, then checks with assertShown that each
 * listed id resolves to a visible view; the login and car-service screens also get checks on a
 * view's type and text.
 */
package com.jallaza.glinx

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.jallaza.glinx.account.ui.LoginActivity
import com.jallaza.glinx.carservice.ui.CarServiceListActivity
import com.jallaza.glinx.home.ui.SearchActivity
import com.jallaza.glinx.user.ui.SettingActivity
import com.jallaza.glinx.vehicle.ui.VehicleBindActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** One screen of each area opens with the views its code looks up. */
@RunWith(RobolectricTestRunner::class)
class ScreensTest {

    /**
     * setup() runs create, start and resume and makes the activity visible, so its views are laid
     * out before any lookup.
     */
    private fun <T : Activity> open(type: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(type, intent).setup().get()

    private fun assertShown(activity: Activity, vararg ids: Int) {
        for (id in ids) {
            val view = activity.findViewById<View>(id)
            // isShown also fails when any parent is hidden; the message names the activity and the
            // id's entry name, so a failure points at one view.
            assertTrue("${activity.javaClass.simpleName}: ${activity.resources.getResourceEntryName(id)}", view != null && view.isShown)
        }
    }

    @Test
    fun eachAreaOpensAScreenWithItsViews() {
        val login = open(LoginActivity::class.java)
        assertShown(login, R.id.codePhoneEt, R.id.codeEt, R.id.getCodeTv, R.id.mBtnLogin)
        assertTrue(login.findViewById<View>(R.id.codeEt) is EditText)

        assertShown(open(SearchActivity::class.java), R.id.search_input, R.id.search_content)
        assertShown(open(SettingActivity::class.java), R.id.ll_account, R.id.ll_info, R.id.ll_privacy)
        assertShown(open(VehicleBindActivity::class.java), R.id.add_vehicle_btn)
        // The list screen gets carServiceType "0" as an intent extra.
        val stations = open(CarServiceListActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), CarServiceListActivity::class.java).putExtra("carServiceType", "0"))
        assertShown(stations, R.id.et_search, R.id.rv_main)
        // The city label must already hold text right after setup.
        assertTrue(stations.findViewById<TextView>(R.id.tv_city_select).text.isNotEmpty())
    }
}
