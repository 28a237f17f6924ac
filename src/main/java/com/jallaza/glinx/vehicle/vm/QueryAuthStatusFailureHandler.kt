package com.jallaza.glinx.vehicle.vm

/**
 * 查询实名认证状态 - 失败处理函数
 *
 * @property viewModel ViewModel 实例
 */
class QueryAuthStatusFailureHandler(
    private val viewModel: VehicleMainViewModel
) : (String?) -> Unit {
    override fun invoke(s: String?) {
        // The message may be null; it goes to the same holder as successes.
        viewModel.fetchAuthData.setFailureMessage(s)
    }
}
