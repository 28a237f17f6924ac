package com.jallaza.glinx.vehicle.vm

/**
 * 控制车辆异常处理类
 * 用于处理车辆控制过程中发生的异常错误
 */
class ControlVehiclesExceptionHandler(
    private val viewModel: VehicleMainViewModel
) : (Throwable?) -> Unit {

    /**
     * 当接口请求发生异常时，该方法将被调用
     * 通过 ViewModel 将错误信息传递给 UI 层进行处理
     *
     * @param throwable 异常错误信息对象
     */
    override fun invoke(throwable: Throwable?) {
        // The throwable may be null. It shares controlVehicleData with the success and result
        // handlers.
        viewModel.controlVehicleData.setException(throwable)
    }
}
