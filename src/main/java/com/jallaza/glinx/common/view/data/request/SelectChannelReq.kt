package com.jallaza.glinx.common.view.data.request

/**
 * @Description:频道列表
 */
class SelectChannelReq(
    var displayLength: Int = 0, var displayStart: Int = 0, var name: String = ""
)
