package com.jallaza.glinx.common.view.data.response

/**
 * poi 返回 .
 *
 */
class SelectLocationRsp(
    var name: String = "",
    var distance: Any = "",
    var cityname: String = "",
    var id: String = "",
    var address: Any = ""
)
