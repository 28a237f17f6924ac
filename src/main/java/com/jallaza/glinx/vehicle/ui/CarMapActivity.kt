/*
 * Shows a fleet's vehicles on an AMap map as drawn plate markers and lets the user pick one to see
 * its details. onCreate sets up the map, zoom buttons, navigation and status filter, then refresh
 * asks CarListViewModel for vehicles. The vehicleInfo observer clears the map's markers and adds
 * one per shown vehicle. Tapping a marker, or getting a vehicle back from the list screen, runs
 * showDetail or onActivityResult; these set carFleetVehicleInfo, redraw the old and new selected
 * markers and fill the detail panel. carFleetVehicleInfo is the shared selection state, read by
 * the marker drawing code, the detail panel and the detail and history screens.
 */
package com.jallaza.glinx.vehicle.ui

import android.content.Intent
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.PersistableBundle
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProviders
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapView
import com.amap.api.maps.UiSettings
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.MyLocationStyle
import com.blankj.utilcode.util.SizeUtils
import com.cx.mvvm.base.BaseBackActivity
import com.cx.mvvm.widget.LoadingDialog
import com.jallaza.glinx.R
import com.jallaza.glinx.carservice.data.CarModelLevelBrandCarRsp
import com.jallaza.glinx.databinding.ActivityCarMapBinding
import com.jallaza.glinx.extension.setOnClickWithTimeInterval
import com.jallaza.glinx.utils.DateUtils
import com.jallaza.glinx.utils.MyToasts
import com.jallaza.glinx.vehicle.data.response.CarFleetVehicleInfo
import com.jallaza.glinx.vehicle.vm.CarListViewModel
import com.github.gzuliyujiang.wheelpicker.OptionPicker
import com.luliang.shapeutils.DevShapeUtils
import com.zhan.ktwing.utils.IntentUtils
import kotlinx.android.synthetic.main.activity_car_map.*
import kotlin.math.max
import kotlin.math.min

class CarMapActivity : BaseBackActivity() {
    private lateinit var dataBinding: ActivityCarMapBinding
    lateinit var carListViewModel: CarListViewModel

    /**
     * Holds the map view from the binding; the activity's lifecycle callbacks forward onCreate,
     * onResume, onPause, onDestroy and onSaveInstanceState to it, as the AMap MapView requires.
     */
    private lateinit var mvMap: MapView
    private var myLocation: LatLng = LatLng(0.0, 0.0) //定位图标
    private var carLocation: LatLng = LatLng(0.0, 0.0) //车辆定位图标
    private var longitude: String = "0.0" //车辆定位经度
    private var latitude: String = "0.0" //车辆定位纬度
    private var entType = "全部"
    /**
     * Status filter sent to the view model: 1 for the second picker entry, 0 for the third, -1
     * otherwise. The value 0 also lets offline vehicles get markers in the observer.
     */
    private var carStatus = -1
    private var vehicleType = ""
    /**
     * Current camera zoom, starting at 17 and kept between 0 and 24 by the zoom buttons; the
     * observer reapplies it when it recenters.
     */
    private var mapLevel = 17f
    /**
     * The selected vehicle, or null before any pick. A marker whose plate equals its carPlate
     * (case-sensitive) is drawn with the selected image and white text.
     */
    private var carFleetVehicleInfo: CarFleetVehicleInfo? = null
    /**
     * Set from the intent extra in onCreate: null when the intent has no extras, "" when the
     * extras lack the key. It is passed on to the list and detail screens and to every data
     * request.
     */
    private var fleetId: String? = ""

    /**
     * Shown by refresh and hidden by both the success and the error observer, so every request
     * ends with the dialog closed.
     */
    private val mLoading: LoadingDialog = LoadingDialog.create(supportFragmentManager)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dataBinding = DataBindingUtil.setContentView(this, R.layout.activity_car_map)
        initGestureDector()

        fleetId = intent?.extras?.getString("fleetId", "")

        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        carListViewModel =
            ViewModelProviders.of(this)
                .get(CarListViewModel::class.java)

        //1.创建一个MapView视图
        mvMap = dataBinding.mvMap
        //2.必须要写
        mvMap.onCreate(savedInstanceState)

        val uiSettings: UiSettings = mvMap.map.uiSettings
        //隐藏默认的缩放按钮
        uiSettings.isZoomControlsEnabled = false
        mvMap.map.isMyLocationEnabled = false
        mvMap.map
            .setMyLocationStyle(
                MyLocationStyle().myLocationType(
                    6
                )
            )

        if (latitude != "0.0" && longitude != "0.0" && latitude.isNotEmpty() && longitude.isNotEmpty()) {
            carLocation = LatLng(latitude.toDouble(), longitude.toDouble())
        }

        // Marker snippets hold the plate, so a tap selects the vehicle with that plate. Returning
        // true marks the click as handled, so the map's default marker behavior does not run.
        mvMap.map.setOnMarkerClickListener { marker -> //marker 被点击事件
            showDetail(marker.snippet)
            true
        }

        dataBinding.ivMapAdd.setOnClickWithTimeInterval {
            // Raises the zoom by one and caps it at 24; for example 24 becomes 25 and is clamped
            // back to 24.
            mapLevel++
            mapLevel = min(mapLevel, 24f)
            mvMap.map.moveCamera(CameraUpdateFactory.zoomTo(mapLevel))
        }

        dataBinding.ivMapSub.setOnClickWithTimeInterval {
            // Lowers the zoom by one and floors it at 0; for example 0 becomes -1 and is clamped
            // back to 0.
            mapLevel--
            mapLevel = max(mapLevel, 0f)
            mvMap.map.moveCamera(CameraUpdateFactory.zoomTo(mapLevel))
        }

        dataBinding.tvGotoList.setOnClickWithTimeInterval {
            val intent = Intent(this, CarListActivity::class.java)
            intent.putExtra("fleetId", fleetId)
            // Request code 10010 is matched in onActivityResult, together with result code 10011,
            // to take back a vehicle chosen in the list.
            startActivityForResult(intent, 10010)
        }

        dataBinding.llCarDetail.setOnClickWithTimeInterval {
            val intent = Intent(this, CarDetailActivity::class.java)
            // Passes the current selection, which may be null if no vehicle was picked yet.
            IntentUtils.fillIntentArguments(
                intent, "carFleetVehicleInfo" to carFleetVehicleInfo,
                "fleetId" to fleetId
            )
            startActivity(intent)
        }
        // Starts the first load; the observers below are registered after this call and still get
        // the result.
        refresh()

        carListViewModel.vehicleInfo.observerError(this, { mLoading.hide() }, { mLoading.hide() })
        carListViewModel.vehicleInfo.observe(this, {
            mLoading.hide()
            // Removes every marker now on screen so that each load starts from an empty map before
            // markers are added again.
            val mapScreenMarkers: MutableList<Marker> = mvMap.map.mapScreenMarkers
            for (a in mapScreenMarkers.indices) {
                mapScreenMarkers[a].remove()
            }

            if (it.isNotEmpty()) {
                // Centers on the first vehicle in the list, using 30.0, 120.0 when its coordinates
                // are null. The zoom is applied before the center move.
                myLocation = LatLng(it[0].gcjLat ?: 30.0, it[0].gcjLng ?: 120.0)
                mvMap.map.moveCamera((CameraUpdateFactory.zoomTo(mapLevel)))
                mvMap.map.moveCamera((CameraUpdateFactory.changeLatLng(myLocation)))

                //添加车辆Marker
                for (a in it) {
                    // Only vehicles with online == 1 get a marker, unless the filter asks for
                    // offline cars.
                    if (a.online == 1 || carStatus == 0) {
                        // Null coordinates fall back to 0.0. A null plate becomes "", which
                        // addCarMarker skips, so such vehicles get no marker.
                        addCarMarker(LatLng(a.gcjLat ?: 0.0, a.gcjLng ?: 0.0), a.carPlate ?: "")
                    }
                }
            } else {
                // An empty result leaves the map without markers and only shows a toast.
                MyToasts.show(getString(R.string.car_map_nodata))
            }
        })

        tv_goto_history.setOnClickWithTimeInterval {
            val intent = Intent(this, VehicleTravelHistoryActivity::class.java)
            IntentUtils.fillIntentArguments(
                intent,
                "vin" to carFleetVehicleInfo?.vin
            )
            startActivity(intent)
        }

        val statusList = listOf("全部", "在线", "离线")
        tv_status.setOnClickWithTimeInterval {
            val picker = OptionPicker(this)
            picker.setData(statusList)
            // Opens the picker on the last chosen entry, which starts as the first entry of
            // statusList.
            picker.setDefaultValue(entType)
            picker.titleView.text = getString(R.string.select_car_status_type)
            picker.setOnOptionPickedListener { _, item ->
                dataBinding.tvStatus.text = item.toString()
                dataBinding.tvStatus.setTextColor(ContextCompat.getColor(this@CarMapActivity, R.color.color_333333))
                entType = item.toString()
                // Maps the chosen text back to a status code by position in statusList. Any choice
                // then reloads the data, which also hides the detail panel.
                carStatus = when (entType) {
                    statusList[1] -> {
                        1
                    }
                    statusList[2] -> {
                        0
                    }
                    else -> {
                        -1
                    }
                }
                refresh()
            }
            picker.show()
        }
    }

    /**
     * Makes the vehicle whose plate equals snippet the selection and shows its details. The first
     * loop records the marker of the old selection; it must run before carFleetVehicleInfo is
     * replaced. Once the selection changes, getMarkerOptions draws the old marker unselected and
     * the new one selected. If snippet matches no vehicle, the selection stays and both indexes
     * point to the same marker, which is redrawn selected.
     */
    private fun showDetail(snippet: String? = "") {
        var selectedLat = 0.0
        var selectedLng = 0.0
        var selectedCarPlate: String? = ""
        var index = -1
        // If several on-screen markers share the plate, the last one wins, because index is
        // overwritten on each match.
        for ((m, markers) in mvMap
            .map.mapScreenMarkers.withIndex()) {
            if (markers.snippet == carFleetVehicleInfo?.carPlate) {
                selectedLat = carFleetVehicleInfo?.gcjLat ?: 0.0
                selectedLng = carFleetVehicleInfo?.gcjLng ?: 0.0
                selectedCarPlate = carFleetVehicleInfo?.carPlate
                index = m
            }
        }
        //再选择目标Marker
        var targetLat = 0.0
        var targetLng = 0.0
        var targetCarPlate: String? = ""
        var targetIndex = -1

        carListViewModel.vehicleInfo.value?.forEach {
            // The match is case-sensitive. Any matching vehicle replaces the selection and fills
            // the panel views.
            if (it.carPlate.equals(snippet ?: "", false)) {
                carFleetVehicleInfo = it

                findViewById<TextView>(R.id.tv_mileage).text = carFleetVehicleInfo?.totalMile.toString()
                findViewById<TextView>(R.id.tv_car_number).text = carFleetVehicleInfo?.carPlate
                findViewById<TextView>(R.id.tv_car_update_time).text =
                    "更新于：" + DateUtils.getDateToString(
                        (carFleetVehicleInfo?.time ?: 0) * 1000
                    ) + if (carFleetVehicleInfo?.online == 1) {
                        "  |  ${carFleetVehicleInfo?.speed}km/h"
                    } else {
                        ""
                    }
                // Online vehicles get a blue outline on white with the online label; all others
                // get a red outline on a pale red fill with the offline label.
                if (carFleetVehicleInfo?.online == 1) {
                    DevShapeUtils.shape(GradientDrawable.RECTANGLE)
                        .radius(4f)
                        .line(1, R.color.color_004679)
                        .solid(R.color.color_white)
                        .into(findViewById(R.id.tv_car_status))
                    findViewById<TextView>(R.id.tv_car_status).text = resources.getString(R.string.electronic_fence_status_online)
                    findViewById<TextView>(R.id.tv_car_status).setTextColor(resources.getColor(R.color.color_004679))
                } else {
                    DevShapeUtils.shape(GradientDrawable.RECTANGLE)
                        .radius(4f)
                        .line(1, R.color.color_e02c3a)
                        .solid(R.color.color_FFEEEF)
                        .into(findViewById(R.id.tv_car_status))
                    findViewById<TextView>(R.id.tv_car_status).text = resources.getString(R.string.electronic_fence_status_offline)
                    findViewById<TextView>(R.id.tv_car_status).setTextColor(resources.getColor(R.color.color_e02c3a))
                }
                findViewById<TextView>(R.id.tv_car_name).text = carFleetVehicleInfo?.driver
                findViewById<TextView>(R.id.tv_car_location).text = carFleetVehicleInfo?.address
            }

            // Runs once per listed vehicle, after any match has already replaced the selection. It
            // finds the marker carrying the new selection's plate.
            for ((m, markers) in mvMap
                .map.mapScreenMarkers.withIndex()) {
                if (markers.snippet == carFleetVehicleInfo?.carPlate) {
                    targetLat = carFleetVehicleInfo?.gcjLat ?: 0.0
                    targetLng = carFleetVehicleInfo?.gcjLng ?: 0.0
                    targetCarPlate = carFleetVehicleInfo?.carPlate
                    targetIndex = m
                }
            }
        }

        // Redraws the old selection's marker; since carFleetVehicleInfo has changed, it now gets
        // the unselected image unless the same vehicle was picked again.
        if (index != -1) {
            mvMap
                .map.mapScreenMarkers[index].setMarkerOptions(
                    getMarkerOptions(
                        LatLng(selectedLat, selectedLng),
                        selectedCarPlate ?: ""
                    )
                )
        }

        // Redraws the new selection's marker with the selected image and white text.
        if (targetIndex != -1) {
            mvMap
                .map.mapScreenMarkers[targetIndex].setMarkerOptions(
                    getMarkerOptions(
                        LatLng(targetLat, targetLng),
                        targetCarPlate ?: ""
                    )
                )
        }

        dataBinding.llCarDetail.visibility = View.VISIBLE
    }

    //添加车辆Marker
    private fun addCarMarker(latLng: LatLng, carPlate: String?) {
        if (carPlate.isNullOrEmpty()) {
            return
        }
        val bitmap = Bitmap.createBitmap(
            SizeUtils.dp2px(128f),
            SizeUtils.dp2px(68f),
            Bitmap.Config.ARGB_8888
        )
        val paint = Paint()
        val canvas = Canvas(bitmap)

        val resources: Resources = resources

        // Picks the selected or unselected image by comparing the plate with the current
        // selection, case-sensitive.
        canvas.drawBitmap(
            BitmapFactory.decodeResource(
                resources,
                if (carFleetVehicleInfo != null && carFleetVehicleInfo!!.carPlate.equals(
                        carPlate,
                        false
                    )
                ) {
                    R.mipmap.view_marker_selected
                } else {
                    R.mipmap.view_marker_unselected
                }
            ), 0f, 0f, paint
        )
        paint.color = Color.WHITE
        if (carFleetVehicleInfo != null && carFleetVehicleInfo!!.carPlate.equals(carPlate, false)) {
            paint.color = Color.WHITE
        } else {
            paint.color = resources.getColor(R.color.color_5E8CBE)
        }

        //画文字
        paint.textSize = SizeUtils.sp2px(16f).toFloat()
        paint.textAlign = Paint.Align.CENTER
        // Centers the text horizontally at 64 dp, with the baseline at 21 dp, half of 42 dp, in
        // the top part of the 68 dp bitmap.
        canvas.drawText(
            "${carPlate}",
            SizeUtils.dp2px(128f) / 2f,
            SizeUtils.dp2px(42f) / 2f,
            paint
        )
        mvMap
            .map.addMarker(
                MarkerOptions()
                    .position(latLng)
                    .icon(BitmapDescriptorFactory.fromBitmap(bitmap))
                    .snippet(carPlate)
            )
    }

    /**
     * Builds the same bitmap as addCarMarker but returns the options instead of adding a marker.
     * This lets showDetail and onActivityResult restyle a marker that already exists through
     * setMarkerOptions.
     */
    private fun getMarkerOptions(latLng: LatLng, carPlate: String): MarkerOptions {
        val bitmap = Bitmap.createBitmap(
            SizeUtils.dp2px(128f),
            SizeUtils.dp2px(68f),
            Bitmap.Config.ARGB_8888
        )
        val paint = Paint()
        val canvas = Canvas(bitmap)

        val resources: Resources = resources

        canvas.drawBitmap(
            BitmapFactory.decodeResource(
                resources,
                if (carFleetVehicleInfo != null && carFleetVehicleInfo!!.carPlate.equals(
                        carPlate,
                        false
                    )
                ) {
                    R.mipmap.view_marker_selected
                } else {
                    R.mipmap.view_marker_unselected
                }
            ), 0f, 0f, paint
        )
        paint.color = Color.WHITE
        if (carFleetVehicleInfo != null && carFleetVehicleInfo!!.carPlate.equals(
                carPlate,
                false
            )
        ) {
            paint.color = Color.WHITE
        } else {
            paint.color = resources.getColor(R.color.color_5E8CBE)
        }

        //画文字
        paint.textSize = SizeUtils.sp2px(16f).toFloat()
        paint.textAlign = Paint.Align.CENTER
        canvas.drawText(
            "${carPlate}",
            SizeUtils.dp2px(128f) / 2f,
            SizeUtils.dp2px(42f) / 2f,
            paint
        )

        return MarkerOptions()
            .position(latLng)
            .icon(BitmapDescriptorFactory.fromBitmap(bitmap))
            .snippet(carPlate)
    }

    //设置下级元素的全部
    private fun setChildrenAll(level: CarModelLevelBrandCarRsp.Level?) {
        if (level == null) {
            return
        }
        // Returns when children is null (the safe call yields null) or empty.
        if (level.children?.isNullOrEmpty() != false) {
            return
        }
        val all = CarModelLevelBrandCarRsp.Level()
        all.motorcycleType = "全部"
        all.allBrandId = getAllBrandId(level.children)
        (level.children as ArrayList<CarModelLevelBrandCarRsp.Level>).add(
            0,
            all
        )

        // Recurses over the list after the insert, so the new first child is visited as well.
        level.children?.forEach {
            setChildrenAll(it)
        }
    }

    //获取全部的id
    private fun getAllBrandId(children: List<CarModelLevelBrandCarRsp.Level>?): String {
        var brandIds = ""
        children?.forEach {
            brandIds += "${(if (brandIds.isEmpty()) "" else ",")}${it.brandId}"
            if (it.children?.isNullOrEmpty() == false) {
                brandIds += "${(if (brandIds.isEmpty()) "" else ",")}${
                    getAllBrandId(
                        it.children
                    )
                }"
            }
        }
        return brandIds
    }

    override fun onDestroy() {
        super.onDestroy()
        mvMap.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        mvMap.onResume()
    }

    override fun onPause() {
        super.onPause()
        mvMap.onPause()
    }

    //保存地图当前的状态
    override fun onSaveInstanceState(outState: Bundle, outPersistentState: PersistableBundle) {
        super.onSaveInstanceState(outState, outPersistentState)
        mvMap.onSaveInstanceState(outState)
    }

    //刷新数据
    private fun refresh() {
        dataBinding.llCarDetail.visibility = View.GONE
        mLoading.show()
        // The first argument is always "" here; the result arrives through the vehicleInfo
        // observers registered in onCreate.
        carListViewModel.vehicleInfo("", carStatus, vehicleType, fleetId)
    }

    /**
     * Handles a vehicle picked in the list screen. If its plate is in the loaded list, showDetail
     * does the selection. If not, the old selected marker is redrawn unselected, a new marker is
     * added for the vehicle, the camera moves to it and the panel is filled. The extra must be a
     * CarFleetVehicleInfo, or the cast throws.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 10010 && resultCode == 10011 && data != null && data.extras != null
            && data.hasExtra("carFleetVehicleInfo")
        ) {
            (data.extras?.getSerializable("carFleetVehicleInfo") as CarFleetVehicleInfo).let {
                var hasIt = false
                carListViewModel.vehicleInfo.value?.forEach { info ->
                    if (!it.carPlate.isNullOrEmpty() && it.carPlate.equals(info.carPlate ?: "", false)) {
                        hasIt = true
                    }
                }
                if (hasIt) {
                    showDetail(it.carPlate)
                } else {
                    //找到之前选择的一个进行更新
                    var selectedLat = 0.0
                    var selectedLng = 0.0
                    var selectedCarPlate: String? = ""
                    var index = -1
                    for ((m, markers) in mvMap
                        .map.mapScreenMarkers.withIndex()) {
                        if (markers.snippet == carFleetVehicleInfo?.carPlate) {
                            selectedLat = carFleetVehicleInfo?.gcjLat ?: 0.0
                            selectedLng = carFleetVehicleInfo?.gcjLng ?: 0.0
                            selectedCarPlate = carFleetVehicleInfo?.carPlate
                            index = m
                        }
                    }
                    // The selection changes only after the old marker's data has been captured, so
                    // the redraw below gets the unselected style.
                    carFleetVehicleInfo = it
                    if (index != -1) {
                        mvMap
                            .map.mapScreenMarkers[index].setMarkerOptions(
                                getMarkerOptions(
                                    LatLng(selectedLat, selectedLng),
                                    selectedCarPlate ?: ""
                                )
                            )
                    }
                    //更新Marker
                    addCarMarker(LatLng(it.gcjLat ?: 0.0, it.gcjLng ?: 0.0), it.carPlate ?: "")

                    // Any exception from the camera move is caught and ignored; the panel is still
                    // filled.
                    try {
                        mvMap.map
                            .moveCamera(
                                CameraUpdateFactory.changeLatLng(
                                    LatLng(
                                        it.gcjLat ?: 0.0,
                                        it.gcjLng ?: 0.0
                                    )
                                )
                            )
                    } catch (e: Exception) {

                    }

                    findViewById<TextView>(R.id.tv_mileage).text = carFleetVehicleInfo?.totalMile.toString()
                    findViewById<TextView>(R.id.tv_car_number).text = carFleetVehicleInfo?.carPlate
                    findViewById<TextView>(R.id.tv_car_update_time).text =
                        "更新于：" + DateUtils.getDateToString((carFleetVehicleInfo?.time ?: 0) * 1000) + if (carFleetVehicleInfo?.online == 1) {
                            "  |  ${carFleetVehicleInfo?.speed}km/h"
                        } else {
                            ""
                        }
                    // The list screen returns only online cars, so only the online style is set.
                    if (carFleetVehicleInfo?.online == 1) {
                        DevShapeUtils.shape(GradientDrawable.RECTANGLE)
                            .radius(4f)
                            .line(1, R.color.color_004679)
                            .solid(R.color.color_white)
                            .into(findViewById(R.id.tv_car_status))
                        findViewById<TextView>(R.id.tv_car_status).text = resources.getString(R.string.electronic_fence_status_online)
                        findViewById<TextView>(R.id.tv_car_status).setTextColor(resources.getColor(R.color.color_004679))
                    }
                    dataBinding.llCarDetail.visibility = View.VISIBLE
                }
            }
        }
    }
}
