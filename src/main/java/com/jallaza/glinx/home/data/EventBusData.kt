/*
 * A generic message carrying a string key, a position and a typed payload.
 */
package com.jallaza.glinx.home.data

data class EventBusData<T>(var key: String, var pos: Int, var data: T)
