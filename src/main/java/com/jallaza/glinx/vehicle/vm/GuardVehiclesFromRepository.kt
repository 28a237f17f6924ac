/*
 * Forwards the request body to repository.guardVehicles and returns its untyped KResponse<Any>
 * unchecked.
 */
package com.jallaza.glinx.vehicle.vm

import com.cx.mvvm.bean.KResponse
import okhttp3.RequestBody

internal suspend fun VehicleMainViewModel.guardVehiclesFromRepository(paramBody: RequestBody): KResponse<Any> {
    return repository.guardVehicles(paramBody)
}
