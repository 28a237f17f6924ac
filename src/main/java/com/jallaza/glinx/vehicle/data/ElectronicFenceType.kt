/*
 * Pairs each of two fence kinds with an integer code and a string value.
 */
package com.jallaza.glinx.vehicle.data

enum class ElectronicFenceType(var code: Int, var value: String) {
    CircleFence(0, "CIRCLE"),
    CityFence(1, "REGION");

    companion object {
        fun getFenceTypeByStringValue(value: String): ElectronicFenceType {
            // Any value other than "CIRCLE", including an empty or unknown string, yields
            // CityFence.
            return if (value == CircleFence.value) CircleFence else CityFence
        }
    }
}
