/*
 * Holds an operator station list and one station, both defaulting to null.
 */
package com.jallaza.glinx.carservice.data

class CarServiceOperatorRsp(
        var operStations: List<CarServiceDetailRsp>? = null
        , var operatorStation: CarServiceDetailRsp? = null
) {
}
