/*
 * Shows one vehicle's trips for a chosen period: today, week, month or a picked date range.
 * getTravelHistory shows the loading dialog, restarts a 15-second timer and asks the view model
 * for trips by VIN, period type and range. dataObserver takes the returned list, orders it newest
 * first, marks the first trip of each day for a date title, and reverse-geocodes each trip's start
 * and end before adding its row. requestId tags each delivery so that lookups still running for an
 * older list add no rows once a newer list has arrived. If the timer finishes first, the dialog is
 * hidden and the list is cleared and hidden.
 */
package com.jallaza.glinx.vehicle.ui

import android.content.Intent
import android.os.CountDownTimer
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.amap.api.maps.model.LatLng
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.geocoder.GeocodeResult
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeQuery
import com.amap.api.services.geocoder.RegeocodeResult
import com.blankj.utilcode.util.SPUtils
import com.cx.mvvm.annotation.BindViewModel
import com.cx.mvvm.base.BaseBackActivity
import com.cx.mvvm.base.IActivity
import com.cx.mvvm.mvvm.IMvmActivity
import com.cx.mvvm.widget.LoadingDialog
import com.jallaza.glinx.R
import com.jallaza.glinx.common.view.popout.CalendarPickerPopupWindow
import com.jallaza.glinx.utils.DateUtils
import com.jallaza.glinx.utils.MapUtils
import com.jallaza.glinx.vehicle.adapter.TravelHistoryAdapter
import com.jallaza.glinx.vehicle.data.response.TravelHistoryAddressRsp
import com.jallaza.glinx.vehicle.data.response.TravelHistoryDetailRsp
import com.jallaza.glinx.vehicle.vm.VehicleTravelViewModel
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.scwang.smart.refresh.header.MaterialHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.zhan.ktwing.utils.IntentUtils

class VehicleTravelHistoryActivity : BaseBackActivity(), IActivity, IMvmActivity {

    @BindViewModel
    lateinit var viewModel: VehicleTravelViewModel

    /**
     * Read from the "vin" intent extra in initView, or empty if it is missing, and sent unchanged
     * with every request.
     */
    private var vin: String = ""
    /**
     * Set only by the calendar picker, but sent with every request, so after a custom range the
     * last picked values also go out with preset periods.
     */
    internal var startTime: String = ""
    internal var endTime: String = ""

    internal val adapter = TravelHistoryAdapter(this)
    /**
     * "0", "1" and "2" are set by the today, week and month buttons, and an empty string by the
     * date picker.
     */
    private var type: String = "0"
    /**
     * Raised once per observed delivery; each delivery's geocode callbacks compare their own id
     * against it.
     */
    private var requestId = 0

    internal val mLoading: LoadingDialog = LoadingDialog.create(supportFragmentManager)
    /**
     * Built once and reused; getTravelHistory cancels and restarts it, so each request gets a
     * fresh 15-second window.
     */
    internal val timer = getTimer()

    /**
     * Restyles the four selectors only when the value changes. For example, going from "0" to "1"
     * makes the week button bold and dark and the others grey, and an empty value highlights the
     * date label.
     */
    internal fun setType(value: String) {
        if (type != value) {
            selectBtn(findViewById(R.id.travel_today), value == "0")
            selectBtn(findViewById(R.id.travel_history_week), value == "1")
            selectBtn(findViewById(R.id.travel_history_moon), value == "2")
            selectBtn(findViewById(R.id.travel_date_text), value.isEmpty())
        }
        type = value
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_travel_history
    }

    override fun initView() {
        initGestureDector()
        WindowInsetsControllerCompat(window, window.decorView).apply {
            isAppearanceLightStatusBars = true
        }

        findViewById<RecyclerView>(R.id.travel_history_list).apply {
            layoutManager = LinearLayoutManager(this@VehicleTravelHistoryActivity)
            this.adapter = this@VehicleTravelHistoryActivity.adapter
        }

        this.vin = intent.getStringExtra("vin") ?: ""

        // Passes the tapped trip's fields and its two resolved addresses as extras under these
        // keys.
        adapter.setOnClick {
            val intent = Intent(this, VehicleTravelHistoryDetailActivity::class.java)
            IntentUtils.fillIntentArguments(
                intent, arrayOf(
                    "startTime" to it.data.startTime,
                    "endTime" to it.data.endTime,
                    "startLat" to it.data.startLatitude,
                    "startLng" to it.data.startLongitude,
                    "endLat" to it.data.endLatitude,
                    "endLng" to it.data.endLongitude,
                    "mileage" to it.data.mileage,
                    "duration" to it.data.duration,
                    "tude" to it.data.tudeList,     // 轨迹信息
                    "start" to it.startAddress,     // 开始地址
                    "end" to it.endAddress,         // 结束地址
                    "bad" to it.data.attention,
                    "badTime" to it.data.attentionTime
                )
            )
            startActivity(intent)
        }

        // 设置今日选中
        findViewById<TextView>(R.id.travel_today).paint.isFakeBoldText = true

        // 设置上下拉刷新
        findViewById<SmartRefreshLayout>(R.id.travel_history_base).setRefreshHeader(MaterialHeader(this))
        findViewById<SmartRefreshLayout>(R.id.travel_history_empty_bar).setRefreshHeader(MaterialHeader(this))
    }

    override fun initData() {
        // The first load uses type "0" with empty start and end times.
        getTravelHistory()
    }

    override fun dataObserver() {
        viewModel.travelHistory.observe(this) {
            // Both refresh animations are stopped, because either layout may have started the
            // refresh.
            findViewById<SmartRefreshLayout>(R.id.travel_history_base).finishRefresh()
            findViewById<SmartRefreshLayout>(R.id.travel_history_empty_bar).finishRefresh()
            val type = object : TypeToken<List<TravelHistoryDetailRsp>>() {}.type
            // The observed value is written back to JSON text and parsed as a JSON array of trips.
            val history: List<TravelHistoryDetailRsp> = Gson().fromJson(Gson().toJson(it), type)
            adapter.clear()
            // Example: delivery 1 takes id 1; a refresh then brings delivery 2, which sets
            // requestId to 2. Late callbacks from delivery 1 see 1 != 2 and skip addItem.
            val id = ++requestId
            // An empty result hides the list layout, leaving the empty-state layout, and closes
            // the loading dialog.
            if (history.isEmpty()) {
                findViewById<SmartRefreshLayout>(R.id.travel_history_base).visibility = View.GONE
                mLoading.hide()
            } else {
                findViewById<SmartRefreshLayout>(R.id.travel_history_base).visibility = View.VISIBLE
                var last = ""
                // Sorts ascending by parsed start time, then reverses, so the newest trip comes
                // first.
                history.sortedBy {
                    DateUtils.string2Date(it.startTime)
                }.reversed().forEach {
                    val model = TravelHistoryAddressRsp(it)
                    // The day key is the text before the first space in startTime, so startTime
                    // must contain a space; otherwise indexOf returns -1 and substring throws.
                    val date = it.startTime.substring(0, it.startTime.indexOf(" "))
                    // Because the list is newest first, the first trip seen for each day gets the
                    // title. For trips at 18:00 and 09:00 on one day and 20:00 on the day before,
                    // the 18:00 and 20:00 trips get titles.
                    if (date != last) {
                        model.showTitle = true
                        last = date
                    }
                    // Each trip needs two chained reverse-geocode lookups, start then end, so an
                    // item is added only after both addresses arrive. Lookups finish in any order;
                    // the adapter sorts the rows by start time once all have arrived. Coordinates
                    // are converted from WGS-84 to GCJ-02 first.
                    searchMap(MapUtils.wg84ToGCJ02(this@VehicleTravelHistoryActivity, LatLng(it.startLatitude, it.startLongitude))) { start ->
                        model.startAddress = start
                        searchMap(MapUtils.wg84ToGCJ02(this@VehicleTravelHistoryActivity, LatLng(it.endLatitude, it.endLongitude))) { end ->
                            model.endAddress = end
                            // addItem receives the total number of trips; the block passed to it
                            // hides the loading dialog and cancels the timeout.
                            if (id == requestId) adapter.addItem(model, history.size) {
                                mLoading.hide()
                                timer.cancel()
                            }
                        }
                    }
                }
            }
        }
        // On error only the loading dialog is hidden; the first handler does nothing.
        viewModel.travelHistory.observerError(this, {
        }, {
            mLoading.hide()
        })
    }

    /**
     * Creates a new GeocodeSearch for each lookup, with a search radius of 200. block receives the
     * formatted address, or an empty string when the result or address is null, and the result
     * code is not checked, so the chained lookup goes on either way.
     */
    internal fun searchMap(latLonPoint: LatLonPoint, block: (String) -> Unit) {
        val search = GeocodeSearch(this)
        val query = RegeocodeQuery(latLonPoint, 200f, GeocodeSearch.AMAP)//逆地址查询条件：逆地理编码查询的地理坐标点、查询范围、地理坐标类型。
        //设置查询监听
        search.setOnGeocodeSearchListener(object : GeocodeSearch.OnGeocodeSearchListener {
            override fun onRegeocodeSearched(result: RegeocodeResult?, code: Int) {
                //根据经纬度查询地址
                block(result?.regeocodeAddress?.formatAddress ?: "")
            }

            override fun onGeocodeSearched(result: GeocodeResult?, code: Int) {
            }
        })
        //异步获取地址请求
        search.getFromLocationAsyn(query)
    }

    override fun initListener() {
        // Each preset button does nothing if its period is already active. Otherwise it switches
        // the type, resets the date label to its prompt and refetches.
        findViewById<TextView>(R.id.travel_today).setOnClickListener {
            if (type == "0") {
                return@setOnClickListener
            }
            setType("0")
            findViewById<TextView>(R.id.travel_date_text).text = resources.getString(R.string.select_date_pls)
            getTravelHistory()
        }

        findViewById<TextView>(R.id.travel_history_week).setOnClickListener {
            if (type == "1") {
                return@setOnClickListener
            }
            setType("1")
            findViewById<TextView>(R.id.travel_date_text).text = resources.getString(R.string.select_date_pls)
            getTravelHistory()
        }

        findViewById<TextView>(R.id.travel_history_moon).setOnClickListener {
            if (type == "2") {
                return@setOnClickListener
            }
            setType("2")
            findViewById<TextView>(R.id.travel_date_text).text = resources.getString(R.string.select_date_pls)
            getTravelHistory()
        }

        // A picked range stores start and end and sets the empty type. The label shows both dates
        // via string2Date2, whose !! requires that both strings parse.
        findViewById<LinearLayout>(R.id.travel_date).setOnClickListener {
            CalendarPickerPopupWindow.CalendarPickerPopupWindowBuilder(
                this
            )
                .setChangeDateListener { start, end ->
                    startTime = start
                    endTime = end
                    setType("")
                    findViewById<TextView>(R.id.travel_date_text).text =
                        resources.getString(
                            R.string.date_between,
                            DateUtils.date2String(DateUtils.string2Date2(start)!!, "yyyy年M月d日"),
                            DateUtils.date2String(DateUtils.string2Date2(end)!!, "yyyy年M月d日")
                        )
                    getTravelHistory()
                }.build().show()
        }

        findViewById<SmartRefreshLayout>(R.id.travel_history_base).setOnRefreshListener {
            getTravelHistory()
        }

        findViewById<SmartRefreshLayout>(R.id.travel_history_empty_bar).setOnRefreshListener {
            getTravelHistory()
        }
    }

    internal fun getTravelHistory() {
        // Order matters: the dialog and a restarted timer are in place before the request starts,
        // so a slow or lost response is cut off after 15 seconds.
        mLoading.show()
        timer.cancel()
        timer.start()
        viewModel.getTravelHistory(vin, type, startTime, endTime)
    }

    private fun selectBtn(text: TextView, select: Boolean) {
        text.paint.isFakeBoldText = select
        text.setTextColor(ContextCompat.getColor(this, if (select) R.color.color_111111 else R.color.color_999999))
    }

    private fun getTimer(): CountDownTimer {
        // Runs 15000 ms with 1000 ms ticks, and onTick does nothing.
        return object : CountDownTimer(15000, 1000) {
            override fun onTick(millisUntilFinished: Long) {

            }

            /**
             * On timeout the loading dialog is hidden, the rows are cleared and the list layout is
             * hidden.
             */
            override fun onFinish() {
                mLoading.hide()
                adapter.clear()
                findViewById<SmartRefreshLayout>(R.id.travel_history_base).visibility = View.GONE
            }
        }
    }

    override fun finish() {
        // Each time this screen finishes, it writes the value "ota_update" under the "ota_update"
        // key in shared preferences.
        SPUtils.getInstance().put("ota_update", "ota_update")
        super.finish()
    }
}
