/*
 * A plain class rather than a data class, so it has no value equality or copy().
 */
package com.jallaza.glinx.home.data.response

class CapListRsp(
    var roleName: String = "",
    var comName: String = "",
    var fleetId: String = "",
    var shortname: String = ""
)
