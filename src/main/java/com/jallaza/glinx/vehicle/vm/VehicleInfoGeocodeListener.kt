package com.jallaza.glinx.vehicle.vm

import com.amap.api.services.geocoder.GeocodeResult
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeResult
import com.jallaza.glinx.vehicle.data.response.CarFleetVehicleInfo

/**
 * Fills the address of one list entry from a reverse-geocode result; one listener per index.
 */
class VehicleInfoGeocodeListener(
    private val data: MutableList<CarFleetVehicleInfo>,
    private val index: Int,
    private val model: CarListViewModel
): GeocodeSearch.OnGeocodeSearchListener {
    override fun onRegeocodeSearched(res: RegeocodeResult?, rCode: Int) {
        // Null result leaves the address null rather than failing.
        data[index].address = res?.regeocodeAddress?.formatAddress
        // Every reply publishes the whole list, so an address that arrives after the last index
        // has answered is still shown.
        model.vehicleInfo.value = data
    }
    override fun onGeocodeSearched(result: GeocodeResult?, rCode: Int) {}
}
