/*
 * Selects which row layout MapSearchAdapter inflates.
 */
package com.jallaza.glinx.carservice.adapter

enum class ShowType {
    List,
    Box
}
