/*
 * Lets the user choose vehicles to bind to the fence whose `fenceUUID` comes from the launch
 * bundle. On start, `dataObserver` requests the car list. A successful result fills the adapter
 * and then requests the cars already bound to the fence, and those rows are marked through
 * `bondVins`. Each car's coordinates are also reverse-geocoded, and each address is pushed into
 * the adapter as it arrives. The status picker reloads the list filtered by online state. The
 * complete button sends the selected VINs, and the activity finishes once binding succeeds.
 */
package com.jallaza.glinx.vehicle.ui

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.amap.api.maps.model.LatLng
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.geocoder.GeocodeResult
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeQuery
import com.amap.api.services.geocoder.RegeocodeResult
import com.blankj.utilcode.util.ScreenUtils
import com.cx.mvvm.base.BaseBackActivity
import com.cx.mvvm.mvvm.IMvmActivity
import com.cx.mvvm.widget.BaseTitle
import com.jallaza.glinx.R
import com.jallaza.glinx.utils.MapUtils
import com.jallaza.glinx.utils.ToastUtil
import com.jallaza.glinx.vehicle.adapter.CarWarningAdapter
import com.jallaza.glinx.vehicle.vm.VehicleFenceViewModel
import com.github.gzuliyujiang.wheelpicker.OptionPicker
import com.google.gson.Gson
import com.scwang.smart.refresh.header.MaterialHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class ElectronicFenceCarSelectActivity: BaseBackActivity(),IMvmActivity {

    /**
     * The view model comes from calling the factory's `create` directly rather than a
     * `ViewModelProvider` lookup, so it belongs to this activity object alone.
     */
    val fenceViewModel: VehicleFenceViewModel by lazy {
        ViewModelProvider.AndroidViewModelFactory.getInstance(application)
            .create(VehicleFenceViewModel::class.java)
    }

    /**
     * When the bundle has no `fenceUUID`, this stays null, and both the bound-car request and the
     * bind request are skipped.
     */
    var fenceUUID :String? = null
    /**
     * Status filter sent with list reloads from the picker: 1 for online, 0 for offline, null for
     * all.
     */
    private var type :Int? = null

    /**
     * Always returns true, whether or not the bundle held a UUID.
     */
    override fun initArgs(bundle: Bundle?): Boolean {
        fenceUUID = bundle?.getString("fenceUUID")
        return true
    }

    /**
     * Built at field initialization with the activity as its context, before `initView` attaches
     * it to the list.
     */
    var carWarningAdapter = CarWarningAdapter(this)
    var tag = "CarSelect"

    override fun getLayoutId() = R.layout.activity_electronic_fence_car_select


    override fun initView() {

        bind<BaseTitle>(R.id.btWarningCarSelectTitle).titleText =
            resources.getString(R.string.electronic_fence_car_warning_select)
        bind<RecyclerView>(R.id.rvCarWarningSelect).adapter = carWarningAdapter
        bind<RecyclerView>(R.id.rvCarWarningSelect).layoutManager = LinearLayoutManager(this).apply {
            orientation = LinearLayoutManager.VERTICAL
        }

        // The list layout and the empty layout both reload the car list on pull, so a refresh
        // works whichever one is visible.
        bind<SmartRefreshLayout>(R.id.slCarWarningSelect).run {
            setRefreshHeader(MaterialHeader(this@ElectronicFenceCarSelectActivity))
            setOnRefreshListener {
                fenceViewModel.getCaptainCarList()
            }
        }

        bind<SmartRefreshLayout>(R.id.slCarWarningSelectEmpty).run {
            setRefreshHeader(MaterialHeader(this@ElectronicFenceCarSelectActivity))
            setOnRefreshListener {
                fenceViewModel.getCaptainCarList()
            }
        }

        // The label starts at "all", which matches the initial null `type`.
        bind<TextView>(R.id.tvStatus).text = resources.getString(R.string.all)

    }

    override fun initListener() {
        bind<TextView>(R.id.tvStatus).setOnClickListener {
            getPicker(R.string.electronic_fence_status_title).run {
                setData(arrayListOf("全部","在线","离线"))
                show()
                // The choice is matched by label text, not by `position`. Picking the third entry
                // sets `type` to 0, shows that label, and reloads with `""` and 0.
                setOnOptionPickedListener { position, item ->
                    when(item){
                        "在线" -> type = 1
                        "离线" -> type = 0
                        else -> type = null
                    }
                    bind<TextView>(R.id.tvStatus).text = item.toString()
                    fenceViewModel.getCaptainCarList("",type)
                }
            }
        }

        bind<Button>(R.id.btnComplete).setOnClickListener {
            // Selected VINs are logged as a JSON array before sending.
            val vins = carWarningAdapter.getSelectedVins()
            Log.d(tag, "bindElectronicFence vins:"+Gson().toJson(vins.toTypedArray()))
            // Without a fence UUID the button does nothing visible.
            fenceUUID?.let{
                fenceViewModel.bindElectronicFence(it,vins)
            }

        }
    }

    override fun dataObserver() {

        // The first load is requested before the observers below are registered. Its result is
        // delivered through `captainCarList`.
        fenceViewModel.getCaptainCarList()

        fenceViewModel.captainCarList.quickObserve {
            onSuccess {
                Log.d(tag, it.toString())
                bind<SmartRefreshLayout>(R.id.slCarWarningSelect).finishRefresh()
                bind<SmartRefreshLayout>(R.id.slCarWarningSelectEmpty).finishRefresh()
                // On a null or empty list the adapter is cleared and the empty layout is shown
                // instead. Both layouts still have their refresh
                // animation stopped above.
                if (!it.isNullOrEmpty()) {
                    // 有数据展示有数据页面
                    carWarningAdapter.setNewData(it)
                    // Bound cars are requested only after the adapter holds the new list, so
                    // `selectBondElectronicFence` has rows to mark.
                    fenceUUID?.let{
                        fenceViewModel.getBondCarList(it)
                    }
                    bind<SmartRefreshLayout>(R.id.slCarWarningSelect).visibility = View.VISIBLE
                    bind<SmartRefreshLayout>(R.id.slCarWarningSelectEmpty).visibility = View.GONE
                } else {
                    carWarningAdapter.setNewData(arrayListOf())
                    bind<SmartRefreshLayout>(R.id.slCarWarningSelect).visibility = View.GONE
                    bind<SmartRefreshLayout>(R.id.slCarWarningSelectEmpty).visibility = View.VISIBLE
                }

                // Each car is geocoded after it is converted from WGS-84 to GCJ-02. `map` is used
                // only for its side effects, and its result is discarded. Callbacks are
                // asynchronous, so addresses may fill in one row at a time and in any order.
                it?.map { car ->
                    searchMap(MapUtils.wg84ToGCJ02(this@ElectronicFenceCarSelectActivity, LatLng(car.lat,car.lng))) {
                        Log.d(tag, "address:$it")
                        car.address = it
                        // 更新列表
                        carWarningAdapter.updateItemAddress(car)
                    }
                }
            }
        }

        // A successful bind shows a toast and closes the screen.
        fenceViewModel.bindElectronicFence.quickObserve {
            onSuccess {
                ToastUtil.show(this@ElectronicFenceCarSelectActivity, resources.getString(R.string.electronic_fence_bind_success))
                finish()
            }
        }

        fenceViewModel.bondVins.quickObserve {
            onSuccess {
                // A null bound-car result is passed on as an empty list.
                carWarningAdapter.selectBondElectronicFence(it?.list ?: arrayListOf())
            }
        }



    }

    /**
     * Each call creates its own `GeocodeSearch` and listener. `block` runs only when a non-null
     * result comes back, and the status code `p1` is not checked, so a failed lookup leaves the
     * address unchanged.
     */
    fun searchMap(latLonPoint: LatLonPoint, block: (String) -> Unit) {
        val geocoderSearch = GeocodeSearch(this)
        // The query uses a 200-meter radius. The point is passed through wg84ToGCJ02 before this
        // call, so the query is tagged GeocodeSearch.AMAP.
        val query = RegeocodeQuery(latLonPoint, 200F, GeocodeSearch.AMAP)
        geocoderSearch.setOnGeocodeSearchListener(object : GeocodeSearch.OnGeocodeSearchListener {
            override fun onRegeocodeSearched(regeocodeResult: RegeocodeResult?, p1: Int) {
                regeocodeResult?.let {
                    // `block` receives the formatted address string of the reverse-geocode result.
                    block.invoke(it.regeocodeAddress.formatAddress)

                }
            }

            // Forward geocoding is never requested here, so this callback is left empty.
            override fun onGeocodeSearched(geocodeResult: GeocodeResult?, p1: Int) {

            }
        })
        geocoderSearch.getFromLocationAsyn(query)
    }

    /**
     * The picker takes half the screen height, and its body is padded down by a twelfth of it. On
     * a 2400-pixel screen that gives a height of 1200 and a top padding of 200.
     */
    private fun getPicker(resTitle: Int): OptionPicker {
        val picker = OptionPicker(this)
        picker.setHeight(ScreenUtils.getScreenHeight() / 2)
        picker.bodyView.setPadding(0, ScreenUtils.getScreenHeight() / 12, 0, 0)

        picker.titleView.setText(resources.getString(resTitle))
        picker.titleView.paint.setFakeBoldText(true)
        picker.titleView.setTextSize(16f)

        picker.cancelView.setTextColor(
            ContextCompat.getColor(
                this,
                R.color.color_333333
            )
        )
        picker.cancelView.setTextSize(16f)
        // The divider under the title bar is hidden.
        picker.topLineView.visibility = View.GONE
        picker.okView.setTextColor(
            ContextCompat.getColor(
                this,
                R.color.color_004679
            )
        )
        picker.okView.setTextSize(16f)

        return picker
    }

}
