/*
 * One channel in search results, identified by id and name.
 */
package com.jallaza.glinx.common.view.data.response

class SelectChannelRsp(
    var id: String = "",
    var name: String = ""
)
