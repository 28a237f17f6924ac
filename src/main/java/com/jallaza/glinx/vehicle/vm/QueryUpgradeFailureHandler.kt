package com.jallaza.glinx.vehicle.vm

/**
 * 检查升级 - 失败处理函数
 *
 * @property viewModel ViewModel 实例
 */
class QueryUpgradeFailureHandler(
    private val viewModel: VehicleMainViewModel
) : (String?) -> Unit {
    override fun invoke(s: String?) {
        // The message may be null; it goes to the same holder as successes.
        viewModel.queryUpgradeData.setFailureMessage(s)
    }
}
