/*
 * A fixed table of codes "5000" through "5008" and their texts, and getKeys returns the codes in
 * declared order.
 */
package com.jallaza.glinx.common.view.data.data

object UpdateError {
    private val ErrorList = mapOf(
        "5000" to "电源模式处于ON档", "5001" to "档位处于P、N档", "5002" to "车辆处于静止状态",
        "5003" to "蓄电池电压满足升级需求", "5004" to "手刹处于拉起状态", "5005" to "车辆非充电状态",
        "5006" to "车辆非高压状态", "5007" to "未执行其他远程任务", "5008" to "其他状态"
    )

    /**
     * Unknown codes give an empty string.
     */
    fun getValue(key: String) = ErrorList[key] ?: ""

    fun getKeys() = ErrorList.keys.toList()
}
