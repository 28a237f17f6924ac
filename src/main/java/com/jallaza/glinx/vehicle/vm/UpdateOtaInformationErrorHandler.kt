package com.jallaza.glinx.vehicle.vm

/**
 * 上报OTA状态 - 错误处理函数
 *
 * @property viewModel ViewModel 实例
 */
class UpdateOtaInformationErrorHandler(
    private val viewModel: VehicleMainViewModel
) : (Throwable?) -> Unit {
    override fun invoke(e: Throwable?) {
        // The throwable may be null and is recorded on the shared holder unchanged.
        viewModel.updateStateData.setException(e)
    }
}
