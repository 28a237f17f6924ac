/*
 * Lets the user create or edit a vehicle electronic fence on an AMap map view: either a circle of
 * adjustable radius around a point, or the drawn boundary of a province or city. initArgs copies
 * the launch extras into the fields, initView binds the map and either follows the device location
 * (new fence) or draws the fence it was given, and initListener wires the map taps, zoom, radius,
 * name, drive-warning and save controls. dataObserver reacts to reverse-geocoded addresses,
 * nearest-city data and the save or edit results. The drawing and saving paths all read shared
 * mutable fields (fenceType, currentLocation, circleRadius, province, city, cityCode, fenceName,
 * driveWarning). The map view's lifecycle is forwarded from the activity's own callbacks.
 */
package com.jallaza.glinx.vehicle.ui

import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Bundle
import android.os.PersistableBundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.amap.api.location.AMapLocation
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.BitmapDescriptor
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.Circle
import com.amap.api.maps.model.CircleOptions
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.MyLocationStyle
import com.amap.api.maps.model.Polyline
import com.amap.api.maps.model.PolylineOptions
import com.amap.api.services.district.DistrictItem
import com.amap.api.services.district.DistrictSearch
import com.amap.api.services.district.DistrictSearchQuery
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ScreenUtils
import com.bumptech.glide.Glide
import com.cx.mvvm.annotation.BindViewModel
import com.cx.mvvm.base.BaseBackActivity
import com.cx.mvvm.mvvm.IMvmActivity
import com.jallaza.glinx.R
import com.jallaza.glinx.carservice.vm.CarServiceEntranceViewModel
import com.jallaza.glinx.extension.setOnClickWithTimeInterval
import com.jallaza.glinx.utils.FetchAddress
import com.jallaza.glinx.utils.MapUtils
import com.jallaza.glinx.vehicle.WarningCarAddressParser
import com.jallaza.glinx.vehicle.data.CircleCenter
import com.jallaza.glinx.vehicle.data.DriveWarning
import com.jallaza.glinx.vehicle.data.ElectronicFence
import com.jallaza.glinx.vehicle.data.ElectronicFenceType
import com.jallaza.glinx.vehicle.vm.VehicleFenceViewModel
import com.jallaza.glinx.widget.EditElectronicFenceNameDialog
import com.jallaza.glinx.widget.ElectronicFenceConfirmDialog
import com.github.gzuliyujiang.dialog.ModalDialog
import com.github.gzuliyujiang.wheelpicker.AddressPicker
import com.github.gzuliyujiang.wheelpicker.OptionPicker
import com.github.gzuliyujiang.wheelpicker.contract.OnOptionPickedListener
import com.gyf.immersionbar.ImmersionBar
import com.jeremyliao.liveeventbus.LiveEventBus
import com.zhan.ktwing.ext.Toasts
import com.zhan.ktwing.utils.IntentUtils
import kotlinx.android.synthetic.main.activity_electronic_fence_edit.*

/** 电子围栏设置 */
class ElectronicFenceEditActivity : BaseBackActivity(), IMvmActivity {
    // Assigned from mvNewFence.map in initView. initListener and onNewIntent use it, so they
    // depend on initView having run first.
    private lateinit var aMap: AMap

    // Sends save and edit requests. Their results are observed in dataObserver, which then opens
    // the car selection screen.
    @BindViewModel
    lateinit var fenceViewModel: VehicleFenceViewModel

    // Its nearestData result supplies cityCode after a location fix has been shown as a new fence.
    @BindViewModel
    lateinit var carServiceViewModel: CarServiceEntranceViewModel

    val tag = "AddFence"
    // Center of the circle fence. It is replaced by launch extras, by new intents, by location
    // fixes while showNewFence is true, and by map taps in circle mode.
    private var currentLocation = LatLng(0.0, 0.0)// 当前定位坐标
    // Last device fix that had a non-empty address, used by the locate button. It stays at (0, 0)
    // until such a fix arrives.
    private var locateLatLng = LatLng(0.0, 0.0)
    private var fenceType = ElectronicFenceType.CircleFence
    private var defaultMapZoomLevel = 13f
    // Changed by one step per zoom button press with no bound, e.g. 13 becomes 14 after one
    // zoom-in. Switching to circle mode and the locate button use defaultMapZoomLevel without
    // resetting this value.
    private var mapZoomLevel = defaultMapZoomLevel
    // Radius limits and step, passed to CircleOptions.radius and so in metres. This allows ten
    // radii, 1000 to 10000, shown in the panel as 1 to 10.
    private var circleFenceMinDistance = 1000
    private var circleFenceMaxDistance = 10000
    private var circleFenceDistanceDelta = 1000
    // Handles of the drawn overlays, kept so the next redraw can remove them first.
    private var locationMarker: Marker? = null
    private var circle: Circle? = null
    private var cityBoundaryPolyline: Polyline? = null
    private var address: String = ""
    private var latitude: Double = 0.0
    private var longitude: Double = 0.0
    // When true, location fixes move and redraw the fence and the search bar is shown. When false,
    // the fence stays where the extras put it.
    private var showNewFence = true // 展示新设置电子围栏
    private var fenceName = "电子围栏1"// 电子围栏名称
    // A null or blank id makes both save buttons create a new fence; any other value edits the
    // fence with that id.
    var fenceUUID: String? = null// 电子围栏Id，编辑时使用
    private var cityFenceRangeName: String? = null// 城市电子围栏范围名称
    // Starts at the minimum and changes only through the radius buttons or the "circleRadius"
    // extra.
    private var circleRadius = circleFenceMinDistance// 圆形电子围栏半径
    private var editFenceNameDialog: EditElectronicFenceNameDialog? = null
    // An empty city means a province-level fence: the district search then uses the province, and
    // the save request sends level "PROVINCE".
    private var province = "浙江省"
    private var city = "杭州市"
    private var driveWarning = DriveWarning.ENTER_WARNING//驶入驶出提醒
    // Decoded from the resource only on the first marker, then reused by every later marker.
    private val markerIcon: BitmapDescriptor by lazy {
        BitmapDescriptorFactory.fromBitmap(
            BitmapFactory.decodeResource(
                resources,
                R.mipmap.ic_fence_marker
            )
        )
    }

    // The last writer wins: launch extras, the nearest-data result or the address picker. It is
    // sent as districtAdcode when saving a city fence.
    var cityCode = "0"
    private var provinceCode = "0"

    // Forwards the state bundle so the map view can keep its own state.
    override fun onSaveInstanceState(outState: Bundle, outPersistentState: PersistableBundle) {
        super.onSaveInstanceState(outState, outPersistentState)
        mvNewFence.onSaveInstanceState(outState)
    }

    // The map view receives onCreate with the saved state before it draws anything.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mvNewFence.onCreate(savedInstanceState)
    }

    // Each lifecycle callback is passed on to the map view after the activity's own handling.
    override fun onDestroy() {
        super.onDestroy()
        mvNewFence.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        mvNewFence.onResume()
    }

    override fun onPause() {
        super.onPause()
        mvNewFence.onPause()
    }

    // Reads a chosen place from the new intent's extras; a missing coordinate reads as 0.0, as in
    // initArgs.
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        Log.d(tag, "onNewIntent")
        val extras = intent?.extras
        // A fresh intent replaces name, address and coordinates, and the fence is redrawn there.
        fenceName = extras?.getString("name") ?: ""
        address = extras?.getString("address") ?: ""
        latitude = extras?.getDouble("latitude") ?: 0.0
        longitude = extras?.getDouble("longitude") ?: 0.0
        currentLocation = LatLng(latitude, longitude)
        // Draws the circle form regardless of the current fenceType, at the coordinates from the
        // intent.
        showFence(true, currentLocation)
        // Recenters first and then applies the current zoom, as two separate camera updates.
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(currentLocation))
        aMap.moveCamera(CameraUpdateFactory.zoomTo(mapZoomLevel))
    }

    override fun getLayoutId(): Int = R.layout.activity_electronic_fence_edit


    // Copies the launch extras into the fields and always returns true. A missing "fenceType"
    // falls back to the circle fence value, and a missing "driveWarning" falls back to code "IN".
    override fun initArgs(extras: Bundle?): Boolean {
        Log.d(tag, "initArgs")
        val value = extras?.getString("fenceType") ?: ElectronicFenceType.CircleFence.value
        fenceType = ElectronicFenceType.getFenceTypeByStringValue(value)
        fenceUUID = extras?.getString("fenceUUID")
        address = extras?.getString("address") ?: ""
        // A missing coordinate reads as 0.0, so an absent extra puts
        // currentLocation at (0, 0).
        latitude = extras?.getDouble("latitude") ?: 0.0
        longitude = extras?.getDouble("longitude") ?: 0.0
        currentLocation = LatLng(latitude, longitude)
        // When extras exist but lack the key, Bundle.getBoolean gives false. The default true
        // applies only when there are no extras at all.
        showNewFence = extras?.getBoolean("showNewFence") ?: true
        if (fenceType == ElectronicFenceType.CircleFence) {
            // getDouble returns 0.0 for a missing key rather than null, so the default is passed
            // to it explicitly: with no "circleRadius" extra the radius becomes
            // circleFenceMinDistance.
            circleRadius = extras?.getDouble("circleRadius", circleFenceMinDistance.toDouble())?.toInt() ?: circleFenceMinDistance
        } else {
            // City fences take the region names and codes from the extras, using empty strings for
            // absent ones.
            city = extras?.getString("city") ?: ""
            province = extras?.getString("province") ?: ""
            cityCode = extras?.getString("cityAdcode") ?: ""
            provinceCode = extras?.getString("provinceCode") ?: ""
        }
        fenceName = extras?.getString("name") ?: "电子围栏1"
        // This assignment runs for both fence types, after the branch above, so cityCode ends up
        // as "districtAdcode" or as empty.
        cityCode = extras?.getString("districtAdcode") ?: ""
        driveWarning =
            DriveWarning.getWarningTypeByCode(extras?.getString("driveWarning") ?: "IN")
        Log.d(tag, "driveWarning:$driveWarning")
        Log.d(tag, "fenceType:$fenceType")
        Log.d(tag, "afterInitArgs")
        return true
    }


    // Binds the map, starts location updates and draws the passed fence right away when not in
    // new-fence mode.
    override fun initView() {
        Log.d(tag, "initView")
        initGestureDector()
        aMap = mvNewFence.map
        ImmersionBar.with(this)
            .keyboardEnable(true)
            .statusBarDarkFont(true)
            .init()
        aMap.uiSettings.isZoomControlsEnabled = false// 隐藏缩放按钮
        aMap.isMyLocationEnabled = true// 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false。
        aMap.myLocationStyle = MyLocationStyle().myLocationType(6)
        // Starts a location request whose results arrive through the MapUtils.mapLocation LiveData
        // observed below.
        MapUtils.getLocation()
        MapUtils.mapLocation.observe(this) {
            // Fixes without an address are ignored entirely, so neither locateLatLng nor the fence
            // changes on them.
            if (it.address.isNullOrEmpty()) return@observe
            locateLatLng = LatLng(it.latitude, it.longitude)
            Log.d(tag, "currentLocation latitude:${it.latitude},longitude:${it.longitude}")
            // Every qualifying fix in new-fence mode recenters and redraws the circle, and
            // replaces any address chosen earlier.
            if (showNewFence) {
                currentLocation = locateLatLng
                // Joined with no separators: province, city, district, street, then street number.
                address = it.province + it.city + it.district + it.street + it.streetNum
                showNewFence(it)
            }
        }
        // An existing fence is drawn immediately at its passed center, without waiting for a
        // location fix.
        if (!showNewFence) {
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(currentLocation))
            aMap.moveCamera(CameraUpdateFactory.zoomTo(mapZoomLevel))
            Log.d(tag, "showNewFence == true:$showNewFence")
            showFence(fenceType == ElectronicFenceType.CircleFence, currentLocation)
        }
        // The circle edit panel is hidden while the soft keyboard is open (height > 0) and
        // whenever the fence is not a circle.
        KeyboardUtils.registerSoftInputChangedListener(this, { height ->
            if (height > 0 || fenceType != ElectronicFenceType.CircleFence) {
                clCircleFenceEdit.visibility = View.GONE
            } else {
                clCircleFenceEdit.visibility = View.VISIBLE
            }
        })
    }

    // Shows a location fix as a new circle fence. It records the fix's province and city so that a
    // later switch to city mode searches that city. It also requests nearest data, whose result
    // sets cityCode.
    private fun showNewFence(it: AMapLocation) {
        val currentLatLng = LatLng(it.latitude, it.longitude)
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(currentLatLng))
        aMap.moveCamera(CameraUpdateFactory.zoomTo(mapZoomLevel))
        createCircleFence(currentLatLng)
        Log.d(tag, "showNewFence address:$address,AMapLocation:$it")
        tvFenceAddress.text = address
        province = it.province
        city = it.city
        carServiceViewModel.requestNearestData(it.longitude, it.latitude)
    }

    // Updates the tabs and panels, then draws either a circle at latLng or the boundary of the
    // current city; the city branch does not use latLng.
    private fun showFence(showCircleFence: Boolean, latLng: LatLng) {
        Log.d(tag, "showFence:$showCircleFence,$latLng")
        showFenceTint(showCircleFence)
        showFenceEditLayout(showCircleFence)
        if (showCircleFence) {
            createCircleFence(latLng)
        } else {
            createCityFence(city)
        }
    }

    // Wires all user actions; saving is done by the two save buttons, depending on the fence type.
    override fun initListener() {
        // Leaves the screen only when the user confirms the exit dialog.
        ivBack.setOnClickListener {
            ElectronicFenceConfirmDialog.Builder(this)
                .text(resources.getString(R.string.electronic_fence_confirm_exit))
                .create().apply {
                    show()
                    setOnConfirmListener { confirm ->
                        this.dismiss()
                        if (confirm) {
                            finish()
                        }
                    }
                }
        }
        // In circle mode the tap becomes the new center, and a reverse-geocode request is made.
        // The circle is redrawn when the "fetch_address" event arrives in dataObserver. In city
        // mode a tap only recenters on currentLocation.
        aMap.setOnMapClickListener {
            Log.d(tag, "lat:${it.latitude},lng:${it.longitude}")
            if (fenceType == ElectronicFenceType.CircleFence) {
                currentLocation = it
                FetchAddress.addressOkhttpGet("${it.longitude},${it.latitude}", this)
            }
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(currentLocation))
            aMap.moveCamera(CameraUpdateFactory.zoomTo(mapZoomLevel))
        }
        // Opens the search screen with the typed keyword. Returning false leaves the editor action
        // unconsumed.
        etSearchElectronicFence.setOnEditorActionListener { v, _, _ ->
            val intentArguments: Array<Pair<String, Any?>> = arrayOf("keyword" to (v.text?.toString() ?: ""))
            val intent = Intent(this, ElectronicFenceSearchActivity::class.java)
            IntentUtils.fillIntentArguments(intent, intentArguments)
            this.startActivity(intent)
            false
        }
        // Redraws the circle at currentLocation and moves the camera at the default zoom.
        llCircleFence.setOnClickListener {
            fenceType = ElectronicFenceType.CircleFence
            showFence(true, currentLocation)
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(currentLocation, defaultMapZoomLevel))
        }
        llCityFence.setOnClickListener {
            fenceType = ElectronicFenceType.CityFence
            showFence(false, currentLocation)
        }
        // The circle is redrawn at the same center before zooming; the zoom change does not affect
        // its size in metres.
        ivMapZoomIn.setOnClickListener {
            if (fenceType == ElectronicFenceType.CircleFence) {
                locationMarker?.remove()
                createCircleFence(currentLocation)
            }
            mapZoomLevel++
            aMap.moveCamera(CameraUpdateFactory.zoomTo(mapZoomLevel))
        }
        ivMapZoomOut.setOnClickListener {
            if (fenceType == ElectronicFenceType.CircleFence) {
                locationMarker?.remove()
                createCircleFence(currentLocation)
            }
            mapZoomLevel--
            aMap.moveCamera(CameraUpdateFactory.zoomTo(mapZoomLevel))
        }
        // Returns the camera to the last device fix at the default zoom, or to (0, 0) if no fix
        // has arrived yet.
        ivLocate.setOnClickListener {
            aMap.moveCamera(
                CameraUpdateFactory.newLatLngZoom(
                    locateLatLng,
                    defaultMapZoomLevel
                )
            )
        }
        // One name dialog is created lazily and shared by both panels, so each opening sets a
        // listener that writes to this panel's label.
        clCircleFenceEdit.findViewById<ImageView>(R.id.ivEditFenceName).setOnClickListener {
            Log.d(tag, "clCircleFenceEdit.ivEditFenceName onClick")
            if (editFenceNameDialog == null) {
                editFenceNameDialog = EditElectronicFenceNameDialog.Builder(this).create()
            }
            // 对话框在两种围栏间共用，每次打开都重新设置回调
            editFenceNameDialog?.setOnFenceNameEditListener { newFenceName ->
                Log.d(tag, "OnCircleFenceNameEdit newFenceName:$newFenceName")
                tvCircleFenceName.text = newFenceName
                fenceName = newFenceName
            }
            editFenceNameDialog?.show()
        }
        // Ignored below the minimum: at 1000, 1000 - 1000 = 0 < 1000, so nothing changes. At 3000
        // the radius becomes 2000 and the label shows "2".
        ivCircleFenceRangeDecrease.setOnClickListener {
            if (circleRadius - circleFenceDistanceDelta < circleFenceMinDistance) return@setOnClickListener
            circleRadius -= circleFenceDistanceDelta
            tvCircleFenceRange.text = "${circleRadius / 1000}"
            createCircleFence(currentLocation)
        }
        // Ignored above the maximum: at 10000, 10000 + 1000 > 10000, so the radius stays the same.
        ivCircleFenceRangeIncrease.setOnClickListener {
            if (circleRadius + circleFenceDistanceDelta > circleFenceMaxDistance) return@setOnClickListener
            circleRadius += circleFenceDistanceDelta
            tvCircleFenceRange.text = "${circleRadius / 1000}"
            createCircleFence(currentLocation)
        }
        clCityFenceEdit.findViewById<ImageView>(R.id.ivEditFenceName).setOnClickListener {
            if (editFenceNameDialog == null) {
                editFenceNameDialog = EditElectronicFenceNameDialog.Builder(this).create()
            }
            editFenceNameDialog?.setOnFenceNameEditListener { newFenceName ->
                Log.d(tag, "OnCityFenceNameEdit newFenceName:$newFenceName")
                tvCityFenceName.text = newFenceName
                fenceName = newFenceName
            }
            editFenceNameDialog?.show()
        }
        tvCityFenceRange.setOnClickListener {
            showSelectCityFenceRangeDialog()
        }
        // The picker returns the chosen item's text, which is mapped back to a DriveWarning by
        // that text.
        tvCircleFenceDriveWarning.setOnClickWithTimeInterval {
            showSelectDriveWarningDialog { _, item ->
                Log.d(tag, "driveWarning item:$item")
                driveWarning = DriveWarning.getWarningTypeByText(item as String)
                Log.d(tag, "driveWarning:$driveWarning")
                tvCircleFenceDriveWarning.text = driveWarning.text
            }
        }
        tvCityFenceDriveWarning.setOnClickWithTimeInterval {
            showSelectDriveWarningDialog { _, item ->
                Log.d(tag, "driveWarning item:$item")
                driveWarning = DriveWarning.getWarningTypeByText(item as String)
                Log.d(tag, "driveWarning:$driveWarning")
                tvCityFenceDriveWarning.text = driveWarning.text
            }
        }
        // Builds the circle request from the current fields: radius in metres, center, address and
        // alarm code.
        btnSaveCircleFence.setOnClickWithTimeInterval {
            val requestElectronicFence = ElectronicFence()
            requestElectronicFence.circleRadius = circleRadius
            requestElectronicFence.name = fenceName
            requestElectronicFence.fenceType = fenceType.value
            requestElectronicFence.circleCenter = CircleCenter().apply {
                this.latitude = currentLocation.latitude
                this.longitude = currentLocation.longitude
                this.address = this@ElectronicFenceEditActivity.address
            }
            requestElectronicFence.alarmType = driveWarning.code
            if (fenceUUID.isNullOrBlank()) {
                fenceViewModel.saveElectronicFence(requestElectronicFence)
            } else {
                fenceViewModel.editElectronicFence(fenceUUID!!, requestElectronicFence)
            }
        }
        // A city fence has no center or radius. Its level is "PROVINCE" when city is empty and
        // "CITY" otherwise, and its area is given by cityCode.
        btnSaveCityFence.setOnClickWithTimeInterval {
            val requestElectronicFence = ElectronicFence()
            requestElectronicFence.name = fenceName
            requestElectronicFence.fenceType = fenceType.value
            requestElectronicFence.level = if (city.isEmpty()) "PROVINCE" else "CITY"
            requestElectronicFence.districtAdcode = cityCode
            requestElectronicFence.alarmType = driveWarning.code
            if (fenceUUID.isNullOrBlank()) {
                fenceViewModel.saveElectronicFence(requestElectronicFence)
            } else {
                fenceViewModel.editElectronicFence(fenceUUID!!, requestElectronicFence)
            }
        }
    }

    // Observes the events and results that finish the flows started by the listeners.
    override fun dataObserver() {
        // Empty addresses are ignored. In circle mode a new address redraws the fence at
        // currentLocation, which a map tap has just set.
        LiveEventBus.get("fetch_address", String::class.java).observe(this) {
            Log.d(tag, "FETCH_ADDRESS address:$it")
            if (it.isNullOrEmpty()) return@observe
            address = it
            if (fenceType == ElectronicFenceType.CircleFence) {
                clCircleFenceEdit.findViewById<TextView>(com.jallaza.hualing.R.id.tvFenceAddress).text = address
                showFence(true, currentLocation)
                aMap.moveCamera(CameraUpdateFactory.changeLatLng(currentLocation))
            }
        }
        // A null result clears cityCode to an empty string.
        quickObserve(carServiceViewModel.nearestData) {
            onSuccess {
                Log.d(tag, "cityCode:${it?.cityCode}")
                cityCode = it?.cityCode ?: ""
            }
        }
        // A new fence passes the id returned in the response to the car selection screen, then
        // this screen closes; a failure shows a toast.
        quickObserve(fenceViewModel.saveElectronicFence) {
            onSuccess {
                Log.d(tag, "electronicFence:$it")
                val intent = Intent(this@ElectronicFenceEditActivity, ElectronicFenceCarSelectActivity::class.java)
                IntentUtils.fillIntentArguments(intent, arrayOf("fenceUUID" to it?.fenceUUID))
                this@ElectronicFenceEditActivity.startActivity(intent)
                finish()
            }
            onFailure { Toasts.show(it.toString()) }
        }
        // An edit passes the existing fenceUUID, since the id does not change.
        quickObserve(fenceViewModel.editElectronicFence) {
            onSuccess {
                Log.d(tag, "editElectronicFence:$it")
                val intent = Intent(this@ElectronicFenceEditActivity, ElectronicFenceCarSelectActivity::class.java)
                IntentUtils.fillIntentArguments(intent, arrayOf("fenceUUID" to fenceUUID))
                this@ElectronicFenceEditActivity.startActivity(intent)
                finish()
            }
            onFailure { Toasts.show(it.toString()) }
        }
    }

    // Removes the city boundary, marker and circle before adding a new marker and circle, so each
    // call replaces the drawn fence.
    private fun createCircleFence(latLng: LatLng) {
        Log.d(tag, "createCircleFence:$latLng")
        cityBoundaryPolyline?.remove()
        locationMarker?.remove()
        circle?.remove()
        createMarkerOverlay(latLng)
        createCircleOverlay(latLng)
    }

    private fun createMarkerOverlay(latLng: LatLng) {
        Log.d(tag, "createMarker latitude:${latLng.latitude},longitude:${latLng.longitude}")
        // Anchor (0.5, 0.75) puts the point horizontally centred at three quarters of the icon's
        // height.
        val markerOption = MarkerOptions()
            .position(latLng)
            .icon(markerIcon)
            .anchor(0.5f, 0.75f)
        locationMarker = aMap.addMarker(markerOption)
    }

    private fun createCircleOverlay(latLng: LatLng) {
        Log.d(tag, "createCircleFence latitude:${latLng.latitude},longitude:${latLng.longitude}")
        // Fill and stroke use the same colour at alpha 24 of 255.
        val circleOptions = CircleOptions()
            .center(latLng)
            .radius(circleRadius.toDouble())
            .fillColor(Color.argb(24, 0, 70, 121))
            .strokeColor(Color.argb(24, 0, 70, 121))
            .strokeWidth(2.0f)
        circle = aMap.addCircle(circleOptions)
    }

    /** 创建行政区域边界覆盖物 */
    private fun createCityFence(address: String) {
        locationMarker?.remove()
        circle?.remove()
        // 行政区查询
        Log.d(tag, "createCityFence address:$address")
        val districtSearch = DistrictSearch(this)
        val query = DistrictSearchQuery()
        if (city.isEmpty())
            query.keywords = province
        else
            query.keywords = address
        query.isShowBoundary = true
        districtSearch.query = query
        districtSearch.setOnDistrictSearchListener {
            Log.d(tag, "districtResult:$it")
            // Results with any other error code are ignored and leave the map without a boundary.
            if (it.aMapException.errorCode == 1000) {
                if (it.district != null && it.district.isNotEmpty()) {
                    if (it.district.size > 0) {
                        createCityBoundaryOverlay(it.district[0])
                        // After the overlay has zoomed to level 8 at the center, this recenters on
                        // the same point and keeps that zoom.
                        it.district[0].center.run {
                            aMap.moveCamera(
                                CameraUpdateFactory.changeLatLng(
                                    LatLng(latitude, longitude)
                                )
                            )
                        }
                    }
                }
            }
        }
        districtSearch.searchDistrictAsyn() // 异步查询行政区
    }

    // Each boundary string is a ";"-separated list of "lng,lat" pairs. For example, "120.1,30.2"
    // becomes LatLng(30.2, 120.1).
    private fun createCityBoundaryOverlay(item: DistrictItem) {
        // Only the polyline stored in cityBoundaryPolyline is removed here and in
        // createCircleFence.
        cityBoundaryPolyline?.remove()
        item.center?.run {
            aMap.moveCamera(
                CameraUpdateFactory.newLatLngZoom(
                    LatLng(latitude, longitude), 8f
                )
            )
        }
        // 获取边界坐标点
        val districtBoundary = item.districtBoundary() ?: return
        // Each boundary part becomes its own polyline; the field keeps only the last one added.
        for (s in districtBoundary) {
            val latLngList: List<String> = s.split(";")
            // 构造 PolylineOption
            val polylineOption = PolylineOptions()
            var firstLatLng: LatLng? = null
            var first = true
            for (latLngString in latLngList) {
                val latlng = latLngString.split(",")
                // 记录首个坐标点，用于闭合边界
                if (first) {
                    firstLatLng = LatLng(
                        latlng[1].toDouble(),
                        latlng[0].toDouble()
                    )
                    first = false
                }
                polylineOption.add(
                    LatLng(
                        latlng[1].toDouble(),
                        latlng[0].toDouble()
                    )
                )
            }
            // Repeating the first point closes the ring from the last point back to the start.
            if (firstLatLng != null) {
                polylineOption.add(firstLatLng)
            }
            polylineOption.width(10f).color(resources.getColor(R.color.color_004679))
            // 绘制 polyline
            cityBoundaryPolyline = aMap.addPolyline(polylineOption)
        }
    }

    // The selected tab gets colour color_004679 and the selected icon, while the other tab gets
    // color_999999 and the unselected icon.
    private fun showFenceTint(showCircleFence: Boolean) {
        if (showCircleFence) {
            tv_circle_fence.setTextColor(resources.getColor(R.color.color_004679))
            tv_city_fence.setTextColor(resources.getColor(R.color.color_999999))
            Glide.with(this).load(R.mipmap.ic_circle_fence_selected).into(iv_circle_fence)
            Glide.with(this).load(R.mipmap.ic_city_fence_not_selected).into(iv_city_fence)
        } else {
            tv_circle_fence.setTextColor(resources.getColor(R.color.color_999999))
            tv_city_fence.setTextColor(resources.getColor(R.color.color_004679))
            Glide.with(this).load(R.mipmap.ic_circle_fence_not_selected).into(iv_circle_fence)
            Glide.with(this).load(R.mipmap.ic_city_fence_selected).into(iv_city_fence)
        }
    }

    // Fills the visible panel from the current fields. The radius is shown with integer division,
    // so 2000 shows as "2". The search bar appears only for a new circle fence.
    private fun showFenceEditLayout(showCircleFence: Boolean) {
        Log.d(tag, "showFenceEditLayout address:$address")
        if (showCircleFence) {
            clCircleFenceEdit.visibility = View.VISIBLE
            clCityFenceEdit.visibility = View.GONE
            tvCircleFenceName.text = fenceName
            tvCircleFenceRange.text = "${circleRadius / 1000}"
            tvFenceAddress.text = address
            tvCircleFenceDriveWarning.text = driveWarning.text
            ivLocate.visibility = View.VISIBLE
            vSliceBottom.visibility = View.VISIBLE
        } else {
            clCircleFenceEdit.visibility = View.GONE
            clCityFenceEdit.visibility = View.VISIBLE
            tvCityFenceName.text = fenceName
            tvCityFenceRange.text = "$province$city"
            tvCityFenceDriveWarning.text = driveWarning.text
            ivLocate.visibility = View.GONE
            vSliceBottom.visibility = View.GONE
        }
        Log.d(tag, "fenceType:$fenceType,showNewFence:$showNewFence")
        if (fenceType == ElectronicFenceType.CityFence || !showNewFence) {
            clNewFenceSearchEdit.visibility = View.GONE
        } else {
            clNewFenceSearchEdit.visibility = View.VISIBLE
        }
    }

    // Selects both the picker class and the title in getSelectDialog.
    enum class SelectType {
        Area,
        DriveWarning
    }

    // Lists every DriveWarning by its text, preselects the current one, and passes the picked text
    // to the caller's listener.
    private fun showSelectDriveWarningDialog(onOptionPickedListener: OnOptionPickedListener) {
        val driveWarningList = ArrayList<String>()
        for (driveWarning in DriveWarning.values()) {
            driveWarningList.add(driveWarning.text)
        }
        val dialog = getSelectDialog(SelectType.DriveWarning) as OptionPicker
        dialog.setData(driveWarningList)
        dialog.setDefaultValue(driveWarning.text)
        dialog.setOnOptionPickedListener(onOptionPickedListener)
        dialog.show()
    }

    // Loads provinces and cities from the asset "no_all_city.json"; the parser reads the code and
    // name fields and the "city" child list, and the current province and city are preselected.
    private fun showSelectCityFenceRangeDialog() {
        val dialog = getSelectDialog(SelectType.Area) as AddressPicker
        dialog.setAddressMode(
            "no_all_city.json",
            1, WarningCarAddressParser.Builder()
                .provinceCodeField("code")
                .provinceNameField("name")
                .provinceChildField("city")
                .cityCodeField("code")
                .cityNameField("name")
                .build()
        )
        dialog.setDefaultValue(
            province,
            city,
            ""
        )
        // The "全部" entry maps to an empty city, which makes the search and the save request use
        // the province. The boundary is searched again for the new choice.
        dialog.setOnAddressPickedListener { provinceEntity, cityEntity, _ ->
            cityCode = cityEntity.code
            province = provinceEntity.name
            city = if (cityEntity.name == "全部") "" else cityEntity.name
            cityFenceRangeName = province + city
            tvCityFenceRange.text = cityFenceRangeName
            createCityFence(city)
            Log.d(
                tag,
                "setOnAddressPickedListener code province:${provinceEntity.code},city:${cityEntity.code}"
            )
            Log.d(
                tag,
                "setOnAddressPickedListener name province:${provinceEntity.name} city:${cityEntity.name}"
            )
        }
        dialog.show()
    }

    // Builds a picker taking half the screen height, with a top padding of one twelfth: on a 2400
    // px screen that is 1200 px and 200 px. Callers cast the result to AddressPicker or
    // OptionPicker, matching the type they passed.
    private fun getSelectDialog(type: SelectType): ModalDialog {
        val dialog: ModalDialog = when (type) {
            SelectType.Area -> {
                AddressPicker(this)
            }
            SelectType.DriveWarning -> {
                OptionPicker(this)
            }
        }
        dialog.setHeight(ScreenUtils.getScreenHeight() / 2)
        dialog.bodyView.setPadding(0, ScreenUtils.getScreenHeight() / 12, 0, 0)
        /* 标题栏 */
        dialog.titleView.text = this.resources.getString(when (type) {
            SelectType.Area -> R.string.select_area
            SelectType.DriveWarning -> R.string.electronic_fence_drive_warning
        })
        dialog.titleView.paint.isFakeBoldText = true
        dialog.titleView.textSize = 16f
        /* 取消按钮 */
        dialog.cancelView.setTextColor(
            ContextCompat.getColor(
                this,
                R.color.color_333333
            )
        )
        dialog.cancelView.textSize = 16f
        dialog.topLineView.visibility = View.GONE
        /* 确定按钮 */
        dialog.okView.setTextColor(
            ContextCompat.getColor(
                this,
                R.color.color_004679
            )
        )
        dialog.okView.textSize = 16f
        return dialog
    }

    // Does not call super, so the back key closes the screen only after the exit dialog is
    // confirmed.
    override fun onBackPressed() {
        ElectronicFenceConfirmDialog.Builder(this)
            .text(resources.getString(R.string.electronic_fence_confirm_exit))
            .create().apply {
                show()
                setOnConfirmListener { confirm ->
                    this.dismiss()
                    if (confirm) finish()
                }
            }
    }
}
