/*
 * Holds four mutable, nullable strings that default to empty; as a plain class, instances compare
 * by identity.
 */
package com.jallaza.glinx.vehicle.data.response

class CarFleetInfo(
                   var roleName: String? = "",
                   var comName: String? = "",
                   var fleetId: String? = "",
                   var shortname: String? = "")
