package com.jallaza.glinx.vehicle.data.response

/**
 * Every field defaults to "", so an absent authStatus reads as empty rather than the "0" code.
 */
class VehicleSourceRsp {
    /**
     * vin码
     */
    var vin: String = ""

    /**
     * vdr 的 sim卡的 iccid
     */
    var iccid: String = ""

    /**
     * 数据源
     */
    var source: String = ""

    /**
     * 头像url
     */
    var imageUrl: String = ""

    /**
     * 认证状态, 0 未认证， 1 已认证
     */
    var authStatus: String = ""

    var vdrMsisdn: String = ""

    /**
     * vdr的sim卡号 imsi
     */
    var vdrSim: String = ""

    var vehPlate: String = ""
    var cameras: String = ""
}
