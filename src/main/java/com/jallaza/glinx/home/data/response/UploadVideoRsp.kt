/*
 * Result of an upload: a file path and two duration strings, each empty by default.
 */
package com.jallaza.glinx.home.data.response

data class UploadVideoRsp(
    var filePath: String? = "",//文件地址
    var secondDuration: String? = "",//单位秒
    var duration: String? = "",
)
