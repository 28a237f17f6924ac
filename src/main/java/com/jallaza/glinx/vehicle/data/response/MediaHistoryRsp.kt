/*
 * A page of history video records, each holding a start time, an end time and a play URL.
 */
package com.jallaza.glinx.vehicle.data.response

/**
 * 历史视频分页结果
 */
class MediaHistoryRsp {
    var records: List<Records>? = null

    /**
     * 一段历史视频
     */
    class Records {
        var startTime: String? = null
        var endTime: String? = null
        /** 播放地址 */
        var url: String? = null
    }
}
