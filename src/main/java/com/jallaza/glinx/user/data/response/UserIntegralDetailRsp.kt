/*
 * Holds one page of points history: a total count plus entries, each with a timestamp, an
 * operation name and a point value kept as text.
 */
package com.jallaza.glinx.user.data.response

class UserIntegralDetailRsp(
    var total: Int = 0,
    var data: MutableList<UserSignDetail> = mutableListOf()
) {
    class UserSignDetail(
        var createdAt: Long = 0,
        var operationName: String = "",
        var point: String = "0",
    )
}
