/*
 * Data class with one nullable typeId, so equality compares only that value.
 */
package com.jallaza.glinx.vehicle.data.response

data class TypeIdRsp(
    val typeId: String?=""
)
