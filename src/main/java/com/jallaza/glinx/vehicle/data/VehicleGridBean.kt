/*
 * Holds a value, a name and an integer image for one grid item.
 */
package com.jallaza.glinx.vehicle.data

class VehicleGridBean(var value: String, var name: String, var image: Int)
