package com.jallaza.glinx.vehicle.vm

/**
 * 配置车辆失败处理类
 * 用于处理车辆配置接口返回失败的逻辑
 */
class ConfigVehiclesFailureHandler(
    private val viewModel: VehicleMainViewModel
) : (String?) -> Unit {

    /**
     * 处理配置车辆失败回调
     * 将错误信息通过 ViewModel 设置给 UI 层
     *
     * @param message 失败时的消息内容
     */
    override fun invoke(message: String?) {
        // The message may be null, and it is forwarded as is.
        viewModel.configVehicleData.setFailureMessage(message)
    }
}
