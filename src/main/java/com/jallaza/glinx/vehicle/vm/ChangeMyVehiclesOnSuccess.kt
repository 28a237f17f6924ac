/*
 * Success callback that stores the returned vehicle list, even an empty one, as
 * vehicleMyListData's value.
 */
package com.jallaza.glinx.vehicle.vm

import com.jallaza.glinx.vehicle.data.response.VehicleListRsp

//请求成功
class ChangeMyVehiclesOnSuccess(private val viewModel: VehicleMainViewModel) : Function1<List<VehicleListRsp>, Unit> {

    override fun invoke(t:  List<VehicleListRsp>) {
        viewModel.vehicleMyListData.value = (t)

    }
}
