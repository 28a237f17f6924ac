/*
 * Adapts a no-argument lambda to an (Any) handler and discards the result value.
 */
package com.jallaza.glinx.vehicle.vm

class OperationSuccessCallback(val success: ()->Unit): (Any)->Unit {
    override fun invoke(p1: Any) {
        success()
    }
}
