/*
 * Page of news items with a total that defaults to 0; each item also has a non-null total that the
 * client fills in.
 */
package com.jallaza.glinx.home.data.response

/**
 * 资讯分页结果
 */
class InfoRsp {
    var records: List<InfoBean>? = null
    var total: Int? = 0

    class InfoBean {
        var title: String? = null
        var thumbnail: String? = null
        /** 详情页地址 */
        var web: String? = null
        /** 客户端写入：列表总数，用于在最后一条下显示“已加载全部” */
        var total: Int = 0
    }
}
