/*
 * Shows the user's electronic fences as a paged list backed by VehicleFenceViewModel, and opens
 * ElectronicFenceEditActivity to add or edit a fence. Several paths request pages: onStart,
 * pull-to-refresh, scrolling to the bottom, a successful delete, and the first page's own result.
 * dataObserver receives each page and either replaces or appends the adapter data. currentPage and
 * totalCount are shared between these listeners and observers. Each request path sets currentPage
 * before calling the view model, and the observer reads currentPage to choose between replacing
 * and appending.
 */
package com.jallaza.glinx.vehicle.ui

import android.content.Intent
import android.os.Bundle
import android.os.PersistableBundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cx.mvvm.annotation.BindViewModel
import com.cx.mvvm.base.BaseBackActivity
import com.cx.mvvm.mvvm.IMvmActivity
import com.cx.mvvm.widget.BaseTitle
import com.jallaza.glinx.R
import com.jallaza.glinx.vehicle.adapter.ElectronicFenceAdapter
import com.jallaza.glinx.vehicle.data.ElectronicFenceType
import com.jallaza.glinx.vehicle.data.response.ElectronicFenceRsp
import com.jallaza.glinx.vehicle.vm.VehicleFenceViewModel
import com.jallaza.glinx.widget.ElectronicFenceDivider
import com.scwang.smart.refresh.header.MaterialHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.zhan.ktwing.utils.IntentUtils

class ElectronicFenceActivity : BaseBackActivity(), IMvmActivity {
    @BindViewModel
    lateinit var fenceViewModel: VehicleFenceViewModel
    /**
     * Total number of fences reported by the server, set from each page result. It is compared
     * with maxFenceCount to block adding, and with currentPage * pageSize to decide whether more
     * pages remain.
     */
    private var totalCount = 0
    private val tag = "ElectronicFence"
    private val adapter = ElectronicFenceAdapter(this)
    /**
     * One-based index of the latest requested page; the observer treats page 1 as a full replace
     * of the list.
     */
    private var currentPage = 1
    private var pageSize = 5
    private var maxFenceCount = 10

    override fun onCreate(savedInstanceState: Bundle?, persistentState: PersistableBundle?) {
        super.onCreate(savedInstanceState, persistentState)

        Log.d(tag, "onCreate")
    }

    override fun onStart() {
        super.onStart()

        // Resetting to page 1 on every start, including a return from the editor, makes the
        // observer replace the list instead of appending to old rows.
        currentPage = 1
        fenceViewModel.getElectronicFences(currentPage, pageSize)
    }

    override fun initView() {
        findViewById<BaseTitle>(R.id.bt_fence).setTitleText(getResources().getString(R.string.electronic_fence))
        initGestureDector()

        findViewById<ImageView>(R.id.addFence).setOnClickListener {
            // For example, with totalCount 10 and maxFenceCount 10, only the toast appears and no
            // editor opens.
            if (totalCount >= maxFenceCount) {
                Toast.makeText(
                    this,
                    getResources().getString(R.string.electronic_fence_max),
                    Toast.LENGTH_SHORT
                ).show()
            } else {
                startActivity(Intent(this, ElectronicFenceEditActivity::class.java))
            }
        }

        findViewById<SmartRefreshLayout>(R.id.slElectronicFence).setRefreshHeader(MaterialHeader(this))
        findViewById<RecyclerView>(R.id.rvElectronicFence).adapter = adapter
        findViewById<RecyclerView>(R.id.rvElectronicFence).layoutManager = LinearLayoutManager(this)

        findViewById<EditText>(R.id.etSearchElectronicFence).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // Only an emptied search box triggers a reload here; currentPage is set to 1
                // first, so a page result reaching the observer replaces the list.
                if (s.isNullOrEmpty()) {
                    currentPage = 1
                    fenceViewModel.getElectronicFences("", "")
                }
            }
        })

        findViewById<EditText>(R.id.etSearchElectronicFence).setOnEditorActionListener { v, actionId, event ->
            // 按下搜索键执行输入查询
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // v is nullable in this listener, so a missing view or text falls back to an empty
                // name passed to the adapter.
                val etText = v?.text
                val name = if (etText != null) {
                    etText.toString()
                } else {
                    ""
                }
                adapter.searchElectronicFence(name)
            }
            // Returning false leaves the editor action unconsumed, so the keyboard's default
            // handling still runs.
            false
        }

        adapter.setOnItemClickListener { pos,v->
            if (v.fenceType == ElectronicFenceType.CircleFence.value) {
                val intent = Intent(this, ElectronicFenceEditActivity::class.java)
                // Shape and centre are nullable, so a fence without shape data is passed with null
                // extras.
                IntentUtils.fillIntentArguments(intent, arrayOf(
                    "fenceUUID" to v.fenceUUID,
                    "name" to v.name,
                    "latitude" to v.shape?.circleCenter?.latitude,
                    "longitude" to v.shape?.circleCenter?.longitude,
                    "address" to v.shape?.circleCenter?.address,
                    "circleRadius" to v.shape?.circleRadius,
                    "fenceType" to v.fenceType,
                    "driveWarning" to v.alarmType,
                    "showNewFence" to false))
                startActivity(intent)
            } else if (v.fenceType == ElectronicFenceType.CityFence.value) {
                val intent = Intent(this, ElectronicFenceEditActivity::class.java)
                IntentUtils.fillIntentArguments(intent, arrayOf(
                    "fenceUUID" to v.fenceUUID,
                    "name" to v.name,
                    "fenceType" to v.fenceType,
                    "level" to "city",
                    "driveWarning" to v.alarmType,
                    "city" to v.shape?.districtBean?.cityName,
                    "province" to v.shape?.districtBean?.provinceName,
                    "cityAdcode" to v.shape?.districtBean?.cityAdcode,
                    "latitude" to v.shape?.districtBean?.center?.latitude,
                    "longitude" to v.shape?.districtBean?.center?.longitude,
                    "districtAdcode" to v.shape?.districtBean?.cityAdcode,
                    "provinceAdcode" to v.shape?.districtBean?.provinceAdcode,
                    "showNewFence" to false))
                startActivity(intent)
            }
        }

        adapter.setOnItemDeleteClickListener { pos, v ->
            Log.d(tag, "on Delete item:" + v + " position:" + pos)
            // The list is not edited locally; the deleteElectronicFence observer reloads page 1
            // after a successful delete.
            fenceViewModel.deleteElectronicFence(v.fenceUUID)
        }

        findViewById<SmartRefreshLayout>(R.id.slElectronicFence).setOnRefreshListener {
            // With search text present, the refresh spinner is closed at once. The page-1 reload
            // below still runs in both cases.
            if (!findViewById<EditText>(R.id.etSearchElectronicFence).text.isNullOrEmpty()) {
                findViewById<SmartRefreshLayout>(R.id.slElectronicFence).finishRefresh()
            }
            currentPage = 1
            fenceViewModel.getElectronicFences(currentPage, pageSize)
        }

        val decoration = ElectronicFenceDivider(this, LinearLayoutManager.VERTICAL)
        findViewById<RecyclerView>(R.id.rvElectronicFence).addItemDecoration(decoration)

        findViewById<RecyclerView>(R.id.rvElectronicFence).addOnScrollListener(object: RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                // Checked only when scrolling stops, so one fling asks for at most one further
                // page.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //获取最后一个完全显示的ItemPosition
                    val lastVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition()
                    val totalItemCount = layoutManager.itemCount

                    // 判断是否滚动到底部，并且还有未加载的数据
                    if (lastVisibleItemPosition == totalItemCount - 1 && totalCount > currentPage * pageSize) {
                        currentPage++
                        fenceViewModel.getElectronicFences(currentPage, pageSize)
                    }
                }
            }
        })
    }

    override fun dataObserver() {
        quickObserve(fenceViewModel.electronicFences) { actuator ->
            actuator.onSuccess {
                // Any successful page ends the pull-to-refresh spinner, whichever path requested
                // it.
                findViewById<SmartRefreshLayout>(R.id.slElectronicFence).finishRefresh()

                it?.records?.map{ Log.d(tag, "fenceName:"+it.name) }

                Log.d(tag, "currentPage:"+currentPage)
                if (it?.records != null && (it.records?.size ?: 0) >= 0) {
                    // Page 1 replaces the adapter data and later pages append, which is why each
                    // reload path resets currentPage to 1 first.
                    if (currentPage == 1) {
                        adapter.setNewData(it.records as MutableList<ElectronicFenceRsp>)
                    } else {
                        adapter.appendData(it.records as MutableList<ElectronicFenceRsp>)
                    }
                }
                // A missing total counts as 0, which stops further paging and lets the add button
                // open the editor.
                totalCount = it?.total ?: 0
                // After page 1, page 2 is fetched right away when more exist. For example, with
                // totalCount 8 and pageSize 5, 8 > 5, so page 2 loads without scrolling. This runs
                // only from page 1, so it chains once.
                if (currentPage == 1 && totalCount > currentPage * pageSize) {
                    currentPage++
                    fenceViewModel.getElectronicFences(currentPage, pageSize)
                }
            }
        }

        quickObserve(fenceViewModel.deleteElectronicFence) { actuator ->
            actuator.onSuccess {
                Toast.makeText(this@ElectronicFenceActivity, getResources().getString(R.string.electronic_fence_delete_success),
                    Toast.LENGTH_SHORT).show()

                // Reloading from page 1 refreshes both the list and totalCount after the deletion.
                currentPage = 1
                fenceViewModel.getElectronicFences(currentPage, pageSize)
            }
        }
    }

    /**
     * Every view ID looked up in initView and dataObserver must exist in this layout.
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_electronic_fence
    }
}
