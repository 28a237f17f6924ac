/*
 * Callback that hands the real-name status response to the view model's fetchAuthData.
 */
package com.jallaza.glinx.vehicle.vm

import com.jallaza.glinx.vehicle.data.response.RealNameStatusRsp

/**
 * 查询实名认证状态 - 成功处理函数
 *
 * @property viewModel ViewModel 实例
 */
class QueryAuthStatusSuccessHandler(
    private val viewModel: VehicleMainViewModel
) : (RealNameStatusRsp?) -> Unit {
    override fun invoke(rsp: RealNameStatusRsp?) {
        // A null response is assigned unchanged.
        viewModel.fetchAuthData.value = rsp
    }
}
