/*
 * Records a thrown error on the view model's vehicleMyListData holder.
 */
package com.jallaza.glinx.vehicle.vm

/**
 * 修改我的车辆异常处理委托类
 */
class ChangeMyVehiclesExceptionHandler(
    private val viewModel: VehicleMainViewModel
) : (Throwable?) -> Unit {

    /**
     * A null throwable is passed through unchanged.
     */
    override fun invoke(e: Throwable?) {
        // 设置异常到数据容器
        viewModel.vehicleMyListData.setException(e)
    }
}
