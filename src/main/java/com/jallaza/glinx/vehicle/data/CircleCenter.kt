/*
 * Holds a circle center's address and coordinates, defaulting to empty and zero.
 */
package com.jallaza.glinx.vehicle.data

data class CircleCenter(
    var address: String = "",
    var latitude: Double = 0.0,
    var longitude: Double = 0.0
)
