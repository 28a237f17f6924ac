/*
 * Carries one share action: nested content Params plus integer target, type and channel codes, all
 * nullable with defaults.
 */
package com.jallaza.glinx.common.data

/**
 * @description 应用分享实体
 *
 */
data class AppShareRsp(
    var params: Params? = Params(),
    var shareTarget: Int? = 0,
    var shareType: Int? = 0,
    var channel: Int? = 0

) {
    data class Params(
        var thumb: String? = "",
        var title: String? = "",
        var description: String? = "",
        var text: String? = "",
        var shareUrl: String? = ""
    )
}
