/*
 * Lets the user search for points of interest near a given location, page through the results and
 * either return one to the calling screen or open external map navigation to it. Text typed into
 * the search box is debounced by a timer, then searchMap sends an asynchronous PoiSearch and
 * onPoiSearched fills the adapter. Pull-to-refresh and load-more reuse searchMap, with pageNumber
 * and the onRefresh, onLoadMore and loadAll flags deciding which page is asked for and whether
 * more may be requested. The launching intent must supply the category, and optionally
 * coordinates, before initView runs.
 */
package com.jallaza.glinx.carservice.ui

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.WindowInsetsControllerCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.amap.api.maps.AMapException
import com.amap.api.maps.AMapUtils
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.poisearch.PoiSearch
import com.cx.mvvm.base.BaseBackActivity
import com.cx.mvvm.base.IActivity
import com.jallaza.glinx.R
import com.jallaza.glinx.carservice.adapter.MapSearchAdapter
import com.jallaza.glinx.carservice.adapter.ShowType
import com.jallaza.glinx.common.view.popout.ShowBottomListDialog
import com.jallaza.glinx.utils.MapUtils
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.MaterialHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.zhan.ktwing.ext.hideKeyboard
import com.zhan.ktwing.ext.showKeyboard
import java.util.Timer
import java.util.TimerTask

class MapSearchActivity : BaseBackActivity(), IActivity, PoiSearch.OnPoiSearchListener,OnRefreshLoadMoreListener {
    /**
     * Set while a refresh request is in flight so repeated pulls do not start parallel page-one
     * searches; cleared on every search callback.
     */
    private var onRefresh: Boolean = false
    private var onLoadMore: Boolean = false
    /**
     * Becomes true once a page after the first comes back empty, and blocks further load-more
     * requests until a new first page arrives.
     */
    private var loadAll: Boolean = false
    var keyWord: String = ""
    /**
     * One-based page requested by the next search; it advances only after a page returns items.
     */
    var pageNumber: Int = 1
    private var latitude: Double = 0.0
    private var longitude: Double = 0.0
    private var searchType: String = ""
    /**
     * Rebuilt on every search, so each request carries the current keyWord and pageNumber.
     */
    private var query: PoiSearch.Query? = null
    /**
     * Used only when no coordinates are passed; with coordinates it is emptied and the search is
     * bounded around the point instead.
     */
    private var city :String = "北京"

    override fun initBefore() {
        super<IActivity>.initBefore()
    }

    override fun initWidows() {
        super<IActivity>.initWidows()
    }

    override fun initArgs(extras: Bundle?): Boolean {
        // Bundle.getDouble gives 0.0 for a missing key, so the elvis fallbacks only matter when
        // extras itself is null.
        searchType = extras?.getString("searchType")?: resources.getString(R.string.add_oil)
        latitude = extras?.getDouble("latitude")?:0.0
        longitude = extras?.getDouble("longitude")?:0.0
        // Either coordinate being exactly 0.0 counts as no location, for example (39.9, 0.0) keeps
        // the default city.
        if(!(latitude == 0.0 || longitude == 0.0)){
            city = ""
        }
        return super<IActivity>.initArgs(extras)
    }
    /**
     * Created with the activity instance at construction time, before initView attaches it to the
     * list.
     */
    private val adapter : MapSearchAdapter = MapSearchAdapter(this, ShowType.List)

    override fun initView() {
        super<IActivity>.initView()
        initGestureDector()
        val window2 = window
        val wic = WindowInsetsControllerCompat(window2, window2.decorView)
        wic.isAppearanceLightStatusBars = true
        window?.statusBarColor = Color.argb(0, 0, 20, 0)
        findViewById<TextView>(R.id.map_search_type).text = searchType
        findViewById<ImageView>(R.id.map_back).setOnClickListener{
            hideKeyboard()
            finish()
        }
        findViewById<SmartRefreshLayout>(R.id.map_search_list_bar).setRefreshHeader(MaterialHeader(this@MapSearchActivity))
        findViewById<SmartRefreshLayout>(R.id.map_search_list_bar).setRefreshFooter(ClassicsFooter(this@MapSearchActivity))
        findViewById<SmartRefreshLayout>(R.id.map_search_list_bar).setOnRefreshLoadMoreListener(this@MapSearchActivity)
        findViewById<RecyclerView>(R.id.map_search_list).layoutManager = LinearLayoutManager(this@MapSearchActivity)
        findViewById<RecyclerView>(R.id.map_search_list).adapter = adapter
        findViewById<EditText>(R.id.map_search_text).requestFocus()
        findViewById<EditText>(R.id.map_search_text).showKeyboard()
        findViewById<EditText>(R.id.map_search_text).addTextChangedListener(object :TextWatcher{
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // Every edit restarts the debounce, so typing three letters 200 ms apart triggers one
            // search 500 ms after the last letter, always restarting from page one.
            override fun afterTextChanged(s: Editable?) {
                debounce(500) {
                    keyWord = findViewById<EditText>(R.id.map_search_text).text.toString()
                    pageNumber = 1
                    searchMap()
                }
            }
        })
        // The location button offers navigation to the item, while tapping the row returns the
        // item to the caller.
        adapter.setLocationClick{
            showNaviDialog(it.latLonPoint)
        }
        adapter.setViewClick{
            closeWithLatLng(it, "showDetail")
        }
        findViewById<SmartRefreshLayout>(R.id.map_search_list_bar).setOnRefreshLoadMoreListener(this)
        window?.statusBarColor = Color.WHITE
    }

    /**
     * Holds the pending debounce timer, or null when none is waiting.
     */
    private var timer:Timer? = null
    override fun initListener() {
        super<IActivity>.initListener()
    }

    private fun showNaviDialog(latLon: LatLonPoint){
        ShowBottomListDialog(
            this,
            listOf(Pair("高德地图", R.layout.item_map_navi)),
            "请选择地图"
        ) {
            openMapNavi(latLon)
        }.show()
    }
    private fun openMapNavi(latLng: LatLonPoint){
        try {
            // The helper takes longitude before latitude; if it throws AMapException the app-store
            // fallback below is used instead.
            MapUtils.gotoMap(latLng.longitude ,latLng.latitude, "");
        } catch (e: AMapException) {
            AMapUtils.getLatestAMapApp(applicationContext);
        }
    }
    override fun initData() {
        super<IActivity>.initData()
    }

    fun searchMap() {
        // Results come 15 per page with extended details ("all").
        query = PoiSearch.Query(keyWord, searchType, city).apply {
            setPageSize(15)
        }
        query?.pageNum = pageNumber
        query?.extensions = "all"
        val poiSearch = PoiSearch(this, query)
        if(!(latitude == 0.0 || longitude == 0.0)){
            // With a known location, results are limited to a 50000 radius around it, and the city
            // argument was already emptied in initArgs.
            poiSearch.bound = PoiSearch.SearchBound(LatLonPoint(latitude, longitude), 50000, true)
        }
        poiSearch.setOnPoiSearchListener(this)
        poiSearch.searchPOIAsyn()
    }

    override fun onPoiSearched(result: PoiResult?, code: Int) {
        // Both loading indicators are closed and load-more is re-enabled on every callback,
        // including failures, so the spinner never stays stuck.
        onRefresh = false
        onLoadMore = false
        findViewById<SmartRefreshLayout>(R.id.map_search_list_bar).finishRefresh()
        findViewById<SmartRefreshLayout>(R.id.map_search_list_bar).finishLoadMore()
        findViewById<SmartRefreshLayout>(R.id.map_search_list_bar).setEnableLoadMore(true)
        if (code == 1000) {
            if (result != null && result.query != null) {
                // A first page replaces the list. A later empty page marks the end, adds the end
                // marker and disables load-more. For example, 15 items on page 1 set pageNumber to
                // 2, and 0 items on page 2 set loadAll.
                if (pageNumber == 1) {
                    loadAll = false
                    adapter.clear()
                } else if(result.pois.isEmpty()){
                    loadAll = true
                    adapter.addEnd()
                    findViewById<SmartRefreshLayout>(R.id.map_search_list_bar).setEnableLoadMore(false)
                }
                // An empty first page hides the whole list.
                if(pageNumber == 1 && result.pois.isEmpty()){
                    findViewById<SmartRefreshLayout>(R.id.map_search_list_bar).visibility = View.GONE
                }else{
                    findViewById<SmartRefreshLayout>(R.id.map_search_list_bar).visibility = View.VISIBLE
                }
                if(result.pois.isNotEmpty()){
                    pageNumber++
                }
                adapter.addItem(result.pois)
            }
        }
    }

    override fun onPoiItemSearched(item: PoiItem?, code: Int) {
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_map_search
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Ignored while a refresh is already pending.
        if(onRefresh){
            return
        }
        onRefresh = true
        pageNumber = 1
        searchMap()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // If a load is already running or everything has been loaded, the footer is simply closed
        // so it does not keep spinning.
        if(!onLoadMore && !loadAll){
            onLoadMore = true
            searchMap()
        }else{
            findViewById<SmartRefreshLayout>(R.id.map_search_list_bar).finishLoadMore()
        }
    }
    /**
     * Hands the chosen item and the action type back to the launching screen as RESULT_OK and
     * closes this screen.
     */
    private fun closeWithLatLng(item: PoiItem,type:String) {
        hideKeyboard()
        val intent = Intent()
        intent.putExtra("item", item)
        intent.putExtra("type", type)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    private fun debounce(delay:Long, block: () -> Unit) {
        // Cancelling the previous timer drops its pending block, so only the most recent call
        // within the delay runs.
        timer?.cancel()
        timer = Timer()
        timer?.schedule(object : TimerTask() {
            override fun run() {
                // 在延迟结束后执行搜索
                timer = null
                block()
            }
        }, delay)
    }
}
