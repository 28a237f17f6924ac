package com.jallaza.glinx.vehicle.vm

/**
 * 修改车辆失败处理类
 * 用于处理修改车辆接口返回失败响应的逻辑
 */
class ChangeVehiclesFailureHandler(
    private val viewModel: VehicleMainViewModel
) : (String?) -> Unit {

    /**
     * 处理修改车辆失败回调
     * 将请求错误信息设置给 ViewModel
     *
     * @param message 失败时的消息内容
     */
    override fun invoke(message: String?) {
        // The message may be null, and it is passed on unchanged.
        viewModel.vehicleListData.setFailureMessage(message)
    }
}
