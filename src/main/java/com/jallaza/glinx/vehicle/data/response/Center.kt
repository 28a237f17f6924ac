/*
 * Coordinate pair with an optional address that defaults to an empty string.
 */
package com.jallaza.glinx.vehicle.data.response

data class Center(
  var longitude: Double,
  var latitude: Double,
  var address: String? = "",
)
