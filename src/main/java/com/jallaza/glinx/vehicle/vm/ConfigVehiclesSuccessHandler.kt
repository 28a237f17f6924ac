/*
 * Stores a successful configVehicles response on the view model's configVehicleData holder.
 */
package com.jallaza.glinx.vehicle.vm

import com.jallaza.glinx.vehicle.data.response.ConfigVehicleRsp

/**
 * 配置车辆成功处理类
 * 用于处理车辆配置接口返回成功的逻辑
 */
class ConfigVehiclesSuccessHandler(
    private val viewModel: VehicleMainViewModel
) : (ConfigVehicleRsp?) -> Unit {

    /**
     * 处理配置车辆成功回调
     * 将成功返回的车辆配置响应数据设置给 ViewModel
     *
     * @param rsp 车辆配置响应数据
     */
    override fun invoke(rsp: ConfigVehicleRsp?) {
        // A null response is assigned as-is, replacing any earlier value.
        viewModel.configVehicleData.value = rsp
    }
}
