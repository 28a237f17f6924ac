/*
 * Holder for one page of activity records plus the page count, with nullable fields filled from
 * the response. Each Record also carries a client-side history flag, false by default, which
 * isHistory exposes read-only.
 */
package com.jallaza.glinx.home.data.response

/**
 * 活动列表分页结果
 */
class ActivitysListRsp {
    var records: List<Record?>? = null
    /** 总页数 */
    var pages: Int? = null

    class Record {
        var id: String? = null
        /** 0 普通活动（链接带 id），1 标题按 activity_title 格式显示 */
        var category: Int? = null
        var title: String? = null
        var thumbnail: String? = null
        var startTime: String? = null
        var endTime: String? = null
        /** 状态文字：进行中、未开始、已结束 */
        var statusStr: String? = null
        /** 活动页地址 */
        var web: String? = null
        /** 客户端标记：首页追加的最近结束活动 */
        var history: Boolean = false

        val isHistory: Boolean
            get() = history
    }
}
