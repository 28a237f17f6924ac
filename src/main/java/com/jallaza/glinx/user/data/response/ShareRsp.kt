/*
 * Nullable url and qrCodeImageUrl strings, defaulting to empty rather than null.
 */
package com.jallaza.glinx.user.data.response

data class ShareRsp(
    var url: String? = "",
    var qrCodeImageUrl: String? = ""
)
