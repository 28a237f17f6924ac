package com.jallaza.glinx.vehicle.vm

/**
 * 上报OTA状态 - 失败处理函数
 *
 * @property viewModel ViewModel 实例
 */
class UpdateOtaInformationFailureHandler(
    private val viewModel: VehicleMainViewModel
) : (String?) -> Unit {
    override fun invoke(s: String?) {
        // The message may be null; it goes to the same holder as successes.
        viewModel.updateStateData.setFailureMessage(s)
    }
}
