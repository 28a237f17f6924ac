/*
 * Exception callback for the upgrade query; it ignores any Throwable passed in.
 */
package com.jallaza.glinx.vehicle.ui

internal object QueryUpgradeExceptionHandler : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
    }

}
