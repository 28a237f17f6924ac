/*
 * Three string fields, ch, name and lable, each defaulting to empty.
 */
package com.jallaza.glinx.vehicle.data.response

class VehicleCamerasRsp {
    var ch: String = ""
    var name: String = ""
    var lable: String = ""
}
