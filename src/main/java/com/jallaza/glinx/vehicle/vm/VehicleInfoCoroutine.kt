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

/**
 * Loads the fleet's vehicle list, then starts one reverse-geocode lookup per vehicle whose results
 * arrive later through VehicleInfoGeocodeListener.
 */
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
    // Empty key, empty vehicleType and type -1 mean "no filter", so those fields are left out of
    // the request.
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
    // Only a "200" code updates the list; any other code leaves vehicleInfo unchanged.
    val kResponse = async { VehicleInfoRequest(vm, requestBody)() }.await()
    if (kResponse.code == "200") {
        //车列表
        val vehicleInfo = kResponse.data as MutableList<CarFleetVehicleInfo>?
        if (vehicleInfo == null) {
            // Null and empty results both publish an empty list, so observers still get an update.
            vm.vehicleInfo.value = emptyList()
        }
        if (vehicleInfo != null) {
            if (vehicleInfo.isEmpty()) {
                vm.vehicleInfo.value = emptyList()
            }
            // A non-empty list is not published here; each listener receives the shared list and
            // its index.
            vehicleInfo.forEachIndexed { index, it ->
                val ctx = BaseApplication.applicationContext
                val geocoderSearch = GeocodeSearch(ctx)
                // Both gcjLat and gcjLng must be non-null, or this throws and stops the remaining
                // lookups.
                val wg84ToGCJ02 = MapUtils.wg84ToGCJ02(
                    BaseApplication.applicationContext as Context,
                    LatLng(it.gcjLat!!, it.gcjLng!!)
                )
                // 500f is the search radius around the converted point.
                val regeocodeQuery =
                    RegeocodeQuery(wg84ToGCJ02, 500f, GeocodeSearch.GPS)
                geocoderSearch.setOnGeocodeSearchListener(
                    VehicleInfoGeocodeListener(
                        vehicleInfo,
                        index,
                        vm
                    )
                )
                geocoderSearch.getFromLocationAsyn(regeocodeQuery)
            }
        }
    }
}
