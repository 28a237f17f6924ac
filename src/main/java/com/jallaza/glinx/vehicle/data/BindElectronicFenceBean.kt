package com.jallaza.glinx.vehicle.data

/**
 * 电子围栏绑定车辆和解绑车列表数据
 *
 */
data class BindElectronicFenceBean(
    var fenceUUID: String,
    var userId: String,
    var vins: List<String>
)
