/*
 * Failure callback for the upgrade query; it ignores the failure message passed in.
 */
package com.jallaza.glinx.vehicle.ui

internal object QueryUpgradeFailureHandler : (String) -> Unit {
    override fun invoke(message: String) {
    }

}
