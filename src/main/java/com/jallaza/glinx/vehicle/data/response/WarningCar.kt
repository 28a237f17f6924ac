package com.jallaza.glinx.vehicle.data.response

/**
 * Because every field is a constructor var, equals and hashCode include isSelected and address, so
 * toggling selection changes equality, and mutating an instance held in a HashSet or map key
 * breaks lookup. Both defaulted fields may be omitted when constructing.
 */
data class WarningCar(
    var acc: Int, //ACC
    var direct: Int, //方向
    var forewardCount: Int,
    var speed: Int, //速度
    var gcjLng: Double, //高德经纬度
    var carPlate: String, //车牌号
    var rollerStatus: Int,
    var carCode: String, //车辆代号
    var dynamicLoad: Double, //动载荷
    var gcjLat: Double, //高德经纬度-纬度
    var remainderEnergyConsumption: Double, //剩余油度
    var alarm: Int,//预警类型
    var offlineTime: Int, //离线时长
    var vin: String,
    var comId: String, //公司id
    var dayStartMile: Int, //当天起始里码
    var lat: Double, //实时纬度
    var driver: String, //司机名称
    var hkmEnergyConsumption: Double, //百公里油(电)耗
    var energyConsumption: Double,  //油度(或电度)
    var lng: Double,  //实时经度
    var reverseCount: Int, //倒车预警次数
    var starNumber: Int,
    var totalMile: Double, //总里程
    var starStatus: Int,
    var tenantId: String, //租户id
    var online: Int, //在线状态
    var time: Int, //时间戳
    var contactPhone: String,//联系电话
    var varstatus: Int,
    var address: String = "",  //地址
    var isSelected: Boolean = false,//是否选中
)
