/*
 * Holds one tracking report for a vehicle: VIN, time, consumption and distance since the last
 * waypoint, position, heading, speed and odometer. Every field is nullable, so readers must handle
 * absent values.
 */
package com.jallaza.glinx.vehicle.data.response

class SVTCarTrackingRsp {
    /**
     * Starts as false rather than null, unlike the other fields, though null can still be
     * assigned.
     */
    var isSVT: Boolean? = false
    /**
     * 车辆VIN
     */
    var vin: String? = null

    /**
     * 系统时间，秒
     */
    var systemTime: Int? = null


    /**
     * 持续连接后最后一个位置到当前位置的燃油消耗，以L/100公里为单位
     */
    var fuelConsumptionSinceLastWaypoint: Int? = null


    /**
     * 持续连接后最后一个位置到当前位置的行驶公里数
     */
    var travelDistanceSinceLastWaypoint: Int? = null

    /**
     * 自车辆连接后的电力再生，单位为千瓦时*（1/10），只对电动・汽车有效）
     */
    var electricRegenerationSinceLastSample: Int? = null


    /**
     * 自车辆连接后的电力消耗，
     */
    var electricConsumptionSinceLastSample: Int? = null


    /**
     * 车辆位置
     */
    var position: Position? = null

    /**
     * 行驶方向，单位为度，北为0度，顺时针为正方向
     */
    var direction:Int? = null

    /**
     * 行驶速度，单位为km/h
     */
    var speed: Int? = null

    /**
     * 仪表值，单位为km
     */
    var odometer: Int? = null

    /**
     * A coordinate pair in which either value can be null on its own.
     */
    class Position {
        /**
         * 经度
         */
        var longitude: Double? = null
        /**
         * 纬度
         */
        var latitude: Double? = null


    }

}
