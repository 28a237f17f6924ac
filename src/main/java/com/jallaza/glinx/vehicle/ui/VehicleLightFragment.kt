/*
 * Shows one child fragment at a time in the `fl_content` container and picks which one from a
 * `TabLayout` above it. Tab selection goes through `switchFragment`, which matches the tab's text
 * to a fragment and hands it to `goTo`. `goTo` hides the current child and shows or adds the
 * target, tagged with its class name. The tab bar itself is rebuilt from `LiveEventBus` messages:
 * auth state shows or hides it, and OTA and travel tabs are removed and re-added. An OTA upgrade
 * message toggles a tips dot on the OTA tab.
 */
package com.jallaza.glinx.vehicle.ui

import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.cx.mvvm.annotation.BindViewModel
import com.cx.mvvm.mvvm.IMvmFragment
import com.jallaza.core.extension.gone
import com.jallaza.glinx.R
import com.jallaza.glinx.utils.UmengEvent
import com.jallaza.glinx.vehicle.data.response.QueryUpgradeRsp
import com.jallaza.glinx.vehicle.vm.VehicleMainViewModel
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jeremyliao.liveeventbus.LiveEventBus
import com.zhan.ktwing.ext.visible

class VehicleLightFragment : Fragment(), IMvmFragment {

    /**
     * Each child is looked up by its class-name tag before a new one is created, so an instance
     * the fragment manager restored is reused rather than duplicated; this only works because
     * every add below uses that same tag.
     */
    private val vehicleInfoFragment by lazy { childFragmentManager.findFragmentByTag(VehicleInfoConfigFragment::class.java.name) as? VehicleInfoConfigFragment ?: VehicleInfoConfigFragment() }
    private val vehicleChargeFragment by lazy { childFragmentManager.findFragmentByTag(VehicleChargeFragment::class.java.name) as? VehicleChargeFragment ?: VehicleChargeFragment() }
    private val overViewFragment by lazy { childFragmentManager.findFragmentByTag(VehicleOverViewFragment::class.java.name) as? VehicleOverViewFragment ?: VehicleOverViewFragment() }
    private val vehicleOTAFragment by lazy { childFragmentManager.findFragmentByTag(VehicleOTAFragment::class.java.name) as? VehicleOTAFragment ?: VehicleOTAFragment() }
    private val vehicleTravelFragment by lazy { childFragmentManager.findFragmentByTag(VehicleTravelFragment::class.java.name) as? VehicleTravelFragment ?: VehicleTravelFragment() }

    @BindViewModel
    lateinit var vehicleMainViewModel: VehicleMainViewModel
    /**
     * Tracks the visible child; `goTo` hides this one and compares against it to skip switching to
     * the same fragment.
     */
    lateinit var mCurrentFragment: Fragment
    override fun getLayoutId(): Int = R.layout.activity_vehicle_detail
    override fun initView() {
        // After recreation the restored child that is not hidden is taken as current; on a first
        // start nothing matches and the overview is used.
        mCurrentFragment = childFragmentManager.fragments.firstOrNull { it.id == R.id.fl_content && !it.isHidden } ?: overViewFragment

        // A restored child is already added, so `goTo` hides it and shows the overview, returning
        // early if it was the overview itself; otherwise the overview is added fresh under its
        // class-name tag.
        if (mCurrentFragment.isAdded) {
            goTo(overViewFragment)
        } else {
            childFragmentManager.beginTransaction()
                .add(R.id.fl_content, mCurrentFragment, mCurrentFragment.javaClass.name)
                .commit()
        }

        // These two fixed tabs hold positions 0 and 1, which the analytics branch in
        // `switchFragment` relies on; the listener is attached afterwards, so adding them does not
        // call `switchFragment`.
        requireView().findViewById<TabLayout>(R.id.vehicle_tl_title)
            .addTab(requireView().findViewById<TabLayout>(R.id.vehicle_tl_title).newTab().setText(R.string.all_vehicle_info))

        requireView().findViewById<TabLayout>(R.id.vehicle_tl_title)
            .addTab(requireView().findViewById<TabLayout>(R.id.vehicle_tl_title).newTab().setText(R.string.vehicle_info))

        requireView().findViewById<TabLayout>(R.id.vehicle_tl_title).addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab?.position?.let { switchFragment(it) }
                // Only tabs built with a custom view are recolored; plain text tabs have no
                // `customView` and are skipped by the safe calls.
                tab?.customView?.findViewById<TextView>(R.id.layout_tab_title)?.setTextColor(Color.rgb(33,33,33))
            }
            override fun onTabUnselected(tab: TabLayout.Tab?) {
                tab?.customView?.findViewById<TextView>(R.id.layout_tab_title)?.setTextColor(Color.rgb(99,99,99))
            }
            // Reselecting re-runs `switchFragment`, which posts `favorite_car_change` again even
            // though `goTo` changes nothing.
            override fun onTabReselected(tab: TabLayout.Tab?) {
                tab?.position?.let { switchFragment(it) }
            }
        })
        LiveEventBus.get("query_upgrade", String::class.java).observe(this) {

            onQueryUpgrade(it)
        }
    }

    override fun initListener() {
    }


    /**
     * The OTA tab is found by its text; if none exists `otapos` stays 0, so the status handling
     * below acts on the first tab instead.
     */
    private fun onQueryUpgrade(ota:String?) {
        ota ?: return
        val tabCount =  requireView().findViewById<TabLayout>(R.id.vehicle_tl_title).tabCount
        var otapos = 0
        var tipsView :View? = null
        for (i in 0 until  tabCount) {
            val tab = requireView().findViewById<TabLayout>(R.id.vehicle_tl_title).getTabAt(i)
            if (tab?.text == getString(R.string.vehicle_ota)) {
                otapos = i
            }
        }


        // The payload is JSON; `status` must be present, because `!!` throws on a missing value.
        val queryUpgrade: QueryUpgradeRsp = Gson().fromJson(ota, object : TypeToken<QueryUpgradeRsp>() {}.type)


        when(queryUpgrade.status!!.toInt()){
            109 -> {
                val tab = requireView().findViewById<TabLayout>(R.id.vehicle_tl_title).getTabAt(otapos)
                // Returns early when the OTA tab has no custom view or tips view, for example when
                // no OTA tab exists and tab 0 is a plain text tab.
                tipsView = tab?.customView?.findViewById<View>(R.id.layout_tab_tips)?:return
                tipsView?.visibility = View.VISIBLE
            }
            // Posting "unauth" reaches this fragment's own `auth_status` observer, which hides the
            // tab bar after switching to the OTA page.
            113 ->{
                switchFragment(otapos)
                LiveEventBus.get<String>("auth_status").post("unauth")
                clearTips(otapos)
            }
            else -> {
                clearTips(otapos)
            }
        }



    }

    /**
     * Matching by tab text rather than position is needed because OTA and travel tabs are appended
     * and removed at runtime, so their positions vary; a tab whose text matches none of these
     * leaves the current child in place.
     */
    private fun switchFragment(position: Int) {
        LiveEventBus.get<Int>("favorite_car_change").post(position)
        val text = requireView().findViewById<TabLayout>(R.id.vehicle_tl_title).getTabAt(position)?.text
        when {
            text == getString(R.string.all_vehicle_info) -> {
                goTo(overViewFragment)
            }
            text == getString(R.string.vehicle_info) -> {
                goTo(vehicleInfoFragment)
            }
            text == getString(R.string.travel) -> {
                goTo(vehicleTravelFragment)
            }
            text == getString(R.string.vehicle_ota) -> {
                goTo(vehicleOTAFragment)
            }
        }
        // Analytics only fire for positions 0 and 1, the two fixed tabs.
        when (position) {
            0 -> {
                UmengEvent.onEventObject(
                    requireContext(),
                    "vehicle-feature-clicked",
                    "page",
                    getString(R.string.all_vehicle_info)
                )
            }
            1 -> {
                UmengEvent.onEventObject(
                    requireContext(),
                    "vehicle-feature-clicked",
                    "page",
                    getString(R.string.vehicle_info)
                )
            }
        }
    }


    /**
     * The transaction is committed asynchronously, but `mCurrentFragment` is updated at once, so a
     * second call before it runs compares against the new target.
     */
    private fun goTo(to: Fragment) {
        if (mCurrentFragment == to) return
        val fragmentTransaction = childFragmentManager.beginTransaction()
        fragmentTransaction.hide(mCurrentFragment)
        if (to.isAdded) {
            fragmentTransaction.show(to)
        } else {
            fragmentTransaction.add(R.id.fl_content, to, to.javaClass.name)
        }
        fragmentTransaction.commit()
        mCurrentFragment = to

    }



    override fun onResume() {
        super.onResume()
    }

    override fun dataObserver() {
        // Any value other than "auth" hides the whole tab bar, "unauth" included.
        LiveEventBus.get("auth_status", String::class.java).observe(this) {
            if (it == "auth") {
                requireView().findViewById<TabLayout>(R.id.vehicle_tl_title).visible()
            } else {
                requireView().findViewById<TabLayout>(R.id.vehicle_tl_title).gone()
            }
        }
        LiveEventBus.get("switch_spinner_status", String::class.java).observe(this) {
            // The payload is a tab index as a string; `selectTab` goes through the listener, so
            // selecting also switches the fragment.
            requireView().findViewById<TabLayout>(R.id.vehicle_tl_title).selectTab(requireView().findViewById<TabLayout>(R.id.vehicle_tl_title).getTabAt(it.toInt()))
        }

        // Existing OTA tabs are removed first so that an "ota_show" message appends exactly one
        // fresh OTA tab at the end, and any other value leaves none.
        LiveEventBus.get("ota_tab_status", String::class.java).observe(this) {
            val tabCount =  requireView().findViewById<TabLayout>(R.id.vehicle_tl_title).tabCount
            for (i in 0 until  tabCount) {
                 val tab = requireView().findViewById<TabLayout>(R.id.vehicle_tl_title).getTabAt(i)
                if (tab?.text == getString(R.string.vehicle_ota)) {

                    requireView().findViewById<TabLayout>(R.id.vehicle_tl_title).removeTabAt(i)
                }
            }
            if (it == "ota_show") {
                // The title goes on the custom view for display, and `setText` is still needed,
                // because `switchFragment` and `onQueryUpgrade` find the tab by `tab.text`.
                val tab =  requireView().findViewById<TabLayout>(R.id.vehicle_tl_title).newTab().setCustomView(R.layout.item_layout_tab_car)
                tab.customView?.findViewById<TextView>(R.id.layout_tab_title)?.setText(R.string.vehicle_ota)
                requireView().findViewById<TabLayout>(R.id.vehicle_tl_title).addTab(tab.setText(R.string.vehicle_ota))
            }
        }

        // Works like the OTA handler, but the travel tab is a plain text tab, so it gets no color
        // change and no tips view.
        LiveEventBus.get("travel_tab_status", String::class.java).observe(this) {
            val tabCount =  requireView().findViewById<TabLayout>(R.id.vehicle_tl_title).tabCount
            for (i in 0 until  tabCount) {
                val tab = requireView().findViewById<TabLayout>(R.id.vehicle_tl_title).getTabAt(i)
                if (tab?.text == getString(R.string.travel)) {
                    requireView().findViewById<TabLayout>(R.id.vehicle_tl_title).removeTabAt(i)
                }
            }
            if (it == "travel_show") {
                requireView().findViewById<TabLayout>(R.id.vehicle_tl_title).addTab(requireView().findViewById<TabLayout>(R.id.vehicle_tl_title).newTab().setText(R.string.travel))
            }
        }

    }

    /**
     * Only the custom view's title is set, not the tab text, so text-based lookups elsewhere will
     * not recognize this tab.
     */
    private fun addCustomView(resId:Int) {
        val tab =  requireView().findViewById<TabLayout>(R.id.vehicle_tl_title).newTab().setCustomView(R.layout.item_layout_tab_car)
        tab.customView?.findViewById<TextView>(R.id.layout_tab_title)?.setText(resId)
        requireView().findViewById<TabLayout>(R.id.vehicle_tl_title).addTab(tab)

    }

    private fun clearTips(index:Int){
        val tab =  requireView().findViewById<TabLayout>(R.id.vehicle_tl_title).getTabAt(index)
        // `INVISIBLE` rather than `GONE` keeps the dot's space, so the tab layout does not shift
        // when tips toggle.
        tab?.customView?.findViewById<View>(R.id.layout_tab_tips)?.visibility = View.INVISIBLE

    }

    /**
     * Inserts the new tab at `index` and then removes the tab pushed to `index+1`. For example,
     * [A,B,C] with `index` 1 becomes [A,new,B,C] and then [A,new,C].
     */
    private fun replaceCustomView(index:Int,resId:Int) {
        val tabCount =  requireView().findViewById<TabLayout>(R.id.vehicle_tl_title).tabCount
        for (i in 0 until  tabCount) {
            val tab = requireView().findViewById<TabLayout>(R.id.vehicle_tl_title).getTabAt(i)
            if (tab?.text == getString(R.string.vehicle_ota)) {
                requireView().findViewById<TabLayout>(R.id.vehicle_tl_title).removeTabAt(i)
            }
        }
        val tab =  requireView().findViewById<TabLayout>(R.id.vehicle_tl_title).newTab().setCustomView(R.layout.item_layout_tab_car)
        tab.customView?.findViewById<TextView>(R.id.layout_tab_title)?.setText(resId)
        requireView().findViewById<TabLayout>(R.id.vehicle_tl_title).addTab(tab,index)
        requireView().findViewById<TabLayout>(R.id.vehicle_tl_title).removeTabAt(index+1)
    }
}
