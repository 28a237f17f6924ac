package com.jallaza.glinx.vehicle.data.response

/**
 * 远程控制结果；status 为 "SUCCESS" 表示指令执行成功，其余为失败
 */
class VehicleControlRsp {
    /**
     * Any other value, null included, counts as failure.
     */
    var status: String? = null
}
