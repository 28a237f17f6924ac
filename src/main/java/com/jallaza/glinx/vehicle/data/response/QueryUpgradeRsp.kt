package com.jallaza.glinx.vehicle.data.response

/**
 * OTA 升级查询结果。status 为状态码文本：109 有新包，112 前置条件拦截，113 正在升级，114 升级完成，
 * 115 升级失败，100 无升级
 */
class QueryUpgradeRsp {
    var vin: String? = null
    var taskCarId: String? = null
    /**
     * Compared as text, e.g. "109", not as a number.
     */
    var status: String? = null
    /** 升级进度 */
    var progress: Double? = null
    /** 未满足的升级前置条件 */
    var preconditions: List<String>? = null
    var vehVerExplain: VehVerExplain? = null

    /**
     * 升级包说明；默认空串，未下发时也可直接读取
     */
    class VehVerExplain {
        var title: String = ""
        var content: String = ""
    }
}
