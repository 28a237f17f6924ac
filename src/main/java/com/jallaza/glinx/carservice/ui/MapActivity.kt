/*
 * Shows a map that finds nearby places of one selected category around the user's location or
 * around the current map centre, and presents them as a paged list and as map markers. Location
 * updates, finished camera moves, category taps and pull-to-refresh reset paging and call
 * searchType, which starts an asynchronous AMap POI search. The results arrive in onPoiSearched,
 * which sorts them by distance from the user's fix, appends them to poiItemList and the adapter,
 * and draws markers for them. A list row, a marker or a result returned from the search screen
 * opens a detail view through showDetail, which sets showPoiItem. While showPoiItem is set, camera
 * moves start no search, and the back button returns to the list instead of closing the screen.
 * The flags currentPage, loadAll, onRefresh and onLoadMore are shared between the refresh layout's
 * listener and the search callback.
 */
package com.jallaza.glinx.carservice.ui

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContract
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.children
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.amap.api.maps.AMap
import com.amap.api.maps.AMapException
import com.amap.api.maps.AMapUtils
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.SupportMapFragment
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.MyLocationStyle
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.poisearch.PoiSearch
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.cx.mvvm.base.IActivity
import com.draggable.library.extension.ImageViewerHelper
import com.jallaza.glinx.R
import com.jallaza.glinx.carservice.adapter.MapSearchAdapter
import com.jallaza.glinx.carservice.adapter.ShowType
import com.jallaza.glinx.common.view.popout.ShowBottomListDialog
import com.jallaza.glinx.common.view.popout.ShowMessageDialog
import com.jallaza.glinx.utils.MapUtils
import com.jallaza.glinx.utils.PoiOverlay
import com.gyf.immersionbar.ImmersionBar
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.MaterialHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import java.text.DecimalFormat
import java.util.Timer
import java.util.TimerTask

/**
 * 地图加油
 */
class MapActivity : AppCompatActivity(), AMap.OnMarkerClickListener, PoiSearch.OnPoiSearchListener,
    IActivity {

    private var aMap: AMap? = null
    private var keyWord = ""
    private var currentPage = 1
    /**
     * Current POI category, passed to searchType as the query type. The setter restyles the type
     * bar only when the value changes: each child of search_type must be a ViewGroup whose second
     * child is a TextView, and the child whose text equals the new value gets the selected
     * background and white text while the others go grey. The field is assigned in every case.
     */
    private var searchType = "加油站"
        set(value) {
            if (field != value) {
                // 高亮选中的搜索类型
                findViewById<LinearLayout>(R.id.search_type).children.forEach {
                    val textView = (it as ViewGroup).getChildAt(1) as TextView
                    if (textView.text == value) {
                        it.setBackgroundResource(R.drawable.bg_search_item_selected)
                        textView.setTextColor(Color.rgb(255, 255, 255))
                    } else {
                        it.setBackgroundResource(R.drawable.bg_search_item)
                        textView.setTextColor(Color.rgb(153, 153, 153))
                    }
                }
            }
            field = value
        }
    /**
     * Nothing in this class assigns this dialog.
     */
    private var progDialog: ProgressDialog? = null
    private val imageList: MutableList<String> = mutableListOf()
    /**
     * These views, first and zoomView are declared for the screen, but this class never assigns
     * editCity or searchText and never reads zoomView.
     */
    private var editCity: EditText? = null
    private var searchText: AutoCompleteTextView? = null
    private var first = true
    private var zoomView = false

    /**
     * Centre of the next search bound; finished camera moves update it, so it can differ from
     * myLocation.
     */
    private var latitude = 0.0
    private var longitude = 0.0

    /**
     * The user's last location fix; (0.0, 0.0) means no fix yet, and several branches test for
     * that value.
     */
    private var myLocation: LatLonPoint = LatLonPoint(0.0, 0.0)

    /**
     * Passes the caller's Intent through unchanged. On RESULT_OK it reads the "type" and "item"
     * extras into a pair; for any other result code it returns two nulls.
     */
    private val activityResultContract = object : ActivityResultContract<Intent, Pair<String?, PoiItem?>>() {
        override fun createIntent(context: Context, input: Intent?) = input ?: Intent()

        override fun parseResult(resultCode: Int, intent: Intent?): Pair<String?, PoiItem?> {
            return if (resultCode == RESULT_OK) {
                Pair(intent?.getStringExtra("type"), intent?.getParcelableExtra("item"))
            } else {
                Pair(null, null)
            }
        }
    }

    /**
     * Handles what the search screen returns: a null item is ignored, "showDetail" opens the
     * detail view, "navi" offers navigation to the item's point, and any other type does nothing.
     */
    private val activityResultLauncher = registerForActivityResult(activityResultContract) { pair ->
        if (pair.second == null) {
            return@registerForActivityResult
        } else {
            if (pair.first == "showDetail") {
                pair.second?.let { showDetail(it) }
            } else if (pair.first == "navi") {
                val latLon = pair.second!!.latLonPoint
                showNaviDialog(latLon)
            }
        }
    }

    /**
     * Formats kilometres in showDetail with one decimal digit, e.g. 1234 m / 1000 = 1.234 becomes
     * "1.2".
     */
    private val format = DecimalFormat("#.0")

    /**
     * Switches between modes. "detail" shows the detail pane and hides the search bar, the type
     * bar, the locate button and the list. "listNone" also shows the no-result text. Any other
     * value, such as "list", shows the list controls. Views are touched only when the mode
     * changes, but nowShow is always stored.
     */
    private fun setNowShow(showType: String) {
        if (nowShow != showType) {
            findViewById<TextView>(R.id.map_search_none).visibility = if (showType == "listNone") View.VISIBLE else View.GONE
            findViewById<ScrollView>(R.id.map_detail).visibility = if (showType == "detail") View.VISIBLE else View.GONE
            findViewById<LinearLayout>(R.id.map_search_edit).visibility = if (showType == "detail") View.GONE else View.VISIBLE
            findViewById<LinearLayout>(R.id.search_type).visibility = if (showType == "detail") View.GONE else View.VISIBLE
            findViewById<ImageView>(R.id.map_location_self).visibility = if (showType == "detail") View.GONE else View.VISIBLE
            findViewById<LinearLayout>(R.id.map_list_view).visibility = if (showType == "detail") View.GONE else View.VISIBLE
        }


        nowShow = showType
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        init()
    }

    private fun init() {
        // The map fragment with id map must exist in the layout, or the !! throws.
        if (aMap == null) {
            val supportMapFragment: SupportMapFragment? =
                (supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment?)
            aMap = supportMapFragment!!.getMap()
        }
        ImmersionBar.with(this)
            .keyboardEnable(true)
            .statusBarDarkFont(true)
            .init()
        // With a place open, back returns to list mode and redraws markers for every result loaded
        // so far. showDetail left only one marker on the map. The expand button appears only with
        // more than two results. With no place open, back closes the activity.
        findViewById<ImageView>(R.id.map_back).setOnClickListener {
            if (showPoiItem != null) {
                imageList.clear()
                showPoiItem = null
                setNowShow("list")

                val localOverlay = MyPoiOverlay(
                    this,
                    getIcon(),
                    aMap!!,
                    poiItemList.filterNotNull()
                )
                localOverlay.addToMap()
                localOverlay.zoomToSpan()

                findViewById<ImageView>(R.id.map_list_open).visibility =
                    if (poiItemList.size > 2) View.VISIBLE else View.GONE
            } else {
                MapActivity@finish()
            }
        }
        findViewById<LinearLayout>(R.id.search_type_oil).setOnClickListener {
            // Tapping the category that is already selected does nothing, so the list and its
            // paging stay as they are.
            if (searchType == resources.getString(R.string.add_oil)) return@setOnClickListener
            searchType = resources.getString(R.string.add_oil)
            findViewById<ImageView>(R.id.search_type_oil_img).setBackgroundResource(R.mipmap.ic_add_oil_selected)
            findViewById<ImageView>(R.id.search_type_air_img).setBackgroundResource(R.mipmap.ic_add_air_select)
            currentPage = 1
            // moveSearch is false only while the camera jumps back to the user's fix. The
            // permission-denied callback reads it, and the new search then starts from page 1.
            moveSearch = false
            aMap?.moveCamera(
                CameraUpdateFactory.changeLatLng(
                    LatLng(
                        myLocation.latitude,
                        myLocation.longitude
                    )
                )
            )
            moveSearch = true
            searchType()
        }
        // Mirror of the fuel handler for the other category, with the icon states swapped.
        findViewById<LinearLayout>(R.id.search_type_air).setOnClickListener {
            if (searchType == resources.getString(R.string.add_air)) return@setOnClickListener
            searchType = resources.getString(R.string.add_air)
            findViewById<ImageView>(R.id.search_type_oil_img).setBackgroundResource(R.mipmap.ic_add_oil_select)
            findViewById<ImageView>(R.id.search_type_air_img).setBackgroundResource(R.mipmap.ic_add_air_selected)
            currentPage = 1
            moveSearch = false
            aMap?.moveCamera(
                CameraUpdateFactory.changeLatLng(
                    LatLng(
                        myLocation.latitude,
                        myLocation.longitude
                    )
                )
            )
            moveSearch = true
            searchType()
        }
        findViewById<RecyclerView>(R.id.map_search_list).layoutManager = LinearLayoutManager(this)
        adapter.setViewClick {
            showDetail(it)
        }
        adapter.setLocationClick {
            showNaviDialog(it.latLonPoint)
        }
        // Offers navigation only when a place is shown in detail; otherwise the tap does nothing.
        findViewById<LinearLayout>(R.id.map_location_btn).setOnClickListener {
            showPoiItem?.apply {
                showNaviDialog(latLonPoint)
            }
        }
        findViewById<RecyclerView>(R.id.map_search_list).adapter = adapter
        // An empty onGranted relies on the location LiveData below to start the search. If
        // permission is denied, a search still runs, without a bound, because myLocation stays
        // (0.0, 0.0).
        MapUtils.getLocation(object : PermissionUtils.FullCallback {
            override fun onGranted(permissionsGranted: MutableList<String>) {

            }

            override fun onDenied(
                permissionsDeniedForever: MutableList<String>,
                permissionsDenied: MutableList<String>,
            ) {
                if (moveSearch) searchType()
            }

        })
        // Each location update clears the map and the list and restarts paging at page 1. Without
        // a fix, the user is asked to enable location and the search uses the default city with no
        // bound. With a fix, city is emptied, so only the 50 km bound around the new position
        // limits the search.
        MapUtils.getMapLocation().observe(this) {
            aMap?.clear()
            adapter.clear()
            currentPage = 1
            latitude = it.latitude
            longitude = it.longitude
            myLocation = LatLonPoint(it.latitude, it.longitude)
            if (myLocation.latitude == 0.0 && myLocation.longitude == 0.0) {
                showOpenLocation()
                searchType()
            } else {
                city = ""
                searchType()
            }
        }
        findViewById<SmartRefreshLayout>(R.id.map_search_list_bar).apply {
            setRefreshHeader(MaterialHeader(this@MapActivity))
            setRefreshFooter(ClassicsFooter(this@MapActivity))
            setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    // onRefresh and onLoadMore block a second request while one is pending.
                    // onPoiSearched resets both flags when any reply arrives.
                    if (!onRefresh) {
                        onRefresh = true
                        currentPage = 1
                        searchType()
                    }
                }

                // currentPage was already advanced by the last successful reply, so this requests
                // the next page. When loading is in progress or everything is loaded, this only
                // stops the footer animation.
                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    if (!onLoadMore && !loadAll) {
                        onLoadMore = true
                        searchType()
                    } else {
                        this@MapActivity.findViewById<SmartRefreshLayout>(R.id.map_search_list_bar).finishLoadMore()
                    }
                }

            })
        }

        // Toggles the list between almost full screen (screen height minus 200dp) and 300dp.
        // requestLayout is needed because the height is changed on the existing LayoutParams.
        findViewById<ImageView>(R.id.map_list_open).setOnClickListener {
            if (!mapListOpen) {
                findViewById<LinearLayout>(R.id.map_list_view).layoutParams.height =
                    ScreenUtils.getScreenHeight() - SizeUtils.dp2px(200f)
                findViewById<ImageView>(R.id.map_list_open).setBackgroundResource(R.mipmap.ic_map_list_hide)
            } else {
                findViewById<LinearLayout>(R.id.map_list_view).layoutParams.height = SizeUtils.dp2px(300f)
                findViewById<ImageView>(R.id.map_list_open).setBackgroundResource(R.mipmap.ic_map_list_open)
            }
            mapListOpen = !mapListOpen
            findViewById<LinearLayout>(R.id.map_list_view).requestLayout()
        }
        // Sends the current category and the user's fix, not the map centre, to the search screen.
        // Its result comes back through activityResultLauncher.
        findViewById<TextView>(R.id.map_search_btn).setOnClickListener {
            val intent = Intent(this, MapSearchActivity::class.java)
            intent.putExtra("searchType", searchType)
            intent.putExtra("latitude", myLocation.latitude)
            intent.putExtra("longitude", myLocation.longitude)
            activityResultLauncher.launch(intent)
        }
        aMap!!.setOnMarkerClickListener(this)
        findViewById<ImageView>(R.id.map_location_self).setOnClickListener {
            // With no fix, this only prompts for location settings. Otherwise it applies location
            // style 2 and then restores style 6, and sets zoom level 13.
            if (myLocation.latitude == 0.0 && myLocation.longitude == 0.0) {
                showOpenLocation()
            } else {
                val myLocationStyle = MyLocationStyle()// 自定义系统定位蓝点
                myLocationStyle.myLocationType(2)
                aMap?.setMyLocationStyle(myLocationStyle)// 设置定位蓝点的Style
                // 切换回初始化时的定位蓝点样式
                myLocationStyle.myLocationType(6)
                aMap?.setMyLocationStyle(myLocationStyle)// 设置定位蓝点的Style
                aMap?.moveCamera(CameraUpdateFactory.zoomTo(13f))
            }

        }
        aMap?.setOnCameraChangeListener(object : AMap.OnCameraChangeListener {
            override fun onCameraChange(cameraPosition: CameraPosition?) {

            }

            // A finished camera move outside the detail view restarts the search from page 1
            // around the new centre.
            // latitude/longitude hold the search centre, while myLocation stays the user's fix
            // used for distances.
            override fun onCameraChangeFinish(cameraPosition: CameraPosition?) {
                if (cameraPosition != null && showPoiItem == null) {
                    // Clearing here removes the previous area's markers and rows before the new
                    // page-1 reply arrives.
                    aMap?.clear()
                    adapter.clear()
                    currentPage = 1
                    latitude = cameraPosition.target.latitude
                    longitude = cameraPosition.target.longitude
                    searchType()
                }
            }

        })
        findViewById<TextView>(R.id.map_detail_phone_text).setOnClickListener {
            showPoiItem?.apply {
                if (tel != null) {
                    // tel can hold several numbers joined by ";". For "a;b", the dialog lists two
                    // rows, and the chosen one opens the dialer with "tel:" plus that value.
                    // ACTION_DIAL only opens the dialer; it does not place the call.
                    val tels = tel.split(";").map {
                        Pair(it, R.layout.item_dialog_tel)
                    }
                    ShowBottomListDialog(this@MapActivity, tels, "") {
                        val intent = Intent(Intent.ACTION_DIAL)
                        intent.data = Uri.parse("tel:$it")
                        startActivity(intent)
                    }.show()
                }
            }
        }
        aMap?.uiSettings?.isZoomControlsEnabled = false
        // The three thumbnails open the image viewer at photo 0, 1 and 2 of imageList.
        findViewById<ImageView>(R.id.map_detail_pic1).setOnClickListener { showImage() }
        findViewById<ImageView>(R.id.map_detail_pic2).setOnClickListener {
            showImage(1)
        }
        findViewById<ImageView>(R.id.map_detail_pic3).setOnClickListener { showImage(2) }
        // Starts with location display on, using style 6. The locate button later switches to
        // style 2 and back to this style.
        aMap!!.isMyLocationEnabled = true
        // 初始化定位蓝点样式类
        val myLocationStyle = MyLocationStyle()
        myLocationStyle.myLocationType(6)
        aMap?.setMyLocationStyle(myLocationStyle) // 设置定位蓝点的Style
    }

    /**
     * Compares against a literal, not the string resource that the category buttons store. Any
     * value that differs from the literal gets the second icon.
     */
    private fun getIcon(): Int {
        return if (searchType == "加油站") {
            R.mipmap.ic_map_add_oil
        } else {
            R.mipmap.ic_map_add_air
        }
    }

    /**
     * Opens the viewer over all of the shown place's photo URLs, starting at index.
     */
    private fun showImage(index: Int = 0) {
        if (imageList.size < index) return
        ImageViewerHelper.showImages(this, imageList, index, false)
    }

    private var query: PoiSearch.Query? = null
    private var poiSearch: PoiSearch? = null
    private var moveSearch = true

    /**
     * Each call replaces query and poiSearch with new objects. The keyword is empty, so results
     * depend only on the category, city and page: up to 50 per page, with full details and
     * distance sorting requested. A circular bound of 50000 m around latitude/longitude is added
     * only when myLocation has a fix. The reply arrives in onPoiSearched.
     */
    private fun searchType() {
        query = PoiSearch.Query("", searchType, city)
        // 设置每页最多返回多少条poiitem

        query?.pageSize = 50
        query?.pageNum = currentPage
        query?.extensions = "all"
        query?.isDistanceSort = true
        poiSearch = PoiSearch(this, query)
        poiSearch?.setOnPoiSearchListener(this)
        if (myLocation.latitude != 0.0 && myLocation.longitude != 0.0) {
            poiSearch!!.bound = PoiSearch.SearchBound(
                LatLonPoint(latitude, longitude), 50000, true
            )
        }

        poiSearch?.searchPOIAsyn()
    }

    private var timer: Timer? = null
    /**
     * Cancels any pending timer and runs block once after delayMillis. block runs on the Timer's
     * own background thread, not the UI thread, and timer is cleared just before it runs.
     */
    private fun debounce(delayMillis: Long, block: () -> Unit) {
        timer?.cancel()
        timer = Timer().apply {
            schedule(object : TimerTask() {
                override fun run() {
                    timer = null
                    block.invoke()
                }

            }, delayMillis)
        }
    }

    /**
     * Finds the place by the marker's exact coordinates among loaded results and opens its detail.
     * Returning false leaves the map's default marker click handling in place.
     */
    override fun onMarkerClick(marker: Marker?): Boolean {
        if (marker != null) {
            val poiItem =
                getPoiItemByLatLng(LatLonPoint(marker!!.position.latitude, marker!!.position.longitude))
            if (poiItem != null) {
                showDetail(poiItem)
            }
        }
        return false
    }


    /**
     * Draws one marker per item and replaces each marker's icon with the bitmap from resId.
     */
    class MyPoiOverlay(
        private val context: Context,
        private val resId: Int,
        private val aMap: AMap,
        private val list: List<PoiItem>
    ) : PoiOverlay(aMap, list) {
        /**
         * Each marker's object is its index in list. If anything throws, the stack trace is
         * printed and the remaining items get no marker.
         */
        override fun addToMap() {
            try {
                val size: Int = list.size
                for (i in 0 until size) {
                    val marker: Marker = aMap.addMarker(getMarkerOptions(i))
                    marker.setObject(i)
                    marker.setIcon(
                        BitmapDescriptorFactory.fromBitmap(
                            BitmapFactory.decodeResource(
                                context.resources,
                                resId
                            )
                        )
                    )
                }
            } catch (t: Throwable) {
                (t as java.lang.Throwable).printStackTrace()
            }
        }

        /**
         * Position comes from the item's coordinates. Title, snippet and icon come from the
         * PoiOverlay helpers for the same index, and addToMap then overrides the icon.
         */
        private fun getMarkerOptions(index: Int): MarkerOptions {
            return MarkerOptions()
                .position(
                    LatLng(
                        list[index].latLonPoint.latitude,
                        list[index].latLonPoint.longitude
                    )
                )
                .title(getTitle(index)).snippet(getSnippet(index))
                .icon(getBitmapDescriptor(index))
        }
    }

    /**
     * MapUtils.gotoMap takes longitude first. If it throws AMapException, getLatestAMapApp is
     * called with the application context instead.
     */
    private fun openMapNavi(latLng: LatLonPoint) {
        try {
            MapUtils.gotoMap(latLng.longitude, latLng.latitude, "")
        } catch (e: AMapException) {
            AMapUtils.getLatestAMapApp(applicationContext)

        }
    }

    private var showPoiItem: PoiItem? = null

    /**
     * Callback for single-item lookups. This class does not start that kind of lookup, so it does
     * nothing.
     */
    override fun onPoiItemSearched(item: PoiItem?, rCode: Int) {

    }

    private var adapter = MapSearchAdapter(this, ShowType.Box)

    /**
     * Default city for the query. The first valid location fix replaces it with an empty string.
     */
    private var city = "北京"

    /**
     * Overlay for the latest page only; markers from earlier pages stay on the map until the next
     * page-1 reply clears it.
     */
    private var poiOverlay: PoiOverlay? = null

    private var nowShow = "list"

    private var onRefresh = false
    private var onLoadMore = false
    private var poiResult: PoiResult? = null
    /**
     * Whatever the outcome, the request flags and both refresh animations are reset first. Only
     * rCode 1000, AMap's success code, with a non-null result and query changes anything else.
     */
    override fun onPoiSearched(result: PoiResult?, rCode: Int) {
        onRefresh = false
        onLoadMore = false
        findViewById<SmartRefreshLayout>(R.id.map_search_list_bar).finishRefresh()
        findViewById<SmartRefreshLayout>(R.id.map_search_list_bar).finishLoadMore()
        if (rCode == 1000) {
            if (result != null && result.query != null) { // 搜索poi的结果
                // Distances are recomputed from the user's fix rather than from the search centre,
                // then sorted ascending. Without a fix, the service's own distances and order are
                // kept.
                if (myLocation.latitude != 0.0 && myLocation.longitude != 0.0) {
                    result.pois.forEach {
                        it.distance = MapUtils.getLocationDistance(myLocation, it.latLonPoint)
                    }
                    if (result.pois.size > 1) {
                        result.pois.sortBy {
                            it.distance
                        }
                    }

                }

                // loadAll is reset on every successful reply, and it is set again below if this
                // reply shows that the end was reached.
                loadAll = false
                findViewById<SmartRefreshLayout>(R.id.map_search_list_bar).setEnableLoadMore(true)
                findViewById<SmartRefreshLayout>(R.id.map_search_list_bar).visibility = View.VISIBLE
                findViewById<TextView>(R.id.map_search_none).visibility = View.GONE
                // A page-1 reply replaces everything: the list, poiItemList and the map. The list
                // height is changed only when the user has not expanded it.
                if (result.query.pageNum == 1) {
                    adapter.clear()
                    poiItemList.clear()
                    aMap?.clear()
                    if (!mapListOpen) {
                        if (result.pois.size < 3) {
                            findViewById<ImageView>(R.id.map_list_open).visibility = View.GONE
                        } else {
                            findViewById<ImageView>(R.id.map_list_open).visibility = View.VISIBLE
                        }

                        // Rows shown at once: 0 results still get 1 row of space, 1 or 2 results
                        // get that many, and 3 or more are capped at 3. For example, 7 results
                        // give 100dp * 3 = 300dp.
                        var num = when (result.pois.size) {
                            0 -> {
                                1
                            }

                            in 1..2 -> {
                                result.pois.size
                            }

                            else -> {
                                3
                            }
                        }
                        findViewById<LinearLayout>(R.id.map_list_view).layoutParams.height = SizeUtils.dp2px(100f * num)
                        findViewById<LinearLayout>(R.id.map_list_view).requestLayout()
                    }
                }
                // After a non-empty page N, currentPage becomes N + 1, e.g. page 2 leads the next
                // load-more to request page 3.
                if (result.pois.isNotEmpty()) {
                    currentPage = result.query.pageNum + 1
                } else {
                    if (currentPage == 1) {
                        findViewById<ScrollView>(R.id.map_detail).visibility = View.GONE
                        findViewById<TextView>(R.id.map_search_none).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.map_list_view).layoutParams.height = SizeUtils.dp2px(100f)
                    }
                }

                // An empty page after the first one marks the end: the adapter shows its end
                // marker and load-more is disabled until the next successful reply.
                if (currentPage != 1 && result.pois.isEmpty()) {
                    loadAll = true
                    adapter.addEnd()
                    findViewById<SmartRefreshLayout>(R.id.map_search_list_bar).setEnableLoadMore(false)
                }
                // Results accumulate across pages, so marker-click lookup and the back button see
                // every loaded place.
                poiItemList.addAll(result.pois)
                adapter.addItem(result.pois)
                poiOverlay = MyPoiOverlay(this, getIcon(), aMap!!, result.pois)

                poiOverlay!!.addToMap()
                // The camera fits the results only once per activity, after the first reply that
                // arrives with a valid fix. Later pages and later searches leave the camera where
                // it is.
                if (first && myLocation.longitude != 0.0 && myLocation.latitude != 0.0) {
                    first = false
                    poiOverlay!!.zoomToSpan()
                }

            }
        }
    }

    private var loadAll = false

    /**
     * Offers a single map option; choosing it starts navigation to latLon through openMapNavi.
     */
    private fun showNaviDialog(latLon: LatLonPoint) {
        ShowBottomListDialog(
            this,
            listOf(
                Pair(
                    "高德地图", R.layout.item_map_navi
                )
            ), "请选择地图"
        ) {
            openMapNavi(latLon)
        }.show()
    }

    private var mapListOpen = false

    /**
     * Holds every loaded result in list order. Entries are nullable, so readers filter or
     * null-check them.
     */
    private var poiItemList: MutableList<PoiItem?> = mutableListOf()

    /**
     * Fills the detail pane and enters detail mode. Setting showPoiItem stops camera moves from
     * searching and changes what back does. The map is cleared down to this place's marker and
     * zoomed to it. Nothing in this method saves the list markers; back redraws them from
     * poiItemList.
     */
    private fun showDetail(item: PoiItem) {
        Log.i("http", "dis:{${item.distance}}")
        setNowShow("detail")
        findViewById<TextView>(R.id.map_detail_title).text = item.title
        findViewById<TextView>(R.id.map_detail_phone_text).text =
            if (item.tel.isEmpty()) resources.getString(R.string.cut) else item.tel
        val content = item.provinceName + item.cityName + item.adName + item.snippet
        // A negative distance shows only the address. Above 1000 it is shown in kilometres with
        // one decimal, e.g. 2560 becomes "2.6" plus the suffix. Otherwise the raw value is shown.
        if (item.distance < 0) {
            findViewById<TextView>(R.id.map_detail_content).text = content
        } else {
            val dis = if (item.distance > 1000) {
                "${format.format(item.distance * 1.0 / 1000)}千"
            } else item.distance.toString()
            findViewById<TextView>(R.id.map_detail_content).text =
                resources.getString(R.string.map_item_content, dis, content)
        }
        showPoiItem = item
        aMap!!.clear()
        val localOverlay =
            MyPoiOverlay(this, getIcon(), aMap!!, arrayListOf<PoiItem>().apply {
                repeat(1) {
                    add(item)
                }
            })
        localOverlay.addToMap()
        localOverlay.zoomToSpan()
        findViewById<ImageView>(R.id.map_list_open).visibility = View.GONE
        if (item.photos.isEmpty()) {
            findViewById<RelativeLayout>(R.id.map_detail_pics).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.map_detail_mare).visibility = View.GONE
            // imageList is refilled with this item's photo URLs, which the thumbnails open through showImage.
            imageList.clear()
            item.photos?.mapTo(imageList) {
                it.url
            }
            findViewById<RelativeLayout>(R.id.map_detail_pics).visibility = View.VISIBLE
            if (item.photos.size > 0) {
                findViewById<ImageView>(R.id.map_detail_pic1).visibility = View.VISIBLE
                Glide.with(this).load(item.photos[0].url).centerCrop()
                    .into(findViewById<ImageView>(R.id.map_detail_pic1))
            } else {
                findViewById<ImageView>(R.id.map_detail_pic1).visibility = View.INVISIBLE
            }
            if (item.photos.size > 1) {
                findViewById<ImageView>(R.id.map_detail_pic2).visibility = View.VISIBLE
                Glide.with(this).load(item.photos[1].url).centerCrop()
                    .into(findViewById<ImageView>(R.id.map_detail_pic2))
            } else {
                findViewById<ImageView>(R.id.map_detail_pic2).visibility = View.INVISIBLE
            }

            if (item.photos.size > 2) {
                findViewById<ImageView>(R.id.map_detail_pic3).visibility = View.VISIBLE
                Glide.with(this).load(item.photos[2].url).centerCrop()
                    .into(findViewById<ImageView>(R.id.map_detail_pic3))
            } else {
                findViewById<ImageView>(R.id.map_detail_pic3).visibility = View.INVISIBLE
            }
            // At most three thumbnails are shown. Beyond that the extra label shows how many are
            // hidden, e.g. 5 photos show 2.
            if (item.photos.size > 3) {
                findViewById<TextView>(R.id.map_detail_mare).visibility = View.VISIBLE
                findViewById<TextView>(R.id.map_detail_mare).text =
                    resources.getString(R.string.add_number, item.photos.size - 3)
            } else {
                findViewById<TextView>(R.id.map_detail_mare).visibility = View.GONE
            }
        }

    }

    /**
     * Matches by exact double equality on both coordinates and returns the first loaded place at
     * that point, or null.
     */
    private fun getPoiItemByLatLng(latLon: LatLonPoint): PoiItem? {
        return poiItemList.firstOrNull {
            it?.latLonPoint?.latitude == latLon.latitude && it?.latLonPoint?.longitude == latLon.longitude
        }
    }


    /**
     * The settings button sets setLoaction before leaving, so onStart requests the location again
     * when the user returns.
     */
    private fun showOpenLocation() {
        ShowMessageDialog(this).setTitleText(R.string.get_location_fail)
            .setContent(R.string.get_location_fail_tips)
            .setLeftBtnText(R.string.to_set).onLeftBtnClick {
                val intent = Intent()
                intent.action = Settings.ACTION_LOCATION_SOURCE_SETTINGS
                setLoaction = true
                startActivity(intent)
                it.dismiss()
            }.setRightBtnText(R.string.cancel).onRightBtnClick {
                it.dismiss()
            }.show()
    }

    private var setLoaction = false
    /**
     * setLoaction is not cleared here, so once set, every later start repeats the location
     * request.
     */
    override fun onStart() {
        super.onStart()
        if (setLoaction) {
            MapUtils.getLocation()
        }
    }

    /**
     * Returns true only if a package with this name is installed. If the name is not found, the
     * exception is printed and false is returned.
     */
    fun getAppIn(): Boolean {
        var packageInfo = try {
            val packageManager = this.packageManager
            packageManager.getPackageInfo("com.autonavi.minimap", 0)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            null
        }
        return packageInfo != null
    }


    /**
     * The activity_map layout supplied through IActivity.
     */
    override fun getLayoutId() = R.layout.activity_map


}
