/*
 * Shows a pull-to-refresh list of car service stations that depends on the device location. The
 * constructor inflates the layout and sets up the refresh header. It then registers observers on a
 * view model scoped to the activity, and location arrives afterwards through initLocation. A
 * location change requests nearest data, and any outcome of that request asks for list data. A
 * list result rebuilds the rows and requests operator data, whose result adds an operator row. One
 * ArrayList is shared by the adapter and every observer, and the longitude and latitude strings
 * are read by each request.
 */
package com.jallaza.glinx.carservice.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager

import com.amap.api.location.AMapLocation
import com.blankj.utilcode.util.PermissionUtils
import com.jallaza.glinx.R
import com.jallaza.glinx.base.BaseRecyclerBean
import com.jallaza.glinx.carservice.adapter.CarServiceListAdapter
import com.jallaza.glinx.carservice.vm.CarServiceEntranceViewModel
import com.jallaza.glinx.databinding.WidgetCarServiceEntranceBinding
import com.jallaza.glinx.utils.FetchNetWorkState
import com.jallaza.glinx.utils.MapUtils
import com.jallaza.glinx.utils.MyToasts
import com.scwang.smart.refresh.header.MaterialHeader
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

/**
 * The constructor and initLocation cast context to AppCompatActivity, so inflating this view under
 * any other context type throws ClassCastException.
 */
class CarServiceEntranceView : LinearLayout, OnRefreshListener {

    private val dataBinding: WidgetCarServiceEntranceBinding
    private lateinit var carServiceEntranceViewModel: CarServiceEntranceViewModel
    /**
     * The coordinates start as empty strings and become "0.0" when permission is denied; a cached
     * fix whose value is exactly 0.0 is stored as an empty string instead.
     */
    private var longitude = ""
    private var latitude = ""

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        dataBinding = DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.widget_car_service_entrance,
            this,
            true
        )
        dataBinding.srlMain.setRefreshHeader(MaterialHeader(context))
        dataBinding.srlMain.setEnableLoadMore(false)
        dataBinding.srlMain.setOnRefreshListener(this)
        // The adapter keeps this exact list, so observers change it in place and call
        // notifyDataSetChanged rather than assigning a new list.
        val list = ArrayList<BaseRecyclerBean>()
        dataBinding.rvMain.layoutManager = LinearLayoutManager(context)
        dataBinding.rvMain.adapter = CarServiceListAdapter(this.context, list)
        // The view model is scoped to the activity, so several of these views in one activity
        // share its live data and requests.
        carServiceEntranceViewModel = ViewModelProviders.of(context as AppCompatActivity)[CarServiceEntranceViewModel::class.java]
        // Both failure callbacks reduce the list to the single viewType 1 row, which drops any
        // station or operator rows shown before.
        carServiceEntranceViewModel.listData.observerError(context as AppCompatActivity, {
            if (it != null) {
                (it as java.lang.Throwable).printStackTrace()
            }
            dataBinding.srlMain.finishRefresh()
            list.clear()
            val baseRecyclerBean = BaseRecyclerBean()
            baseRecyclerBean.viewType = 1
            list.add(baseRecyclerBean)
            dataBinding.rvMain.adapter?.notifyDataSetChanged()
        }, {
            dataBinding.srlMain.finishRefresh()
            list.clear()
            val baseRecyclerBean = BaseRecyclerBean()
            baseRecyclerBean.viewType = 1
            list.add(baseRecyclerBean)
            dataBinding.rvMain.adapter?.notifyDataSetChanged()
        })
        // Each list result first asks for operator data with the current coordinates and then
        // rebuilds the rows. For example, a result with a service station id and a null developer
        // station gives two rows: the viewType 1 row and one viewType 2 row.
        carServiceEntranceViewModel.listData.observe(context as AppCompatActivity) {
            carServiceEntranceViewModel.requestOperatorData(
                latitude = latitude,
                longitude = longitude
            )
            dataBinding.srlMain.finishRefresh()
            list.clear()
            val baseRecyclerBean = BaseRecyclerBean()
            baseRecyclerBean.viewType = 1
            list.add(baseRecyclerBean)
            if (it != null) {
                if (it.serviceStation?.id != null) {
                    val serviceBean = BaseRecyclerBean()
                    serviceBean.viewType = 2
                    serviceBean.content = it.serviceStation
                    list.add(serviceBean)
                }
                if (it.developerStation?.id != null) {
                    val developerBean = BaseRecyclerBean()
                    developerBean.viewType = 2
                    developerBean.content = it.developerStation
                    list.add(developerBean)
                }
            }
            dataBinding.rvMain.adapter?.notifyDataSetChanged()
        }
        // The lambda below captures this variable and updates it, so that the next emission can
        // find the row added last.
        var operatorRow: BaseRecyclerBean? = null
        carServiceEntranceViewModel.operatorList.observe(context as AppCompatActivity, {
            // The operator bean added by an earlier response is tracked and removed, which stops
            // a repeat operator emission from stacking a second operator row.
            list.removeAll { bean -> bean === operatorRow }
            // When the operator id is null, the earlier row is still removed and no new row is
            // added. The station image is replaced with a local drawable before the station is
            // shown.
            if (it.operatorStation?.id != null) {
                val operatorBean = BaseRecyclerBean()
                operatorBean.viewType = 2
                it.operatorStation?.storeImg = R.mipmap.img_operator_large
                operatorBean.content = it.operatorStation
                list.add(operatorBean)
                operatorRow = operatorBean
            }
            dataBinding.rvMain.adapter?.notifyDataSetChanged()
        })

        // Success and failure of the nearest lookup both lead to a list request, so the list still
        // loads when that lookup fails.
        carServiceEntranceViewModel.nearestData.observerError(context as AppCompatActivity, {
            if (it != null) {
                (it as java.lang.Throwable).printStackTrace()
            }
            getListData()
        }, {
            getListData()
        })
        // This observer and the one on the list data are bound to the activity lifecycle, so they
        // are removed when the activity is destroyed.
        carServiceEntranceViewModel.nearestData.observe(context as AppCompatActivity) {
            getListData()
        }
        // This only starts the header animation and does not call onRefresh; the list request is
        // made from initLocation.
        dataBinding.srlMain.autoRefreshAnimationOnly()
        initLocation()
    }


    private fun initLocation() {
        MapUtils.getMapLocation().observe(context as AppCompatActivity) {
            //位置信息变化
            if (longitude != it.longitude.toString() && latitude != it.latitude.toString()) {
                longitude = it.longitude.toString()
                latitude = it.latitude.toString()
                carServiceEntranceViewModel.requestNearestData(it.longitude, it.latitude)
            }
        }
        // The cached location is read at once, so the first list request can use a known position
        // before any new fix arrives.
        val mapLocation = MapUtils.getMapLocation().value as AMapLocation?
        if (mapLocation != null) {
            longitude = if (mapLocation.longitude == 0.0) {
                ""
            } else {
                mapLocation.longitude.toString()
            }
            latitude = if (mapLocation.latitude == 0.0) {
                ""
            } else {
                mapLocation.latitude.toString()
            }
        }
        // This first request uses whatever coordinates are known, which may be empty strings.
        getListData()
        // The granted callback does nothing. A denial sets both coordinates to "0.0" and requests
        // the list again.
        MapUtils.getLocation(object : PermissionUtils.FullCallback {
            override fun onGranted(permissionsGranted: MutableList<String>) {
            }

            override fun onDenied(
                permissionsDeniedForever: MutableList<String>,
                permissionsDenied: MutableList<String>
            ) {
                longitude = "0.0"
                latitude = "0.0"
                getListData()
            }
        })
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // A network state of -1 ends the refresh and shows a toast without sending a request.
        if (FetchNetWorkState.getNetWorkInfo(context as AppCompatActivity) == -1) {
            dataBinding.srlMain.finishRefresh()
            MyToasts.show("网络错误")
        } else {
            requestListData()
        }
    }

    /**
     * 请求数据
     */
    private fun requestListData() {
        carServiceEntranceViewModel.requestListData(
            latitude = latitude,
            longitude = longitude
        )
    }


    /**
     * Every branch sends the request. The header animation is started only when the layout is
     * neither refreshing nor loading, so an animation that is already running is not restarted.
     */
    private fun getListData() {
        if (dataBinding.srlMain.state != RefreshState.Refreshing) {
            if (dataBinding.srlMain.state != RefreshState.Loading) {
                dataBinding.srlMain.autoRefreshAnimationOnly()
                requestListData()
            } else {
                //加载中
                requestListData()
            }
        } else {
            //刷新中
            requestListData()
        }
    }
}
