package com.jallaza.glinx.vehicle.data.response

/**
 * Every field is non-null with no default, so each one must be supplied at construction.
 */
data class SaveElectronicFenceRsp(
    //围栏ID
    var fenceUUID: String,
    //围栏来源
    var fenceOrigin: String,
    //名字
    var name: String,
    //是否启用
    var inuse: Boolean,
    //报警事件
    var alarmType: String,
    //围栏形状类型
    var fenceType: String,
    //报警方式
    var alarmMode: String,
    //解除告警方式
    var relieveAlarmMode: String,
    //重复告警模式
    var repeatType: String,
    //使用标记
    var delFlag: Boolean
)
