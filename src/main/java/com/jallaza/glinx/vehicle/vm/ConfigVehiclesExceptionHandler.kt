package com.jallaza.glinx.vehicle.vm

/**
 * 配置车辆异常处理类
 * 用于处理车辆配置接口请求过程中发生的异常错误逻辑
 */
class ConfigVehiclesExceptionHandler(
    private val viewModel: VehicleMainViewModel
) : (Throwable?) -> Unit {

    /**
     * 当接口请求发生异常时，该方法将被调用
     * 用于将异常信息传递给 ViewModel
     *
     * @param throwable 异常错误信息对象
     */
    override fun invoke(throwable: Throwable?) {
        // This shares configVehicleData with the success and failure handlers, so each call
        // replaces the previous state.
        viewModel.configVehicleData.setException(throwable)
    }
}
