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
        // Publishes the whole list only when the last index answers; earlier entries may still be
        // unfilled if replies arrive out of order.
        if (index == data.size - 1) {
            model.vehicleInfo.value = data
        }
    }
    override fun onGeocodeSearched(result: GeocodeResult?, rCode: Int) {}
}
