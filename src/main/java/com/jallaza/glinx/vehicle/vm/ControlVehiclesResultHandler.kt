package com.jallaza.glinx.vehicle.vm

import com.cx.mvvm.bean.KResponse

/**
 * 控制车辆结果处理类
 * 用于处理车辆控制接口返回的 KResponse 数据
 */
class ControlVehiclesResultHandler(
    private val viewModel: VehicleMainViewModel
) : (KResponse<Any>) -> Unit {

    /**
     * 处理车辆控制结果
     * 仅提取响应中的 message 字段并设置到 ViewModel 中
     *
     * @param it 接口返回的响应体
     */
    override fun invoke(it: KResponse<Any>) {
        // 仅设置消息内容
        viewModel.controlVehicleData.value = it.message
    }
}
