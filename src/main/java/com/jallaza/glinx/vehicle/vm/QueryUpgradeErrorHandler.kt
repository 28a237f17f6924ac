package com.jallaza.glinx.vehicle.vm

/**
 * 检查升级 - 错误处理函数
 *
 * @property viewModel ViewModel 实例
 */
class QueryUpgradeErrorHandler(
    private val viewModel: VehicleMainViewModel
) : (Throwable?) -> Unit {
    override fun invoke(e: Throwable?) {
        // The throwable may be null and is recorded on the shared holder unchanged.
        viewModel.queryUpgradeData.setException(e)
    }
}
