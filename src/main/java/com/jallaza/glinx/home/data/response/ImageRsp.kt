/*
 * Carries a single nullable image string from a response.
 */
package com.jallaza.glinx.home.data.response

data class ImageRsp(
    var image: String?,
)
