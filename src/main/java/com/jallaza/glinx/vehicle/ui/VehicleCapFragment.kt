/*
 * Shows driving statistics for the selected fleet, with period buttons, pull-to-refresh and links
 * to the map and fence screens. Every refresh calls getFleetInfo_2 on the activity-scoped
 * VehicleTravelViewModel. The fleetInfo observer then resolves the current fleet into nowCap and
 * nowCapListRsp and requests getCapDataCount with the current period type. The capDataCount
 * observer fills the mileage, duration and online-count views. The fragment shares type, nowCap
 * and the view model's nowCapListRsp across the buttons, LiveData observers and event-bus
 * listeners, and btnList must be built in initView before any styling call.
 */
package com.jallaza.glinx.vehicle.ui

import android.content.Intent
import android.graphics.Color
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.cx.mvvm.mvvm.IMvmFragment
import com.jallaza.glinx.R
import com.jallaza.glinx.extension.setOnClickWithTimeInterval
import com.jallaza.glinx.home.data.response.CapListRsp
import com.jallaza.glinx.home.vm.HomeViewModel
import com.jallaza.glinx.vehicle.data.response.TravelHistoryRsp
import com.jallaza.glinx.vehicle.vm.VehicleTravelViewModel
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smart.refresh.header.MaterialHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import androidx.lifecycle.ViewModelProviders

class VehicleCapFragment : Fragment(), IMvmFragment {
    lateinit var viewModel: VehicleTravelViewModel

    /**
     * Period code sent with getCapDataCount. travel_all, travel_week and travel_moon set it to
     * "0", "1" and "2", and the external reset events return it to "0".
     */
    var type = "0"
    private var startTime = ""
    private var endTime = ""
    /**
     * Refilled from each fleetInfo success, so it mirrors the latest fleet list.
     */
    val capList: MutableList<CapListRsp> = arrayListOf()
    private val vehicleMainViewModel: VehicleTravelViewModel by activityViewModels()
    private val homeViewModel: HomeViewModel by activityViewModels()
    /**
     * Fleet whose statistics are on screen. Its fleetId feeds getCapDataCount and the map screen's
     * extra.
     */
    var nowCap: CapListRsp? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_vehicle_cap
    }

    override fun initData() {
        getDriveDataCount()
    }

    /**
     * Index order matters: selectBtn(0..2) relies on all, week and month being the first three
     * entries.
     */
    private lateinit var btnList: List<TextView>

    override fun initView() {
        // initView, initListener and initData run before dataObserver, and all of them read viewModel.
        viewModel = ViewModelProviders.of(requireActivity()).get(VehicleTravelViewModel::class.java)
        btnList = listOf(
            requireView().findViewById<TextView>(R.id.travel_all),
            requireView().findViewById<TextView>(R.id.travel_week),
            requireView().findViewById<TextView>(R.id.travel_moon),
            requireView().findViewById<TextView>(R.id.travel_data_date)
        )
        // Matches the default type "0", so "all" starts out highlighted.
        requireView().findViewById<TextView>(R.id.travel_all).paint.isFakeBoldText = true


        // This local shadows the capList field. It reads whichever fleet the shared view model
        // already holds, giving an empty title when there is none.
        val capList = viewModel.nowCapListRsp.value as CapListRsp?
        requireView().findViewById<TextView>(R.id.title_cap_setting)
            .setText(capList?.shortname ?: "")

        val mh = MaterialHeader(requireContext())
        requireView().findViewById<SmartRefreshLayout>(R.id.travel_data_bar)
            .setRefreshHeader(mh)
    }

    override fun dataObserver() {
        // The same activity-scoped instance initView assigned. Without an activity the observers
        // below are never attached.
        viewModel = activity?.let {
            ViewModelProviders.of(it).get(VehicleTravelViewModel::class.java)
        } ?: return

        // Every outcome finishes the pull-to-refresh, so the spinner never stays open after a
        // reply.
        quickObserve(viewModel.driveDataCount) {
            it.onSuccess {
                requireView().findViewById<SmartRefreshLayout>(R.id.travel_data_bar)
                    .finishRefresh()
                // A TypeToken keeps the generic List element type, which a plain class literal
                // would lose.
                val type = object : TypeToken<List<TravelHistoryRsp>>() {}.type
                val list = Gson().fromJson<List<TravelHistoryRsp>>(it.toString(), type)
                // Only the first record is shown. An empty list leaves the three text views as
                // they were.
                val countInfo = list.firstOrNull()
                if (countInfo != null) {
                    requireView().findViewById<TextView>(R.id.travel_number_text)
                        .setText(countInfo.mileage.toString())
                    // duration arrives as "H:mm" and is shown in decimal hours via getDriveTime.
                    requireView().findViewById<TextView>(R.id.travel_time_text)
                        .setText(
                            getDriveTime(
                                countInfo.duration
                            ).toString()
                        )
                    requireView().findViewById<TextView>(R.id.travel_bad_drive_times)
                        .setText(countInfo.behaviorFrequency.toString())
                }

            }
            it.onFailure {
                requireView().findViewById<SmartRefreshLayout>(R.id.travel_data_bar)
                    .finishRefresh()
            }
            it.onException {
                requireView().findViewById<SmartRefreshLayout>(R.id.travel_data_bar)
                    .finishRefresh()
            }
        }
        // Keeps the title in step with any writer of nowCapListRsp, including the fleetInfo
        // observer below.
        viewModel.nowCapListRsp.observe(this@VehicleCapFragment, {
            requireView().findViewById<TextView>(R.id.title_cap_setting)
                .setText(it?.shortname)
        })
        quickObserve(viewModel.fleetInfo) {
            it.onSuccess {
                // The field is cleared even when the response is null, in which case nothing else
                // is updated.
                capList.clear()
                requireView().findViewById<SmartRefreshLayout>(R.id.travel_data_bar)
                    .finishRefresh()
                if (it != null) {
                    this@VehicleCapFragment.capList.addAll(it)
                    val nowCapList = viewModel.nowCapListRsp.value as CapListRsp?
                    var isnEmpty = false

                    // Tries to keep the previously chosen fleet by matching shortname. The loop
                    // does not stop early, so with duplicate names the last match wins.
                    if (nowCapList != null && !nowCapList.shortname.isNullOrEmpty()) {
                        it.forEach { model ->
                            if (model.shortname == nowCapList.shortname) {
                                nowCap = model
                                viewModel.nowCapListRsp.value = nowCap
                                isnEmpty = true
                            }
                        }
                    }
                    // No earlier choice or no match falls back to the first fleet. An empty list
                    // makes nowCap null.
                    if (!isnEmpty) {
                        nowCap = capList.firstOrNull()
                        viewModel.nowCapListRsp.value = nowCap
                    }
                    requireView().findViewById<TextView>(R.id.title_cap_setting)
                        .setText(nowCap?.shortname)
                    // With no fleet or no fleetId, no statistics request is made, so the
                    // capDataCount views keep their old values.
                    nowCap?.fleetId?.let { it1 ->
                        viewModel.getCapDataCount(type,
                            it1
                        )
                    }
                }

            }
            it.onFailure {
                requireView().findViewById<SmartRefreshLayout>(R.id.travel_data_bar)
                    .finishRefresh()
            }
            it.onException {
                requireView().findViewById<SmartRefreshLayout>(R.id.travel_data_bar)
                    .finishRefresh()
            }
        }
        // A favourite-car change resets the period to "all" and refetches, but only if another
        // period was selected. Otherwise the event is ignored.
        LiveEventBus.get<Int>("favorite_car_change").observe(this@VehicleCapFragment, {
            if (this.type != "0") {
                clearBtnStyle()
                selectBtn(0)
                this.type = "0"
                requireView().findViewById<TextView>(R.id.travel_data_date)
                    .setText(resources.getString(R.string.select_date_pls))
                getDriveDataCount()
            }
        })

        // Same reset as the favourite-car event, triggered by any change of the home screen's
        // current tab.
        homeViewModel.currentTabData.observe(this, {
            if (this.type != "0") {
                clearBtnStyle()
                selectBtn(0)
                this.type = "0"
                requireView().findViewById<TextView>(R.id.travel_data_date)
                    .setText(resources.getString(R.string.select_date_pls))
                getDriveDataCount()
            }
        })

        viewModel.capDataCount.observe(this@VehicleCapFragment, {

            // An onlineNum of null or 0 shows "--" for the online count. In either branch a
            // mileage or duration of exactly "0.0" shows "--", so "12.5" displays as is while
            // "0.0" becomes "--".
            if (it.onlineNum != null && it.onlineNum != 0) {
                requireView().findViewById<TextView>(R.id.online_vehicle)
                    .setText("${it.onlineNum}/${it.totalNum}")
                requireView().findViewById<TextView>(R.id.travel_number_text)
                    .setText(if (it.mileage != "0.0") it.mileage else "--")

                requireView().findViewById<TextView>(R.id.travel_time_text)
                    .setText(if (it.duration != "0.0") it.duration else "--")
            } else {
                requireView().findViewById<TextView>(R.id.online_vehicle)
                    .setText("--/${it.totalNum}")
                requireView().findViewById<TextView>(R.id.travel_number_text)
                    .setText(if (it.mileage != "0.0") it.mileage else "--")

                requireView().findViewById<TextView>(R.id.travel_time_text)
                    .setText(if (it.duration != "0.0") it.duration else "--")
            }

        })
    }


    // "H:mm" -> hours, truncated to one decimal place
    fun getDriveTime(time: String?): Double {
        // Example: "1:45" gives 1 + 45/60 = 1.75, then 17.5 truncates to 17, giving 1.7. Input
        // without a ':' or with non-numeric parts throws from split indexing or parsing.
        if (time.isNullOrEmpty()) return 0.0
        val strings = time.split(":")
        val hours = strings[0].toInt()
        val minutes = strings[1].toDouble()
        var timeSum = hours + minutes / 60 //记录总时长（小时）

        timeSum = (timeSum * 10).toInt() / 10.0
        return timeSum
    }

    override fun initListener() {
        requireView().findViewById<TextView>(R.id.travel_all).setOnClickListener {

            // Tapping the already active period returns early, so repeated taps do not refetch.
            if (type == "0") return@setOnClickListener
            selectBtn(0)
            type = "0"
            requireView().findViewById<TextView>(R.id.travel_data_date)
                .setText(resources.getString(R.string.select_date_pls))
            getDriveDataCount()

        }
        requireView().findViewById<TextView>(R.id.travel_week)
            .setOnClickListener {

                if (type == "1") return@setOnClickListener
                selectBtn(1)
                type = "1"
                requireView().findViewById<TextView>(R.id.travel_data_date)
                    .setText(resources.getString(R.string.select_date_pls))
                getDriveDataCount()

            }
        requireView().findViewById<TextView>(R.id.travel_moon)
            .setOnClickListener {

                if (type == "2") return@setOnClickListener
                selectBtn(2)
                type = "2"
                requireView().findViewById<TextView>(R.id.travel_data_date)
                    .setText(resources.getString(R.string.select_date_pls))
                getDriveDataCount()

            }

        // A pull re-runs the whole chain, fleet list first and then statistics.
        requireView().findViewById<SmartRefreshLayout>(R.id.travel_data_bar)
            .setOnRefreshListener {
                getDriveDataCount()
            }

        requireView().findViewById<ConstraintLayout>(R.id.cl_map)
            .setOnClickWithTimeInterval {

                // An empty string is sent as fleetId when no fleet has been resolved yet.
                val intent = Intent(context, CarMapActivity::class.java)
                intent.putExtra("fleetId", nowCap?.fleetId ?: "")
                startActivity(intent)
            }

        requireView().findViewById<ConstraintLayout>(R.id.electronic_fence)
            .setOnClickWithTimeInterval {
                val intent2 = Intent(context, ElectronicFenceActivity::class.java)
                startActivity(intent2)
            }


        requireView().findViewById<TextView>(R.id.title_cap_setting)
            .setOnClickListener {
            }
    }

    /**
     * Statistics are never requested directly: the fleetInfo observer calls getCapDataCount once
     * the current fleet is known.
     */
    private fun getDriveDataCount() {
        viewModel.getFleetInfo_2()
    }


    /**
     * Puts every entry in btnList, including the date button, back in the unselected colour and
     * weight.
     */
    private fun clearBtnStyle() {
        btnList.forEach {
            it.setTextColor(Color.rgb(0x99, 0x99, 0x99))
            it.paint.isFakeBoldText = false
        }
    }

    /**
     * Clears all buttons first, so exactly one of them ends up highlighted.
     */
    private fun selectBtn(index: Int) {
        clearBtnStyle()
        btnList[index].apply {
            setTextColor(Color.rgb(0x11, 0x11, 0x11))
            paint.isFakeBoldText = true
        }
    }

}
