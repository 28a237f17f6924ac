/*
 * Adapts a no-argument lambda to a (Throwable) handler and ignores the throwable.
 */
package com.jallaza.glinx.vehicle.vm

class OperationExceptionCallback(val error: ()->Unit) : (Throwable)->Unit {
    override fun invoke(p1: Throwable) {
        error()
    }
}
