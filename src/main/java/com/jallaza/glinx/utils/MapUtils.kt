/*
 * Gets one location fix from the AMap client after the location permission is granted and
 * publishes it through mapLocation. It also converts WGS-84 points to GCJ-02, measures
 * great-circle distances and opens a map app at a point. getLocation asks for permission and then
 * calls startLocation, which reuses a single lazily created client whose listener stops it after
 * each answer. Readers observe mapLocation or read its latest value. The conversion helpers depend
 * only on the point passed in.
 */
package com.jallaza.glinx.utils

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.lifecycle.MutableLiveData
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.maps.AMapException
import com.amap.api.maps.model.LatLng
import com.amap.api.services.core.LatLonPoint
import com.blankj.utilcode.constant.PermissionConstants
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.Utils
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * 定位、坐标转换与跳转地图
 */
object MapUtils {

    /**
     * 最近一次定位结果；定位失败时高德给出的经纬度为 0,0
     */
    @get:JvmName("mapLocationLiveData")
    val mapLocation = MutableLiveData<AMapLocation>()

    /**
     * Returns the same LiveData object as mapLocation, for callers that use a getter.
     */
    fun getMapLocation(): MutableLiveData<AMapLocation> = mapLocation

    /**
     * Created by the first startLocation call and kept for every later one.
     */
    private var locationClient: AMapLocationClient? = null

    /**
     * 申请定位权限，获准后定位一次，结果发到 mapLocation；权限结果另外交给 callback
     */
    fun getLocation(callback: PermissionUtils.FullCallback? = null) {
        PermissionUtils.permission(PermissionConstants.LOCATION)
            .callback(object : PermissionUtils.FullCallback {
                override fun onGranted(permissionsGranted: MutableList<String>) {
                    // Location starts before the caller's own onGranted runs.
                    startLocation()
                    callback?.onGranted(permissionsGranted)
                }

                override fun onDenied(
                    permissionsDeniedForever: MutableList<String>,
                    permissionsDenied: MutableList<String>
                ) {
                    callback?.onDenied(permissionsDeniedForever, permissionsDenied)
                }
            })
            .request()
    }

    /**
     * One fix per call: the client stops after its first answer, failed or not.
     */
    private fun startLocation() {
        // The listener is attached only when the client is created, so later calls just restart
        // the same client.
        val client = locationClient ?: AMapLocationClient(Utils.getApp()).also { client ->
            client.setLocationListener { location ->
                client.stopLocation()
                // postValue can be called from any thread and delivers the fix to observers on the
                // main thread.
                mapLocation.postValue(location)
            }
            locationClient = client
        }
        client.startLocation()
    }

    /**
     * Great-circle distance in whole metres, e.g. about 1113 between (39.90, 116.40) and
     * (39.91, 116.40).
     */
    fun getLocationDistance(start: LatLonPoint, end: LatLonPoint): Int {
        val lat1 = Math.toRadians(start.latitude)
        val lat2 = Math.toRadians(end.latitude)
        val dLat = lat2 - lat1
        val dLng = Math.toRadians(end.longitude - start.longitude)
        // Haversine term h; the distance is 2R times asin of the square root of h. Example: 0.01
        // degrees of longitude on the equator gives about 1111 m.
        val h = sin(dLat / 2) * sin(dLat / 2) + cos(lat1) * cos(lat2) * sin(dLng / 2) * sin(dLng / 2)
        // toInt truncates, so fractions of a metre are dropped.
        return (2 * EARTH_RADIUS * asin(sqrt(h))).toInt()
    }

    /**
     * 车辆上报的 WGS-84 坐标转成高德使用的 GCJ-02 坐标
     */
    fun wg84ToGCJ02(context: Context, latLng: LatLng): LatLonPoint {
        val gcj = wg84ToGCJ02LatLng(context, latLng)
        return LatLonPoint(gcj.latitude, gcj.longitude)
    }

    /**
     * The standard GCJ-02 offset; points outside China are returned unchanged.
     */
    fun wg84ToGCJ02LatLng(context: Context, latLng: LatLng): LatLng {
        val lat = latLng.latitude
        val lng = latLng.longitude
        // Outside the box checked by outOfChina, the point comes back as a new LatLng with the
        // same coordinates.
        if (outOfChina(lat, lng)) return LatLng(lat, lng)
        // The offsets are computed from the point's distance in degrees from longitude 105 and
        // latitude 35.
        var dLat = transformLat(lng - 105.0, lat - 35.0)
        var dLng = transformLng(lng - 105.0, lat - 35.0)
        val radLat = lat / 180.0 * PI
        var magic = sin(radLat)
        magic = 1 - EE * magic * magic
        val sqrtMagic = sqrt(magic)
        // The raw offsets are turned into degrees using the ellipsoid's meridian and parallel
        // radii at this latitude.
        dLat = dLat * 180.0 / (A * (1 - EE) / (magic * sqrtMagic) * PI)
        dLng = dLng * 180.0 / (A / sqrtMagic * cos(radLat) * PI)
        return LatLng(lat + dLat, lng + dLng)
    }

    /**
     * 打开地图应用查看该点（高德坐标）。没有能打开 geo: 地址的应用时抛出 AMapException，
     * 调用方据此引导下载高德地图。
     */
    fun gotoMap(longitude: Double, latitude: Double, address: String) {
        // The URI puts latitude first although the parameters take longitude first. Example:
        // (116.4, 39.9, "A B") gives geo:39.9,116.4?q=39.9,116.4(A%20B).
        val uri = Uri.parse("geo:$latitude,$longitude?q=$latitude,$longitude(${Uri.encode(address)})")
        // NEW_TASK is required because the activity is started from the Application context rather
        // than from an Activity.
        val intent = Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            Utils.getApp().startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // The failure is rethrown as AMapException carrying the text of the original
            // exception.
            throw AMapException(e.toString())
        }
    }

    /**
     * A plain latitude and longitude rectangle; points lying exactly on its edges count as inside.
     */
    private fun outOfChina(lat: Double, lng: Double): Boolean =
        lng < 72.004 || lng > 137.8347 || lat < 0.8293 || lat > 55.8271

    private fun transformLat(x: Double, y: Double): Double {
        // transformLat and transformLng are fixed series of polynomial and sine terms in x and y.
        // Every coefficient must stay as written for the results to match GCJ-02.
        var ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * sqrt(abs(x))
        ret += (20.0 * sin(6.0 * x * PI) + 20.0 * sin(2.0 * x * PI)) * 2.0 / 3.0
        ret += (20.0 * sin(y * PI) + 40.0 * sin(y / 3.0 * PI)) * 2.0 / 3.0
        ret += (160.0 * sin(y / 12.0 * PI) + 320 * sin(y * PI / 30.0)) * 2.0 / 3.0
        return ret
    }

    private fun transformLng(x: Double, y: Double): Double {
        var ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * sqrt(abs(x))
        ret += (20.0 * sin(6.0 * x * PI) + 20.0 * sin(2.0 * x * PI)) * 2.0 / 3.0
        ret += (20.0 * sin(x * PI) + 40.0 * sin(x / 3.0 * PI)) * 2.0 / 3.0
        ret += (150.0 * sin(x / 12.0 * PI) + 300.0 * sin(x / 30.0 * PI)) * 2.0 / 3.0
        return ret
    }

    private const val EARTH_RADIUS = 6371000.0

    // Krasovsky 1940 ellipsoid used by GCJ-02
    private const val A = 6378245.0
    private const val EE = 0.00669342162296594323
}
