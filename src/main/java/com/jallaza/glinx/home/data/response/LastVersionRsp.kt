package com.jallaza.glinx.home.data.response

/**
 * Every field is nullable with no default, so all eight must be passed when constructing.
 */
data class LastVersionRsp(
    var androidVersion:String?, //Android版本号
    var apkUrl:String?, //下载地址
    var createTime:String?, //创建时间
    var createUser:String?, //创建人
    var iosVersion:String?, //ios版本号
    var journal:String?, //更新日志
    var updateTime:String?, //更新时间
    var updateUser:String?, //更新人
)
