/*
 * Adapts a no-argument lambda to a (String) handler and discards the message.
 */
package com.jallaza.glinx.vehicle.vm

class OperationErrorCallback(val error: ()->Unit) : (String)->Unit {
    override fun invoke(p1: String) {
        error()
    }
}
