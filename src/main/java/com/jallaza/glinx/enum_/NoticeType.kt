/*
 * Notice types reported at device registration, each carrying the value sent to the server.
 */
package com.jallaza.glinx.enum_

/**
 * 设备注册时上报的消息类型；type 是上报给服务端的值，不是序号
 */
enum class NoticeType(val type: Int) {
    DEFAULT(0), LOGOUT(1)
}
