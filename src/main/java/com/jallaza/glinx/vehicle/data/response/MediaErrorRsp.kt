package com.jallaza.glinx.vehicle.data.response

/**
 * 哨兵模式异常视频
 */
class MediaErrorRsp {
    /** 侦测到异常的时间 */
    var startTime: String? = null
    /** 视频地址 */
    var fileUrl: String? = null
}
