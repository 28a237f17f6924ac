/*
 * Builds a JSON vehicle-list query from the fleet id, the stored userUUID and any given filters,
 * posts it through VehicleInfoRequest and, on code "200", starts a reverse-geocode lookup for each
 * vehicle. A null or empty list publishes an empty list to vm.vehicleInfo at once. Each vehicle
 * with coordinates gets its own GeocodeSearch and a VehicleInfoGeocodeListener holding the list
 * and that vehicle's index. Any other response code leaves vm.vehicleInfo untouched.
 */
package com.jallaza.glinx.vehicle.vm

import android.content.Context
import com.amap.api.maps.model.LatLng
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeQuery
import com.blankj.utilcode.util.SPUtils
import com.jallaza.glinx.BaseApplication
import com.jallaza.glinx.utils.MapUtils
import com.jallaza.glinx.vehicle.data.response.CarFleetVehicleInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import okhttp3.MediaType
import okhttp3.RequestBody
import org.json.JSONObject

internal suspend fun CoroutineScope.vehicleInfoCoroutine(
    vm: CarListViewModel,
    fleetId: String?,
    key: String,
    vehicleType: String,
    type: Int
) {
    val jsonObject = JSONObject()
    jsonObject.put("tenantId", fleetId)
    jsonObject.put("userId", SPUtils.getInstance().getString("userUUID", ""))
    // An empty key or vehicleType and a type of -1 mean no filter, so the field is left out of the
    // body.
    if (key.isNotEmpty()) {
        jsonObject.put("key", key)
    }
    if (vehicleType.isNotEmpty()) {
        jsonObject.put("vehicleType", vehicleType)
    }
    if (type != -1) {
        jsonObject.put("type", type)
    }
    val requestBody = RequestBody.create(
        MediaType.parse("application/json;charset=UTF-8"),
        jsonObject.toString()
    )
    // Awaiting right after async just suspends here until the response arrives.
    val kResponse = async { VehicleInfoRequest(vm, requestBody)() }.await()
    if (kResponse.code == "200") {
        //车列表
        val vehicleInfo = kResponse.data as MutableList<CarFleetVehicleInfo>?
        if (vehicleInfo == null) {
            vm.vehicleInfo.value = emptyList()
        }
        if (vehicleInfo != null) {
            if (vehicleInfo.isEmpty()) {
                vm.vehicleInfo.value = emptyList()
            }
            vehicleInfo.forEachIndexed { index, it ->
                val ctx = BaseApplication.applicationContext
                // A fresh GeocodeSearch per vehicle keeps each listener tied to one index.
                val geocoderSearch = GeocodeSearch(ctx)
                // A vehicle without both gcjLat and gcjLng is skipped; the remaining lookups still
                // run, and a skipped last vehicle publishes the list itself.
                val lat = it.gcjLat
                val lng = it.gcjLng
                if (lat == null || lng == null) {
                    if (index == vehicleInfo.size - 1) vm.vehicleInfo.value = vehicleInfo
                    return@forEachIndexed
                }
                val wg84ToGCJ02 = MapUtils.wg84ToGCJ02(
                    BaseApplication.applicationContext as Context,
                    LatLng(lat, lng)
                )
                val regeocodeQuery =
                    RegeocodeQuery(wg84ToGCJ02, 500f, GeocodeSearch.AMAP)
                geocoderSearch.setOnGeocodeSearchListener(
                    VehicleInfoGeocodeListener(
                        vehicleInfo,
                        index,
                        vm
                    )
                )
                // Returns at once; the result reaches the listener later, possibly after this
                // function has returned.
                geocoderSearch.getFromLocationAsyn(regeocodeQuery)
            }
        }
    }
}
