package com.jallaza.glinx.vehicle.data.response

import java.io.Serializable

/**
 * 车队车辆信息
 */
data class CarFleetVehicleInfo(
    /**
     * 点火状态：0------熄火，1-----点火
     */
    var acc: Int? = 0,
    /**
     * 平均电耗
     */
    var hkmEnergyConsumption: Double? = 0.0,

    /**
     * 气泡消耗
     */
    var energyConsumption: Double? = 0.0,

    var lng: Double? = 0.0,
    /**
     * 前进状态：0-----停，1-前进（这个信号取的是反向档空档信号）
     */
    var direct: Int? = 0,
    var forewardCount: Int? = 0,
    var reverseCount: Int? = 0,
    var starNumber: Int? = 0,
    var totalMile: Double? = 0.0,
    var speed: String? = "",
    /**
     * 热车状态：0-----已冷车，1----已热车
     */
    var starStatus: Int? = 0,

    var gcjLng: Double? = 0.0,
    var rollerStatus: Int? = 0,
    /**
     * 负载
     */
    var dynamicLoad: Double? = 0.0,
    /**
     * 高德的经纬度
     */
    var gcjLat: Double? = 0.0,
    /**
     * 续航里程
     */
    var remainderEnergyConsumption: Double? = 0.0,
    var alarm: Int? = 0,
    var online: Int? = 0,
    var offlineTime: Long? = 0L,
    var vin: String? = "",
    var cameras: String? = "",
    var time: Long? = 0L,
    var dayStartMile: Int? = 0,
    var lat: Double? = 0.0,
    /**
     * 车辆状态：0-----行驶，1----启停（车速为0，且点火）
     */
    var status: Int? = 0,
    /**
     * 车牌号
     */
    var carPlate: String? = "",
    /**
     * 旅程起点
     */
    var address: String? = "",
    /**
     * 司机
     */
    var driver: String? = ""
) : Serializable
