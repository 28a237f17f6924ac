/*
 * Shows one recorded trip: a route on an AMap map, summary figures, and a list of bad-driving
 * events with their street addresses. Trip values, the route JSON and the events JSON arrive as
 * intent extras in initArgs and are kept in data. initView fills the summary and takes the map.
 * initData then uses that map to fit the camera and sends the route points to LBSTraceClient,
 * whose callbacks build polyLine and draw it with start and end markers. Each event is
 * reverse-geocoded through searchMap and added to the adapter when its address comes back.
 */
package com.jallaza.glinx.vehicle.ui

import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Bundle
import android.os.PersistableBundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapView
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.PolylineOptions
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.amap.api.services.geocoder.GeocodeResult
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeQuery
import com.amap.api.services.geocoder.RegeocodeResult
import com.amap.api.trace.LBSTraceClient
import com.amap.api.trace.TraceListener
import com.amap.api.trace.TraceLocation
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.cx.mvvm.annotation.BindViewModel
import com.cx.mvvm.base.BaseBackActivity
import com.cx.mvvm.mvvm.IMvmActivity
import com.jallaza.glinx.R
import com.jallaza.glinx.utils.MapUtils
import com.jallaza.glinx.utils.PoiOverlay
import com.jallaza.glinx.vehicle.adapter.TravelInfoAdapter
import com.jallaza.glinx.vehicle.data.response.TravelBadDriveAddressRsp
import com.jallaza.glinx.vehicle.data.response.TravelBadDriveRsp
import com.jallaza.glinx.vehicle.data.response.TravelHistoryDetailRsp
import com.jallaza.glinx.vehicle.vm.VehicleTravelViewModel
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class VehicleTravelHistoryDetailActivity : BaseBackActivity(), IMvmActivity {
    @BindViewModel
    lateinit var viewModel: VehicleTravelViewModel
    /**
     * Filled field by field from the extras in initArgs, then read by initView and initData, so it
     * holds trip values only after initArgs has run.
     */
    private var data = TravelHistoryDetailRsp()
    private var start = ""
    private var end = ""
    private val adapter = TravelInfoAdapter(this)
    /**
     * Shared by the trace callbacks: points from every onTraceProcessing batch pile up here, and
     * the line is styled and added to the map only in onFinished.
     */
    private val polyLine = PolylineOptions()
    private var aMap: AMap? = null
    /**
     * Pairs each reason code from the events JSON with its display label; initData looks codes up
     * by the first element, and codes not listed here are filtered out.
     */
    private val badDriveList = listOf(
        "TIRED_DRIVING" to "疲劳驾驶",
        "ACCELERATE" to "急加速",
        "DECELERATE" to "急减速",
        "TURN" to "急转弯",
        "OVERSPEED" to "超速",
        "NO_SEATBELT" to "未系安全带",
        "TURN_WITHOUT_LIGHT" to "转弯不打转向灯",
        "NEUTRAL_GEAR_DRIVING" to "空挡滑行",
    )

    private var showTravelInfo: Boolean = false
        set(value) {
            // Views change only when the value differs, so setting the same state twice does
            // nothing. Expanded, the panel is fixed at four fifths of the screen height (1600 px
            // on a 2000 px screen); collapsed, it wraps its content.
            if (value != field){
                findViewById<ImageView>(R.id.travel_info_open).setBackgroundResource(
                    if (value){
                        R.mipmap.ic_map_list_hide
                    }else{
                        R.mipmap.ic_map_list_open
                    }
                )
                findViewById<LinearLayout>(R.id.travel_info).visibility = if (value){ View.VISIBLE }else {View.GONE}
                findViewById<LinearLayout>(R.id.open_travel_info).visibility = if (value){ View.GONE }else {View.VISIBLE}
                findViewById<ConstraintLayout>(R.id.travel_detail_view).layoutParams.height = if (value){ ScreenUtils.getScreenHeight() * 4 / 5 }else {ConstraintLayout.LayoutParams.WRAP_CONTENT}

            }
            field = value
        }

    override fun getLayoutId(): Int {
        return R.layout.activity_travel_detail
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        MapUtils.getLocation()
        findViewById<MapView>(R.id.detail_map).onCreate(savedInstanceState)
    }

    /**
     * Bundle gives 0 or 0.0 for a missing numeric key and null for a missing string, which the
     * elvis turns into an empty string, so an absent extra yields a zero or empty field.
     */
    override fun initArgs(extras: Bundle?): Boolean {
        data.mileage = extras?.getDouble("mileage") ?: 0.0
        data.duration = extras?.getString("duration") ?: ""
        data.startTime = extras?.getString("startTime") ?: ""
        data.endTime = extras?.getString("endTime") ?: ""
        data.startLatitude = extras?.getDouble("startLat") ?: 0.0
        data.startLongitude = extras?.getDouble("startLng") ?: 0.0
        data.endLatitude = extras?.getDouble("endLat") ?: 0.0
        data.endLongitude = extras?.getDouble("endLng") ?: 0.0
        data.tudeList = extras?.getString("tude") ?: ""
        data.attention = extras?.getString("bad") ?: ""
        data.attentionTime = extras?.getInt("badTime") ?: 0
        start = extras?.getString("start") ?: ""
        end = extras?.getString("end") ?: ""
        return true
    }

    override fun initView() {
        initGestureDector()
        val decorView: View = window.decorView
        WindowInsetsControllerCompat(window, decorView).isAppearanceLightStatusBars = true
        //设置透明
        if (window != null) {
            // Alpha 0 makes the bar fully transparent whatever the RGB parts are; the line above
            // switches the status bar icons to dark so they stay visible.
            window.statusBarColor = Color.argb(0,0,20,0)
        }

        findViewById<RecyclerView>(R.id.travel_info_list).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.travel_info_list).adapter = adapter
        findViewById<TextView>(R.id.travel_detail_card).text = SPUtils.getInstance().getString("vehPlate", "")
        findViewById<TextView>(R.id.travel_detail_type).text = SPUtils.getInstance().getString("brandSeries", "")

        // Cuts at the last colon to drop the seconds, e.g. "08:30:15" becomes "08:30"; the string
        // must contain a colon.
        findViewById<TextView>(R.id.travel_start_time).text = data.startTime.substring(0,data.startTime.lastIndexOf(":"))
        findViewById<TextView>(R.id.travel_end_time).text = data.endTime.substring(0,data.endTime.lastIndexOf(":"))

        findViewById<TextView>(R.id.travel_detail_number).text = data.mileage.toString()
        findViewById<TextView>(R.id.travel_detail_time).text = data.duration.substring(0,data.duration.lastIndexOf(":"))

        findViewById<TextView>(R.id.travel_detail_start).text = start
        findViewById<TextView>(R.id.travel_detail_end).text = end

        // Count taken from the extras; initData overwrites it with the number of events whose
        // reason is known.
        findViewById<TextView>(R.id.travel_info_bad_number).text = data.attentionTime.toString()

        aMap = findViewById<MapView>(R.id.detail_map).map
        // The list height is the expanded panel height minus 300 dp, e.g. 1600 px minus 300 dp on
        // a 2000 px screen.
        findViewById<RecyclerView>(R.id.travel_info_list).layoutParams.height = ScreenUtils.getScreenHeight() * 4 / 5 - SizeUtils.dp2px(300.0f)
        aMap?.uiSettings?.isZoomControlsEnabled = false

    }

    override fun initData() {
        val typeList = object : TypeToken<List<TravelHistoryDetailRsp.TravelHistoryDetailItem>>(){}.type
        // tudeList is a JSON array of items with lat, lng and t; each point passes through
        // MapUtils.wg84ToGCJ02LatLng and is paired with t as a Long, which latLngCheck sends as
        // the trace time.
        val latlngLList = Gson().fromJson<List<TravelHistoryDetailRsp.TravelHistoryDetailItem>>(data.tudeList, typeList)
        val list = latlngLList.map { MapUtils.wg84ToGCJ02LatLng(this,LatLng(it.lat,it.lng)) to it.t.toLong() }
        latLngCheck(list)
        val aMap: AMap? = aMap
        // Each route point is wrapped in a PoiItem with empty texts so the overlay's zoomToSpan
        // can frame the whole route.
        val poi = PoiOverlay(aMap, list.map { PoiItem("",LatLonPoint(it.first.latitude,it.first.longitude),"","") })
        poi.zoomToSpan()
        // Zooms out one level from the fitted view, leaving extra room around the route.
        aMap?.moveCamera(CameraUpdateFactory.zoomTo(aMap.cameraPosition.zoom - 1))

        val typeAttention = object : TypeToken<List<TravelBadDriveRsp>>(){}.type
        // Unknown reasons become "" and are dropped by the filter below
        val attentionList = Gson().fromJson<List<TravelBadDriveRsp>>(data.attention, typeAttention)?.map { badRsp -> badRsp.apply {
            badRsp.reason = badDriveList.find { b ->  b.first == badRsp.reason }?.second ?: ""
        } }
            ?.filter { it.reason != "" }
        // Replaces the count set in initView with the number of events left after the filter.
        findViewById<TextView>(R.id.travel_info_bad_number).text = "${attentionList?.size ?: 0}"
        attentionList?.forEach { item ->
            if (item.latitude == null || item.longitude == null){
                return@forEach
            }
            // Addresses arrive asynchronously, so adapter rows follow callback order rather than
            // list order, and an event whose lookup returns no result gets no row; the total size
            // is passed with each item.
            searchMap(MapUtils.wg84ToGCJ02(this,LatLng(item.latitude?:0.0,item.longitude?:0.0))){ad ->
                adapter.addItem(TravelBadDriveAddressRsp(item,ad),attentionList.size )
            }
        }
    }

    /**
     * Sends the points for trace correction with trace id 0 and AMap coordinate type, bearing and
     * speed zeroed. Nothing is drawn until onFinished; if the request fails, the map gets no route
     * and no markers.
     */
    private fun latLngCheck(list: List<Pair<LatLng, Long>>) {
        LBSTraceClient.getInstance(this).queryProcessedTrace(0,list.map {
            TraceLocation().also { t ->
                t.latitude = it.first.latitude
                t.longitude = it.first.longitude
                t.time = it.second
                t.bearing = 0F
                t.speed = 0F
            }
        },LBSTraceClient.TYPE_AMAP, object : TraceListener{
            override fun onRequestFailed(p0: Int, p1: String?) {
            }
            override fun onTraceProcessing(p0: Int, p1: Int, p2: MutableList<LatLng>?) {
                // Each corrected batch is appended, so the line grows in the order batches arrive.
                polyLine.addAll(p2)
            }

            override fun onFinished(p0: Int, p1: MutableList<LatLng>?, p2: Int, p3: Int) {
                polyLine.color(ContextCompat.getColor(this@VehicleTravelHistoryDetailActivity, R.color.color_004679))
                polyLine.width(30f)
                // Start and end markers sit on the first and last collected points; the 0.5
                // anchors centre the icons on them.
                polyLine.points.first().apply {
                    aMap?.addMarker(MarkerOptions().icon(
                        BitmapDescriptorFactory.fromBitmap(
                            BitmapFactory.decodeResource(resources, R.mipmap.ic_map_line_start)
                        )
                    ).position(LatLng(latitude,longitude)).anchor(0.5f, 0.5f))
                }
                polyLine.points.last().apply {
                    aMap?.addMarker(MarkerOptions().icon(
                        BitmapDescriptorFactory.fromBitmap(
                            BitmapFactory.decodeResource(resources, R.mipmap.ic_map_line_end)
                        )
                    ).position(LatLng(latitude,longitude)).anchor(0.5f, 0.5f))
                }
                // Added once, after both markers, when the trace is complete.
                aMap?.addPolyline(polyLine)
            }
        })

    }

    override fun initListener() {
        // The collapsed bar can only open the panel, while the icon toggles it both ways.
        findViewById<LinearLayout>(R.id.open_travel_info).setOnClickListener {
            showTravelInfo = true
        }
        findViewById<ImageView>(R.id.travel_info_open).setOnClickListener {
            showTravelInfo = !showTravelInfo
        }
    }

    override fun dataObserver() {
    }

    private fun searchMap(latLonPoint: LatLonPoint, block:(String) -> Unit){
        // 地址搜索对象初始化
        val search = GeocodeSearch(this)
        // 绑定坐标点位和搜索范围
        val query = RegeocodeQuery(latLonPoint, 500f, GeocodeSearch.AMAP)

        search.setOnGeocodeSearchListener(object : GeocodeSearch.OnGeocodeSearchListener {
            override fun onRegeocodeSearched(res: RegeocodeResult?, rCode: Int) {
                // rCode is not checked: block runs only for a non-null result, with its formatted
                // address, and otherwise the caller hears nothing.
                if (res != null) {
                    block(res.regeocodeAddress.formatAddress)
                }
            }

            override fun onGeocodeSearched(result: GeocodeResult?, rCode: Int) {
            }
        })
        search.getFromLocationAsyn(query) // 发起逆地理编码请求
    }

    /**
     * Turns "h:mm" into hours with one decimal, truncated rather than rounded: "2:20" gives (2 +
     * 20/60) * 10 = 23.33, cut to 23, then 2.3.
     */
    private fun getDriveTime(string: String) : Double{
        val list = string.split(":")
        return ((list[0].toInt() + list[1].toDouble() / 60) * 10).toInt() / 10.0
    }

    override fun onDestroy() {
        super.onDestroy()
        // The MapView receives each lifecycle event from the activity, as the map SDK expects;
        // here its resources are released along with the activity.
        findViewById<MapView>(R.id.detail_map).onDestroy()
    }

    override fun onResume() {
        super.onResume()
        findViewById<MapView>(R.id.detail_map).onResume()
    }

    override fun onPause() {
        super.onPause()
        findViewById<MapView>(R.id.detail_map).onPause()
    }

    override fun onSaveInstanceState(outState: Bundle, outPersistentState: PersistableBundle) {
        super.onSaveInstanceState(outState, outPersistentState)
        // Also stores the map's own state in outState.
        findViewById<MapView>(R.id.detail_map).onSaveInstanceState(outState)
    }
}
