package com.jallaza.glinx.vehicle.data.response

/**
 * Every field defaults to an empty string rather than null, so a key absent from the response
 * reads as "" instead of failing a non-null property.
 */
class VehicleListRsp {
    /**
     * vin码
     */
    var vin: String = ""

    /**
     * 车牌号
     */
    var vehPlate: String = ""

    /**
     * 车型
     */
    var vehModel: String = ""

    /**
     * 车辆编号
     */
    var vehNum: String = ""

    /**
     * TBOX手机号
     */
    var vdrMsisdn: String = ""

    var vdrSim: String = ""

    /**
     * 车辆类型 1-乘用车 2-公交车 3-环卫车 4-邮政车
     */
    var vehType: String = ""

    /**
     * 车身颜色 0 其他 ,1：黑，2：白，3：灰，4：红，5：深蓝，6：蓝，7：黄，8：绿，9：橙，10：紫，11：青，12：银灰，13：棕，14：金，15：粉，16：天蓝，17：香槟，18：褐绿
     */
    var vehColor: String = ""

    /**
     * 车辆合格证编号
     */
    var vehCertificate: String = ""

    /**
     * 车辆品系
     */
    var brandSeries: String = ""

    /**
     * 车辆品牌
     */
    var brandName: String = ""

    /**
     * vdr 的 sim 卡 iccid
     */
    var iccid: String = ""

    /**
     * vdr 的 sim 卡 msisdn
     */
    var msisdn: String = ""

    /**
     * vdr 的 sim 卡 imsi
     */
    var imsi: String = ""

    /**
     * 数据源
     */
    var source: String = ""

    /**
     * 头像url
     */
    var imageUrl: String = ""

    /**
     * 视频url
     */
    var vedioUrl: String = ""

    /**
     * 车辆生产批次
     */
    var vehProdBatch: String = ""

    /**
     * 营运单位信息
     */
    var operatingUnits: String = ""

    /**
     * 当前城市的id
     */
    var topCity: String = ""

    var vehExitDate: String = ""

    /**
     * 生产厂商
     */
    var vehManufacturer: String = ""

    /**
     * 出厂日期
     */
    var vehProdDate: String = ""

    /**
     * 批发销售日期
     */
    var vehSaleDate: String = ""

    var vehUser: String = ""

    /**
     * 车辆注册登记日期
     */
    var vehRegisTime: String = ""

    /**
     * 动力型号
     */
    var powerModel: String = ""

    /**
     * 能源编码
     */
    var energyCode: String = ""

    /**
     * 车牌颜色
     */
    var plateColor: String = ""

    /**
     * tbox 设备sn
     */
    var tboxSn: String = ""

    var ihuSn: String = ""

    var vehBill: String = ""

    /**
     * vdr 卡片卡号
     */
    var cardInfo: String = ""

    /**
     * 创建用户
     */
    var createUser: String = ""

    /**
     * 更新用户
     */
    var updateUser: String = ""

    /**
     * 创建时间
     */
    var createTime: String = ""

    /**
     * 更新时间
     */
    var updateTime: String = ""

    /**
     * 认证状态
     */
    var authStatus: String = "0"

    /**
     * 描述
     */
    var description: String = ""
    /**
     * Kept as a plain string, so any structure inside it is left for the caller to parse.
     */
    var cameras: String = ""
}
