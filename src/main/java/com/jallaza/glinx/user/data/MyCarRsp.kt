package com.jallaza.glinx.user.data

/**
 * Every field defaults to "", so a field absent from the response reads as empty, never null.
 */
class MyCarRsp {

//    车辆识别码
    var vin = ""

//    车牌号
    var vehPlate = ""

//    车辆型号
    var vehModel = ""

//    能源类型
    var vehNum = ""

//    车辆类型
    var vehType = ""

//    车辆颜色
    var vehColor = ""

//    汽车合格证流水号
    var vehCertificate = ""

//    车系
    var brandSeries = ""

//    车型
    var brandName = ""

//    ICCID
    var iccid = ""

//    电话号码
    var msisdn = ""

//    IMSI
    var imsi = ""

//    来源
    var source = ""

//    外挂卡信息
    var cardInfo = ""

//    生产批次
    var vehProdBatch = ""

//    企业运营单位编号
    var operatingUnits = ""

//    运营城市TOP
    var topCity = ""

//    整车出厂时间
    var vehExitDate = ""

//    生产企业
    var vehManufacturer = ""

//    车辆生产日期
    var vehProdDate = ""

//    车辆销售日期
    var vehSaleDate = ""

//    车辆使用性质
    var vehUser = ""

//    车辆登记日期
    var vehRegisTime = ""

}
