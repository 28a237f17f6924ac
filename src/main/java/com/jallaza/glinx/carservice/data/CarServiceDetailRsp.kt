package com.jallaza.glinx.carservice.data

import java.io.Serializable

/**
 * Store record shared by the list, nearest and operator responses; Serializable so one store can
 * be passed between screens.
 */
class CarServiceDetailRsp(
        var ableBrand: String?,//备注字段,继续 保留
        var ableCarModel: String?,//备注字段,继续 保留
        var address: String?,//详细地址
        var area: String?,//区域code
        var city: String?,//城市code
        var contacts: String?,//备注字段,继续 保留
        var contactsNumber: String?,//备注字段,继续 保留
        var createTime: String?,//备注字段,继续 保留
        var createUser: Any,//备注字段,继续 保留
        var department: String?,//备注字段,继续 保留
        var distance: Double,//距离
        var id: String?,//id
        var isDeleted: String?,//备注字段,继续 保留
        var isShow: Int,//备注字段,继续 保留
        var latitude: Double,//纬度latitude
        var longitude: Double,//经度longitude
        var province: String?,//省code
        var stateAndTime: String?,//备注字段,继续 保留
        var stationCode: String?,//门店code
        var stationName: String?,//门店名称
        var stationOnlineStatus: String?,//备注字段,继续 保留
        var stationType: String?,//门店类型
        var storeImg: Any,//备注字段,继续 保留
        var storeStar: String?,//备注字段,继续 保留
        var updateTime: String?,//备注字段,继续 保留
        var updateUser: Any,//备注字段,继续 保留
        var tags: String?//门店标签;用逗号进行分隔
) : Serializable {}
