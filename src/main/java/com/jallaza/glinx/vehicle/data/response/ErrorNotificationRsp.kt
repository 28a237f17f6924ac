package com.jallaza.glinx.vehicle.data.response

/**
 * 事件说明	订阅上报
 */
class ErrorNotificationRsp {
    /**
     * 车辆VIN
     */
    var vin: String? = null

    /**
     * 采集时间
     */
    var collectTime: Int? = null

    /**
     * 故障类型
     ServiceFailureNotification（服务故障）
     Accident（事故）
     Maintenance（维护故障）
     */
    var reasonType: String? = null

    /**
     * 故障编码
     Accident（事故）：
     2（轻度交通事故）
     Maintenance（维护故障）：
     0x18后处理故障
     ……
     */
    var reasonId: Int? = null

    /**
     * 故障描述
     */
    var reasonDesc: String? = null

}
