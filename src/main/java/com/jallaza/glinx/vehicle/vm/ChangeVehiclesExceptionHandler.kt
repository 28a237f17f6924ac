package com.jallaza.glinx.vehicle.vm

/**
 * 修改车辆异常处理类
 * 用于处理修改车辆接口请求过程中发生的异常错误逻辑
 */
class ChangeVehiclesExceptionHandler(
    private val viewModel: VehicleMainViewModel
) : (Throwable?) -> Unit {

    /**
     * 当接口请求发生异常时，该方法将被调用
     * 通过 ViewModel 将错误信息传递给 UI 层进行处理
     *
     * @param throwable 异常错误信息对象
     */
    override fun invoke(throwable: Throwable?) {
        // The throwable may be null. It goes to the same container as success and failure, so the
        // latest call wins.
        viewModel.vehicleListData.setException(throwable)
    }
}
