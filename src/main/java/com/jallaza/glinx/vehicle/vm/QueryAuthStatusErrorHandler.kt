package com.jallaza.glinx.vehicle.vm

/**
 * 查询实名认证状态 - 错误处理函数
 *
 * @property viewModel ViewModel 实例
 */
class QueryAuthStatusErrorHandler(
    private val viewModel: VehicleMainViewModel
) : (Throwable?) -> Unit {
    override fun invoke(e: Throwable?) {
        // The throwable may be null and is recorded on the shared holder unchanged.
        viewModel.fetchAuthData.setException(e)
    }
}
