package com.jallaza.glinx.vehicle.vm

/**
 * 控制车辆失败处理类
 * 用于处理车辆控制接口返回失败的情况
 */
class ControlVehiclesFailureHandler(
    private val viewModel: VehicleMainViewModel
) : (String?) -> Unit {

    /**
     * 处理车辆控制失败回调
     * 将错误信息设置到 ViewModel 中
     *
     * @param message 错误消息字符串
     */
    override fun invoke(message: String?) {
        // The message may be null, and it is forwarded unchanged.
        viewModel.controlVehicleData.setFailureMessage(message)
    }
}
