/*
 * Shows a car's driving summary (mileage, hours driven, bad-driving count, trip count) for a
 * chosen period, and fetches it again when the period, the chosen car or the home tab changes. The
 * filter lives in type, startTime and endTime. Every fetch goes through getDriveDataCount, which
 * hands these to the view model, and the answer comes back through the driveDataCount observer,
 * which fills the text views and ends the pull-to-refresh. The filter buttons are styled through
 * btnList, so initView must build it before selectBtn or clearBtnStyle runs. The exception records
 * screen gets the current filter, while the trip history screen gets none.
 */
package com.jallaza.glinx.vehicle.ui

import android.graphics.Color
import android.content.Intent
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.cx.mvvm.annotation.BindViewModel
import com.cx.mvvm.mvvm.IMvmFragment
import com.jallaza.glinx.R
import com.jallaza.glinx.common.view.popout.CalendarPickerPopupWindow
import com.jallaza.glinx.home.vm.HomeViewModel
import com.jallaza.glinx.utils.DateUtils
import com.jallaza.glinx.vehicle.data.response.TravelHistoryRsp
import com.jallaza.glinx.vehicle.vm.VehicleTravelViewModel
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smart.refresh.header.MaterialHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.zhan.ktwing.utils.IntentUtils

class VehicleTravelFragment : Fragment(), IMvmFragment {

    @BindViewModel
    lateinit var viewModel: VehicleTravelViewModel

    private val homeViewModel: HomeViewModel by activityViewModels()

    /**
     * Filter code sent with each fetch: "0" all, "1" this week, "2" this month, and "" for a
     * calendar range.
     */
    var type = "0"
    /**
     * Set only by the calendar picker and never cleared, so the last picked range is still sent
     * after switching back to a preset period.
     */
    var startTime = ""
    var endTime = ""

    override fun initData() {
        getDriveDataCount()
    }

    override fun initView() {
        // Order matters: the list positions 0 to 3 are the indexes selectBtn takes, and position
        // 3, the date label, marks a calendar range.
        btnList = listOf(
            requireView().findViewById(R.id.travel_all),
            requireView().findViewById(R.id.travel_week),
            requireView().findViewById(R.id.travel_moon),
            requireView().findViewById(R.id.travel_data_date),
            )

        // Bolds "all" to match the starting type "0"; text colors are left as the layout sets
        // them.
        requireView().findViewById<TextView>(R.id.travel_all).paint.isFakeBoldText = true

        requireView().findViewById<SmartRefreshLayout>(R.id.travel_data_bar).setRefreshHeader(MaterialHeader(requireContext()))
    }

    override fun dataObserver() {
        quickObserve(viewModel.driveDataCount) {
            onSuccess {
                // The refresh indicator is ended on success, failure and exception alike, so a
                // pull never stays spinning.
                requireView().findViewById<SmartRefreshLayout>(R.id.travel_data_bar).finishRefresh()
                // The payload is written back to JSON text and parsed again as a list of
                // TravelHistoryRsp.
                val list: List<TravelHistoryRsp> = Gson().fromJson(Gson().toJson(it), object : TypeToken<List<TravelHistoryRsp>>() {}.type)
                // The response is read as a list and only the first entry is shown; an empty list
                // shows nothing.
                val rsp: TravelHistoryRsp? = list.firstOrNull()
                rsp?.let {
                    requireView().findViewById<TextView>(R.id.travel_number_text).text = rsp.mileage.toString()
                    // For example, a duration of "1:30" is shown as 1.5.
                    requireView().findViewById<TextView>(R.id.travel_time_text).text = getDriveTime(rsp.duration).toString()
                    requireView().findViewById<TextView>(R.id.travel_bad_drive_times).text = rsp.behaviorFrequency.toString()
                    requireView().findViewById<TextView>(R.id.travel_times_text).text = rsp.vehicleFrequency.toString()
                }
            }
            onFailure {
                requireView().findViewById<SmartRefreshLayout>(R.id.travel_data_bar).finishRefresh()
            }

            onException {
                requireView().findViewById<SmartRefreshLayout>(R.id.travel_data_bar).finishRefresh()
            }
        }

        //车辆切换事件
        LiveEventBus.get<Int>("favorite_car_change").observe(
            this) {
                // On a car change the filter returns to "all" and the data is refetched for the
                // car now chosen, even when "all" was already selected.
                if (type != "0") {
                    clearBtnStyle()
                    type = "0"
                    selectBtn(0)
                    requireView().findViewById<TextView>(R.id.travel_data_date).text = resources.getString(R.string.select_date_pls)
                }
                getDriveDataCount()
            }
        //当前标签变化
        homeViewModel.currentTabData.observe(this){
            // Unlike the car-change event, this refetches only when the filter was not already
            // "all".
            if (type != "0") {
                clearBtnStyle()
                type = "0"
                selectBtn(0)
                requireView().findViewById<TextView>(R.id.travel_data_date).text = resources.getString(R.string.select_date_pls)
                getDriveDataCount()
            }
        }
    }

    // "时:分" 转换为小时，保留一位小数
    internal fun getDriveTime(string: String?): Double {
        // Empty or null gives 0.0. Otherwise the text must hold a colon with numeric parts on both
        // sides, or the split or the number parsing throws.
        if (string.isNullOrEmpty()) return 0.0
        val list = string.split(":")
        // Truncates rather than rounds: "3:45" gives (3 + 45/60) * 10 = 37.5, then 37 / 10.0 =
        // 3.7.
        return ((list[0].toInt() + list[1].toDouble() / 60) * 10).toInt() / 10.0
    }

    override fun initListener() {
        //查看异常记录
        requireView().findViewById<LinearLayout>(R.id.travel_bad_history).setOnClickListener {
            // The exception records screen gets the same filter the summary uses, including a
            // stale range when a preset is selected.
            val intent = Intent(
                context,
                BabDriveActivity::class.java
            )
            IntentUtils.fillIntentArguments(
                intent,
                arrayOf<Pair<String, Any?>>(
                    "type" to type,
                    "startTime" to startTime,
                    "endTime" to endTime,
                )
            )
            activity?.startActivity(intent)
        }
        //历史行程
        requireView().findViewById<ConstraintLayout>(R.id.travel_history).setOnClickListener {
            activity?.startActivity(Intent(context, VehicleTravelHistoryActivity::class.java))
        }
        //全部
        requireView().findViewById<TextView>(R.id.travel_all).setOnClickListener {
            // Tapping the button that is already selected does nothing, so there is no duplicate
            // fetch; selectBtn clears the other buttons' style.
            if (type != "0") {
                type = "0"
                selectBtn(0)
                requireView().findViewById<TextView>(R.id.travel_data_date).text = resources.getString(R.string.select_date_pls)
                getDriveDataCount()
            }
        }
        //本周
        requireView().findViewById<TextView>(R.id.travel_week).setOnClickListener {
            if (type != "1") {
                type = "1"
                selectBtn(1)
                requireView().findViewById<TextView>(R.id.travel_data_date).text = resources.getString(R.string.select_date_pls)
                getDriveDataCount()
            }
        }
        //本月
        requireView().findViewById<TextView>(R.id.travel_moon).setOnClickListener {
            if (type != "2") {
                type = "2"
                selectBtn(2)
                requireView().findViewById<TextView>(R.id.travel_data_date).text = resources.getString(R.string.select_date_pls)
                getDriveDataCount()
            }
        }
        //选择时间
        requireView().findViewById<LinearLayout>(R.id.travel_date).setOnClickListener {
            CalendarPickerPopupWindow.CalendarPickerPopupWindowBuilder(
                requireContext()
            ).setChangeDateListener { minTime: String, maxTime: String ->
                startTime = minTime
                endTime = maxTime
                // An empty type tells the request to use startTime and endTime.
                type = ""
                selectBtn(3)
                // Both picker values must parse with string2Date2, or the non-null assertion
                // throws before any fetch.
                requireView().findViewById<TextView>(R.id.travel_data_date).text = resources.getString(R.string.date_between, DateUtils.date2String(DateUtils.string2Date2(minTime)!!,"yyyy年M月d日"), DateUtils.date2String(DateUtils.string2Date2(maxTime)!!,"yyyy年M月d日"))
                getDriveDataCount()
            }.build().show()
        }

        // A pull refetches with the filter as it stands.
        requireView().findViewById<SmartRefreshLayout>(R.id.travel_data_bar).setOnRefreshListener {
            getDriveDataCount()
        }
    }

    internal fun getDriveDataCount() {
        // The only place the filter state reaches the view model; the result comes back through
        // driveDataCount.
        viewModel.getDriveDataCount(type, startTime, endTime)
    }

    /**
     * Filled by initView; clearBtnStyle and selectBtn throw if they run before it.
     */
    private lateinit var btnList: List<TextView>

    private fun clearBtnStyle() {
        btnList.forEach {
            // Gray marks an unselected filter button.
            it.setTextColor(Color.rgb(153, 153, 153))
            it.paint.isFakeBoldText = false
        }
    }

    /**
     * The index must be 0 to 3, matching the order of btnList; all buttons are reset first, so
     * only one is ever highlighted.
     */
    internal fun selectBtn(index: Int) {
        clearBtnStyle()
        btnList[index].setTextColor(Color.rgb(17, 17, 17))
        btnList[index].paint.isFakeBoldText = true
    }

    override fun getLayoutId() = R.layout.fragment_vehicle_travel
}
