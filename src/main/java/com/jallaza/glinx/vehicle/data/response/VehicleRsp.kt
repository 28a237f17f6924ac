/*
 * Holds one vehicle-condition snapshot as a tree of mutable holder classes with no behavior.
 * VehicleRsp wraps a single VehicleConditionBean, whose nested fields point to the smaller status
 * classes below. Fields with non-null types start at 0, "" or false, and nullable ones start at
 * null.
 */
package com.jallaza.glinx.vehicle.data.response

class VehicleRsp {

    /**
     * Stays null until assigned, so every read through it needs a null check or safe call.
     */
    var vehicleCondition: VehicleConditionBean? = null

    /**
     * For non-null fields, a value that was never set reads the same as a real 0, "" or false.
     * Only the nullable fields can show that a value is absent.
     */
    class VehicleConditionBean {
        /**
         * The type is inferred as String from the empty default.
         */
        var vin = ""
        var uuid: String = ""
        /**
         * Speed has three separate fields: avgSpeed here as Int, speed below as Float, and
         * LocationBean.speed as Int. Nothing in this class keeps them in step.
         */
        var avgSpeed: Int = 0  //车速
        var averPowerConsumption: Float = 0f  //平均电耗
        var electricVehicleStatus: ElectricVehicleStatus? = null  //电动汽车特有状态
        var mileage: Float = 0f    // 续航
        var totalMileage: Float? = null    // 总里程
        var fuelLevel: Float? = null  // 燃油油量
        var fuelLevelStatus: String = ""  //燃油电量状态
        var imageUrl: String = ""   //车辆图片
        var powerStatus: Boolean = false   //火磨状态
        var soc: Float? = null  //电池电量
        var sunroofStatus: Int? = null  // 天窗状态
        var aveFuelConsumption: Float? = null //平均油耗
        var pm25Status: String = "" //pm2.5
        var interiorPM25: Int = 0 //车内pm2.5
        var soh: Float = 0f      //电池健康度
        var ready: Boolean? = null // 车辆是否就绪
        var runningMode: RunningMode? = null
        var chargeVoltage: Int = 0 //充电电压
        var chargingCount: Int = 0 //充电次数
        /**
         * This Int field has no link to the String chargeStatus, the Int chargingStatus, or
         * ElectricVehicleStatus.isCharging. Each one is set and read on its own.
         */
        var chargeState: Int = 0 //充电状态
        var engineHoodOpenStatus: Boolean = false//引擎盖状态
        var seatHeat: SeatHeat? = null //座椅加热状态
        var runMode: Int = 0 //运行模式
        var speed: Float = 0f //速度
        var sunroofOpenStatus: String = "" //天窗信号
        var bulbStatus: Boolean = false //大灯状态
        var externalDischargeState: Int? = null //车辆放电状态
        var obdStatus: Int = 0 //行车
        var preClimateActive: Boolean = false //预空调状态
        var winStatus: WinStatus? = null //车窗状态
        var rideStatus: String = "" //行车状态
        var chargeStatus: String = "" //充电状态
        var svtStatus: String = "" //svt状态
        var tfStatus: String = "" //tf状态
        var powerUpStatus: String = "" //车辆上电异常状态
        var powerDownStatus: String = "" //车辆断电状态
        var distanceToEmpty: Float? = null //剩余续航里程
        var distanceToEmptyOnBatteryOnly: Float? = null //电池续航里程
        var smallBatteryStatus: Int? = null //小电池值
        /**
         * Coordinates exist in two places, here and in location below. The two objects have no tie
         * to each other, so one can be null while the other is filled.
         */
        var locationBean: LocationBean? = null // 车辆定位信息
        var tireStatus: List<TpmsDataBean>? = null //轮胎信息
        /**
         * Unlike chargingCount, this field is nullable, so a missing value stays null rather than
         * 0.
         */
        var cumulativeChargTimes: Int? = null //累积充电次数	INT
        var actualOilPressure: Int? = null //实际机油压力	INT
        var actualWaterTemperature: Float? = null //实际冷却液温度(℃)
        var airConditionStatus: AirConditionStatus? = null //空调信息
        /**
         * Declared nullable but starts at 0, so it is null only when null is assigned to it
         * explicitly.
         */
        var centralLockingStatus: Int? = 0 //车门状态	INT
        /**
         * The type is inferred as a non-null Int from the literal 0.
         */
        var chargingStatus = 0  //充电枪连接状态
        var isPluggedIn: Int = 0 //充电线是否连接
        var terminalConnect: Boolean = false //终端连接状态
        var controlPowerStatus: String = "" //控制单元供电状态
        var doorLockStatus: DoorLockStatus? = null //门锁状态
        var doorOpenStatus: DoorOpenStatus? = null //门状态
        var exteriorPM25: String = "" //车外pm2.5
        var fuelPercentage: Float? = null //燃油百分比
        var location: Location? = null //定位信息
        var powerMode: String = "" //车辆电源模式
        var preChargeStatus: PreChargeStatus? = null //预约充电状态
        var tyrePressure: TyrePressure? = null //胎压信息
        var tyrePreWarning: TyrePreWarning? = null //胎压预警信息
        var trunkOpenStatus: String = "" //后备箱状态
        var trunkStatus: Int? = null //后备箱状态	INT
        var vehicleStatus: Int = 0 //车辆状态	INT
        var alcoholConcentration: String = "" //该值有效时，其他酒驾检测数据才生效
    }

    /**
     * Reached only through VehicleConditionBean.electricVehicleStatus, which may be null.
     */
    class ElectricVehicleStatus {
        var chargeCurrent: Int = 0     //充电电流
        var chargeLevel: Int = 0     //充电电平状态
        var isCharging: Boolean = false     //是否正在充电
        var timeToFullyCharged: Int = 0   //充满电需要时间
    }

    class TyrePreWarning {
        var tyrePreWarningDriver: String = ""
        var tyrePreWarningDriverRear: String = ""
        var tyrePreWarningPassenger: String = ""
        var tyrePreWarningPassengerRear: String = ""
    }

    class TyrePressure {
        var tyreStatusDriver: Int = 0
        var tyreStatusDriverRear: Int = 0
        var tyreStatusPassenger: Int = 0
        var tyreStatusPassengerRear: Int = 0
    }

    class PreChargeStatus {
        var chargeLevel: Int = 0
        var timeToFullyCharged: Int = 0
        var scheduleTime: String = ""
        var bookChargeSts: String = ""
        var endTime: String = ""
    }

    class Location {
        var locationState: Int = 0 //定位状态	INT
        var latitude: Number = 0 //纬度
        var longitude: Number = 0  //经度
    }

    class LocationBean {
        var address: String = ""
        var eastWest: String = ""
        var latitude: Number = 0 //纬度
        var longitude: Number = 0 //经度
        var northSouth: String = ""
        var speed: Int = 0          //车速
        /**
         * Nullable, so a missing collection time stays null instead of reading as 0.
         */
        var collectTime: Int? = null //采集时间								INT
        var status: String = ""
    }

    class DoorOpenStatus {
        var doorOpenStatusDriver: Boolean = false //状态
        /**
         * Among the four doors, the driver-rear field is a String while the other three are
         * Boolean. Code that checks all doors has to handle this one separately.
         */
        var doorOpenStatusDriverRear: String = "" //后门状态
        var doorOpenStatusPassenger: Boolean = false //前门状态
        var doorOpenStatusPassengerRear: Boolean = false //后门状态
    }

    class DoorLockStatus {
        var doorLockStatusDriver: Boolean = false //前门门锁状态
        /**
         * Both rear locks are Strings and both front locks are Boolean, so the two rows need
         * different checks.
         */
        var doorLockStatusDriverRear: String = "" //后门门锁状态
        var doorLockStatusPassenger: Boolean = false //状态
        var doorLockStatusPassengerRear: String = ""   // 后门门锁状态
    }

    class AirConditionStatus {
        var exteriorTemp: Int = 0  //车外温度
        var interiorTemp: Int = 0  //车内温度
        var durationTime: Int = 0//持续时间
        var setTemp: Int = 0
        var onOff: Boolean = false
    }

    /**
     * One entry in the tireStatus list. tirePreWarning is its only nullable field, and the rest
     * default to 0.
     */
    class TpmsDataBean {
        var tireLocationNO: Int = 0
        var tirePreWarning: Int? = null
        var tirePressLoss: Int = 0
        var tirePressure: Int = 0
        var tireTemp: Int = 0
        var tireWheelLocationID: Int = 0
    }

    class WinStatus {
        var winStatusDriver: String = ""
        var winStatusDriverRear: String = ""
        var winStatusPassenger: String = ""
        var winStatusPassengerRear: String = ""
    }


    /**
     * Each seat's heating level is an Int that defaults to 0, so an unset seat reads as 0.
     */
    class SeatHeat {
        var drvHeatSts: Int = 0
        var leftPassHeatingSts: Int = 0 // 左后排乘客座椅加热状态
        var passHeatingSts: Int = 0 //副驾驶 乘客座椅加热状态
        var rightPassHeatingSts: Int = 0 // 右后排乘客座椅加热状态
    }

    class RunningMode {


    }
}
