package com.jallaza.glinx.vehicle.vm

import com.cx.mvvm.bean.KResponse

/**
 * 上报OTA状态 - 成功处理函数
 *
 * @property viewModel ViewModel 实例
 */
class UpdateOtaInformationSuccessHandler(
    private val viewModel: VehicleMainViewModel
) : (KResponse<Any>) -> Unit {
    override fun invoke(it: KResponse<Any>) {
        // Stores the server's message, which the update page shows.
        viewModel.updateStateData.value = it.message
    }
}
