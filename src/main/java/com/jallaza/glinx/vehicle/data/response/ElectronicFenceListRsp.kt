/*
 * Holds a list of fence records with total, size, pages and two flags.
 */
package com.jallaza.glinx.vehicle.data.response

data class ElectronicFenceListRsp(
    var records:List<ElectronicFenceRsp>,
    var total:Int,
    var size:Int,
    var hitCount:Boolean,
    var search:Boolean,
    var pages:Int,
)
