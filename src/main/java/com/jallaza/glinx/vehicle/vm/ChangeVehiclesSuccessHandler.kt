package com.jallaza.glinx.vehicle.vm

import com.jallaza.glinx.vehicle.data.response.VehicleListRsp

/**
 * 修改车辆成功处理类
 * 用于处理修改车辆接口返回成功的逻辑
 */
class ChangeVehiclesSuccessHandler(
    private val viewModel: VehicleMainViewModel
) : (List<VehicleListRsp>?) -> Unit {

    /**
     * 处理修改车辆成功回调
     * 将返回的车辆列表数据设置到 ViewModel 中
     *
     * @param rsp 车辆列表响应数据
     */
    override fun invoke(rsp: List<VehicleListRsp>?) {
        // A null response is stored as is, so observers must handle a null list as well as an
        // empty one.
        viewModel.vehicleListData.value = rsp
    }
}
