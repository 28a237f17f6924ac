/*
 * A no-op action for wherever a () -> Unit is required.
 */
package com.jallaza.glinx.vehicle.ui

internal object EmptyAction : () -> Unit {
    override fun invoke() {}
}
