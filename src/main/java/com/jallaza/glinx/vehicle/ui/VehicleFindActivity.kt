/*
 * Shows one vehicle's last known position on an AMap map and lets the user start or stop remote
 * tracking of it. Intent extras seed the plate, address, collection time and coordinates in
 * initView, initListener wires the buttons, and dataObserver reacts to the view model's control
 * result, the shared device location and "SVT_Response" strings delivered through LiveEventBus.
 * The nowStep value ties these together: the start button sends an onOff=true request and arms a
 * one-minute timer, the first response for the current vin switches to tracking, and leaving while
 * tracking asks for confirmation first. The embedded MapView gets create, resume, pause, destroy
 * and save-state calls forwarded from the activity.
 */
package com.jallaza.glinx.vehicle.ui

import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.CountDownTimer
import android.os.PersistableBundle
import android.provider.Settings
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.amap.api.maps.AMap
import com.amap.api.maps.AMapUtils
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapView
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.MyLocationStyle
import com.amap.api.services.core.LatLonPoint
import com.blankj.utilcode.util.SPUtils
import com.cx.mvvm.annotation.BindViewModel
import com.cx.mvvm.base.BaseBackActivity
import com.cx.mvvm.mvvm.IMvmActivity
import com.jallaza.glinx.R
import com.jallaza.glinx.common.view.popout.ShowBottomListDialog
import com.jallaza.glinx.common.view.popout.ShowMessageDialog
import com.jallaza.glinx.utils.DateUtils
import com.jallaza.glinx.utils.MapUtils
import com.jallaza.glinx.utils.MyToasts
import com.jallaza.glinx.vehicle.data.response.SVTCarTrackingRsp
import com.jallaza.glinx.vehicle.vm.VehicleMainViewModel
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.gyf.immersionbar.ImmersionBar
import com.jeremyliao.liveeventbus.LiveEventBus
import java.sql.Timestamp
import java.util.Calendar
import java.util.Date
import org.json.JSONObject

 class VehicleFindActivity : BaseBackActivity(), IMvmActivity {
    @BindViewModel
    lateinit var vehicleMainViewModel :VehicleMainViewModel
    /**
     * Plate, address and collection time come from the launching intent and fall back to an empty
     * string when an extra is absent.
     */
    private var vehPlate = ""
    private var address = ""
    private var collectTime = ""
    /**
     * Coordinates stay as strings; "0.0" is the fallback that initView treats as "no position".
     */
    private var longitude = "0.0"
    private var latitude = "0.0"
    private lateinit var aMap: AMap
    /**
     * Lets only the first matching SVT response show the success toast and move the button to step
     * 2; it is set back to true on each start click.
     */
    private var showToast = true
    /**
     * Refreshed from SPUtils on every request so that incoming SVT responses are matched against
     * the vin that was actually sent.
     */
    private var vin = ""
    private var nowStep = 0 //当前的步骤 0代表开始跟踪，1代表正在打开，2代表跟踪中，点击停止跟踪
    /**
     * Keeps the button label, background and nowStep in sync; the grey background marks step 1,
     * during which the click handler has no branch and does nothing.
     */
    private fun setNowStep(value: Int) {
        var stringRes = R.string.start_track
        when (value) {
            0 -> stringRes = R.string.start_track
            1 -> stringRes = R.string.loading
            2 -> stringRes = R.string.stop_track

        }
        findViewById<TextView>(R.id.find_start_track).text = resources.getString(stringRes)
        findViewById<TextView>(R.id.find_start_track).setBackgroundResource(
            if (value == 1) R.drawable.bg_button_cecece
            else R.drawable.bg_button_004679
        )
        nowStep = value
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The MapView must receive onCreate with the saved state for its map to be created and
        // restored.
        findViewById<MapView>(R.id.find_map).onCreate(savedInstanceState)
    }

    override fun initView() {
        initGestureDector()
        vehPlate = intent.getStringExtra("vehPlate") ?: ""
        address = intent.getStringExtra("address") ?: ""
        collectTime = intent.getStringExtra("collectTime") ?: ""
        latitude = intent.getStringExtra("latitude") ?: "0.0"
        longitude = intent.getStringExtra("longitude") ?: "0.0"

        findViewById<TextView>(R.id.find_vehicle_code).text = vehPlate
        findViewById<TextView>(R.id.find_location).text = address

        // collectTime holds epoch seconds; multiplying by 1000L gives Long milliseconds, e.g.
        // "1000" becomes Date(1000000L). A non-numeric value makes toInt throw
        // NumberFormatException.
        if (collectTime != "") findViewById<TextView>(R.id.find_update_time).text =
            resources.getString(
                R.string.update_date,
                DateUtils.date2String(
                    Date(collectTime.toInt() * 1000L),
                    "yyyy年M月d日 HH:mm:ss"
                )
            )
        aMap = findViewById<MapView>(R.id.find_map).map
        ImmersionBar.with(this)
            .keyboardEnable(true)
            .statusBarDarkFont(true)
            .init()
        aMap.uiSettings.isZoomControlsEnabled = false
        // Shows the user's own location dot; FOLLOW_NO_CENTER keeps following it without
        // re-centering the camera, so the car stays in view.
        aMap.isMyLocationEnabled = true
        aMap.setMyLocationStyle(
            MyLocationStyle().myLocationType(MyLocationStyle.LOCATION_TYPE_FOLLOW_NO_CENTER)
        )
        // Only a position that differs from the "0.0" fallback gets a marker, the navigate button
        // and a camera move at zoom 13.
        if (latitude != "0.0" && longitude != "0.0" && latitude.isNotEmpty() && longitude.isNotEmpty()) {
            carLocation = LatLng(latitude.toDouble(), longitude.toDouble())
            findViewById<LinearLayout>(R.id.find_vehicle_btn).visibility = View.VISIBLE
            addCarMarker(carLocation)
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(carLocation))
            aMap.moveCamera(CameraUpdateFactory.zoomTo(13f))
        }
        // Asks for a device location fix; dataObserver handles MapUtils.mapLocation updates.
        MapUtils.getLocation()

    }

    /**
     * One-minute countdown with one-second ticks; the ticks are ignored and only onFinish matters.
     */
    private fun getTimer(): CountDownTimer {
        return object : CountDownTimer(1 * 60 * 1000, 1000) {
            override fun onTick(p0: Long) {
            }

            override fun onFinish() {
                // only a pending start request has timed out
                if (nowStep == 1) {
                    setNowStep(0)
                    MyToasts.show(R.string.find_vehicle_open_fail)
                }
            }

        }
    }

    /**
     * A single timer is created with the activity and reused; each start click restarts it, and
     * onDestroy cancels it.
     */
    private val timer = getTimer()

    override fun getLayoutId(): Int = R.layout.activity_find_vehicle

    override fun initListener() {

        // Navigation is offered only once carLocation has left its (0.0, 0.0) starting value.
        findViewById<LinearLayout>(R.id.find_vehicle_btn).setOnClickListener {
            if (carLocation.latitude != 0.0 && carLocation.longitude != 0.0) showNaviDialog(
                LatLonPoint(
                    carLocation.latitude,
                    carLocation.longitude
                )
            )

        }

        findViewById<ImageView>(R.id.find_vehicle_myself).setOnClickListener {
            if (carLocation.latitude != 0.0 && carLocation.longitude != 0.0) aMap.moveCamera(
                CameraUpdateFactory.changeLatLng(carLocation)
            ) else MyToasts.show(resources.getString(R.string.not_vehicle_location))
        }

        findViewById<TextView>(R.id.find_start_track).setOnClickListener {

            // Step 1 has no branch, so repeated taps while a start request is pending send
            // nothing.
            when (nowStep) {
                0 -> {
                    findVehicle(true)
                    setNowStep(1)
                    timer.start()
                    showToast = true
                }
                2 -> {
                    // The step is not reset here; the success handler in dataObserver returns it
                    // to 0 while nowStep is 2.
                    findVehicle(false)
                }

            }
        }
        findViewById<ImageView>(R.id.find_back).setOnClickListener {
            finish()
        }
    }

    /**
     * Sends an "SVT" command with JSON such as {"onOff":true,"scheduledTime":"<now
     * ms>","endTime":"<now+1h ms>","interval":"10"}.
     */
    private fun findVehicle(state: Boolean) {
        vin = SPUtils.getInstance().getString("vin", "")
        val params = JSONObject()
        params.put("onOff", state)
        params.put("scheduledTime", getDay(0))
        params.put("endTime", getDay(1))
        params.put("interval", "10")
        vehicleMainViewModel.controlVehicles(vin, "SVT", params.toString())
    }

    /**
     * Adds the argument as hours to the current time and returns epoch milliseconds as a decimal
     * string; with now at 1000000 ms, getDay(1) returns "4600000".
     */
    private fun getDay(days: Int): String {
        val calendar: Calendar = Calendar.getInstance()
        calendar.add(Calendar.HOUR, days)
        val timestamp = Timestamp(calendar.timeInMillis)
        return calendar.timeInMillis.toString()
    }


    /**
     * Offers a shortcut to the system location settings screen; both buttons dismiss the dialog.
     */
    private fun showOpenLocation() {
        ShowMessageDialog(this)
            .setTitleText(R.string.get_location_fail)
            .setContent(R.string.get_location_fail_tips)
            .setLeftBtnText(R.string.to_set)
            .onLeftBtnClick {
                val intent: Intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                startActivity(intent)
                it.dismiss()
            }
            .setRightBtnText(R.string.cancel)
            .onRightBtnClick {
                it.dismiss()
            }.show()
    }


    override fun dataObserver() {
        quickObserve(vehicleMainViewModel.controlVehicleData) {
            it.onSuccessRes { data ->
                if (data.toString() != "成功") MyToasts.show(data.toString())
                // A successful reply while tracking means the stop request went through, so the
                // button returns to "start". A start reply leaves step 1 until an SVT response
                // arrives.
                if (nowStep == 2) setNowStep(0)
            }

            it.onFailure { data ->
                MyToasts.show(data.toString())
            }

            it.onException { data ->
                MyToasts.show(data?.message.toString())
            }

        }

        MapUtils.mapLocation.observe(this) {
            // Stores the device position and moves the camera to it only while no car position is
            // known.
            if (it?.latitude != 0.0 && it?.longitude != 0.0) {
                myLocation = LatLng(it!!.latitude, it.longitude)
                if (carLocation.latitude == 0.0 && carLocation.longitude == 0.0)
                    aMap.moveCamera(CameraUpdateFactory.changeLatLng(myLocation))
            }

        }


        // Each pushed string is parsed with Gson into SVTCarTrackingRsp.
        LiveEventBus.get<String?>("SVT_Response").observe(this) {
            if (it != null) {
                val data = Gson().fromJson<SVTCarTrackingRsp>(
                    it,
                    object : TypeToken<SVTCarTrackingRsp>() {}.type
                )

                // Responses for any other vin are ignored.
                if (data.vin == vin) {
                    // The first matching response confirms the start: step 2 also makes the
                    // pending timer's onFinish do nothing.
                    if (showToast) {
                        MyToasts.show(resources.getString(R.string.vehicle_track_success))
                        showToast = false
                        setNowStep(2)
                    }

                    // Latitude and longitude must both be present and non-zero before the marker
                    // is moved.
                    if (data.position?.latitude != null && data.position!!.longitude != null && data.position!!.latitude != 0.0 && data.position!!.longitude != 0.0) {
                        aMap.clear()
                        val latitude = data.position!!.latitude!!
                        val longitude = data.position!!.longitude!!
                        carLocation = LatLng(latitude, longitude)
                        findViewById<LinearLayout>(R.id.find_vehicle_btn).visibility = View.VISIBLE
                        addCarMarker(carLocation)
                        aMap.moveCamera(CameraUpdateFactory.changeLatLng(carLocation))
                    }
                }
            }

        }
    }

    /**
     * Clearing the map first keeps exactly one car marker on screen.
     */
    private fun addCarMarker(latLng: LatLng) {
        aMap.clear()
        aMap.addMarker(
            MarkerOptions().position(latLng).icon(
                BitmapDescriptorFactory.fromBitmap(
                    BitmapFactory.decodeResource(resources, R.mipmap.ic_map_vecicle)
                )
            )
        )

    }


    /**
     * The list has a single AMap entry; the callback receives the chosen label and routes it to
     * openMapNavi.
     */
    private fun showNaviDialog(latLng: LatLonPoint) {
        ShowBottomListDialog(
            this,
            listOf(Pair("高德地图", R.layout.item_map_navi)),
            getString(R.string.select_map_pls)
        ) {
            when (it) {
                "高德地图" -> openMapNavi(latLng)

            }

        }.show()
    }

    //打开高德地图
    private fun openMapNavi(latLng: LatLonPoint) {
        try {
            // gotoMap takes longitude before latitude.
            MapUtils.gotoMap(latLng.longitude, latLng.latitude, "")
        } catch (e: com.amap.api.maps.AMapException) {
            // When AMap navigation throws AMapException, falls back to AMapUtils.getLatestAMapApp.
            AMapUtils.getLatestAMapApp(applicationContext)
        }
    }

    /**
     * The right button stops tracking and resets nowStep to 0 before calling finish, so the
     * overridden finish closes the screen instead of showing this dialog again.
     */
    private fun showStopDialog(msg: Int) {
        ShowMessageDialog(this).setContent(msg).onLeftBtnClick {
            it.dismiss()
        }.onRightBtnClick {
            findVehicle(false)
            setNowStep(0)
            it.dismiss()
            finish()
        }.show()

    }

    /**
     * (0.0, 0.0) means "no fix yet" for both positions, and every check in this class compares
     * against it.
     */
    private var myLocation = LatLng(0.0, 0.0)
    private var carLocation = LatLng(0.0, 0.0)

    override fun onStart() {
        super.onStart()


    }

    /**
     * While tracking, closing is deferred to the stop confirmation; otherwise the "ota_update"
     * flag is written to SPUtils before the activity closes.
     */
    override fun finish() {
        if (nowStep == 2) {
            showStopDialog(R.string.stop_track_tip)
        } else {
            SPUtils.getInstance().put("ota_update", "ota_update")
            super.finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        findViewById<MapView>(R.id.find_map).onDestroy()
        // Cancelling stops onFinish from touching views or showing a toast after the activity is
        // gone.
        timer.cancel()
    }

    override fun onResume() {
        super.onResume()
        findViewById<MapView>(R.id.find_map).onResume()
        // Requests a fresh device location every time the screen comes back to the foreground.
        MapUtils.getLocation()
    }

    override fun onPause() {
        super.onPause()
        findViewById<MapView>(R.id.find_map).onPause()
    }

    override fun onSaveInstanceState(outState: Bundle, outPersistentState: PersistableBundle) {
        super.onSaveInstanceState(outState, outPersistentState)
        // Lets the MapView store its own state in the same bundle.
        findViewById<MapView>(R.id.find_map).onSaveInstanceState(outState)
    }
}
