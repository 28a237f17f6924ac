/*
 * Searches points of interest by keyword and lets the user pick one as the place for an electronic
 * fence. The keyword from the launch extras fills the search box and drives a first search from
 * dataObserver, and pressing the keyboard action searches again with whatever the box holds. Each
 * search builds a fresh one-page query and runs it asynchronously; its callback either fills the
 * result adapter or shows the empty view. Tapping a result opens ElectronicFenceEditActivity with
 * that place's name, coordinates and address, then closes this screen.
 */
package com.jallaza.glinx.vehicle.ui

import android.os.Bundle
import android.util.Log

import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager

import com.amap.api.services.core.AMapException
import com.amap.api.services.core.PoiItem
import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.poisearch.PoiSearch
import com.cx.mvvm.base.BaseBackActivity
import com.cx.mvvm.mvvm.IMvmActivity
import com.jallaza.glinx.R
import com.jallaza.glinx.vehicle.adapter.CircleFenceSearchResultAdapter
import com.google.gson.Gson
import com.zhan.ktwing.utils.IntentUtils
import kotlinx.android.synthetic.main.activity_electronic_fence_search.*

class ElectronicFenceSearchActivity : BaseBackActivity() ,IMvmActivity {
    private var tag: String = "efSearch"

    private var keyword: String = ""
    // Page number sent with every query; it starts at 1 and the shown code does not change it, so
    // each search asks for the first ten results.
    private var currentPage: Int = 1
    private val searchResultAdapter = CircleFenceSearchResultAdapter(this)
    override fun initArgs(extras: Bundle?): Boolean {
        keyword = extras?.getString("keyword") ?: ""
        return true
    }


    override fun initView() {
        etFenceSearch.setText(keyword)
        // Returning false leaves the editor's default action handling in place after the search
        // starts.
        etFenceSearch.setOnEditorActionListener { textView, i, keyEvent ->
            searchPoi(textView.text?.toString() ?: "")
            false
        }
        rvElectronicFenceSearchResult.adapter = searchResultAdapter
        rvElectronicFenceSearchResult.layoutManager = LinearLayoutManager(this)
        ivBack.setOnClickListener { finish() }
        searchResultAdapter.setOnItemClickListener { adapter, item ->
            IntentUtils.startActivity<ElectronicFenceEditActivity>(this@ElectronicFenceSearchActivity, arrayOf(
                "name" to item.title,
                "latitude" to item.latLonPoint.latitude,
                "longitude" to item.latLonPoint.longitude,
                "address" to item.snippet
            ))
            // Finishing after starting the edit screen means going back from there does not return
            // to this search list.
            finish()
        }
    }

    override fun dataObserver() {
        //主动调用获取poi
        searchPoi(keyword)
    }

    override fun getLayoutId(): Int = R.layout.activity_electronic_fence_search

    private fun searchPoi(keyword: String) {
        // A new Query is built on every call, and the listener below compares the response against
        // this exact object.
        val query = PoiSearch.Query(keyword, "")
        //keyWord表示搜索字符串，第二个参数表示poi搜索类型


        //设置每页最多返回多少条poiitem
        query.pageSize = 10
        //设置查询页码
        query.pageNum = currentPage

// 设置是否只返回指定区域数据
        query.isCityLimit = true

//构造 PoiSearch 对象
        val search = PoiSearch(this, query);
//设置搜索监听
        search.setOnPoiSearchListener(object : PoiSearch.OnPoiSearchListener {
            override fun onPoiSearched(result: PoiResult?, rCode: Int) {
                Log.d(tag, "onPoiSearched:${Gson().toJson(result)}")
                // Any non-success code leaves the list and the empty view as they were.
                if (rCode == AMapException.CODE_AMAP_SUCCESS) {
                    if (result != null && result.query != null) {  // 搜索poi的结果
                        // Only a result whose query equals the one built in this call updates the
                        // list.
                        if (result.query == query) {  // 是否是同一条
                            val poiItems = result.pois // 取得poiitem数据
                            // An empty page clears the list and shows the empty-state layout;
                            // otherwise that layout is hidden and the adapter gets the new items.
                            if (poiItems.isEmpty()) {
                                clSearchResultEmpty.isVisible = true
                                searchResultAdapter.setNewData(ArrayList())
                            } else {
                                clSearchResultEmpty.isVisible = false
                                searchResultAdapter.setNewData(poiItems)
                            }
                        }
                    }
                }
            }

            override fun onPoiItemSearched(poiItem: PoiItem?, rCode: Int) {
                Log.d(tag, "onPoiItemSearched:${Gson().toJson(poiItem)}")
            }
        })
        search.searchPOIAsyn()
    }
}
