/*
 * Callback that hands the upgrade-check response to the view model's queryUpgradeData.
 */
package com.jallaza.glinx.vehicle.vm

import com.jallaza.glinx.vehicle.data.response.QueryUpgradeRsp

/**
 * 检查升级 - 成功处理函数
 *
 * @property viewModel ViewModel 实例
 */
class QueryUpgradeSuccessHandler(
    private val viewModel: VehicleMainViewModel
) : (QueryUpgradeRsp?) -> Unit {
    override fun invoke(rsp: QueryUpgradeRsp?) {
        // A null response is assigned unchanged.
        viewModel.queryUpgradeData.value = rsp
    }
}
