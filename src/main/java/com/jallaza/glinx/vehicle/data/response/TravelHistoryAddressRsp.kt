/*
 * Pairs a TravelHistoryDetailRsp with editable address strings and a flag.
 */
package com.jallaza.glinx.vehicle.data.response

class TravelHistoryAddressRsp(
    val data: TravelHistoryDetailRsp,
    var startAddress: String = "",
    var endAddress: String = "",
    var showTitle: Boolean = false
)
