/*
 * Groups development and repair stations, each kind as a list plus its single nearest station.
 */
package com.jallaza.glinx.carservice.data

class CarServiceListRsp(
        var devStations: List<CarServiceDetailRsp>?//研发门店集合
        , var developerStation: CarServiceDetailRsp?//距离最近的研发门店
        , var serStations: List<CarServiceDetailRsp>?//维修门店集合
        , var serviceStation: CarServiceDetailRsp?//距离最近的维修门店
) {}
