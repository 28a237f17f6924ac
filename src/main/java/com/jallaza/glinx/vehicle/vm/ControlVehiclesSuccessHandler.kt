package com.jallaza.glinx.vehicle.vm

/**
 * 控制车辆成功处理类
 * 用于处理车辆控制接口返回成功的逻辑
 */
class ControlVehiclesSuccessHandler(
    private val viewModel: VehicleMainViewModel
) : (Any?) -> Unit {

    /**
     * 处理车辆控制成功回调
     * 将控制接口的响应结果设置给 ViewModel
     *
     * @param rsp 接口响应对象
     */
    override fun invoke(rsp: Any?) {
        // The result handler writes only the message into this same field, so its value type
        // depends on which handler ran last.
        viewModel.controlVehicleData.value = rsp
    }
}
