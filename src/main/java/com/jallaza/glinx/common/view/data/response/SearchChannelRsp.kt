/*
 * Paged result of a channel search, holding channel records and page counts.
 */
package com.jallaza.glinx.common.view.data.response

class SearchChannelRsp(
    var records: List<SelectChannelRsp> = ArrayList(0),
    var total: Int = 1,
    var pageSize: Int = 0,
    var pages: Int = 0
)
