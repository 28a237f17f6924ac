/*
 * Handles success, failure and exception outcomes for an IMvmView, with each override passing its
 * arguments straight to DefaultActivityActuator, so behavior matches the base class.
 */
package com.jallaza.glinx.common.actuator

import com.cx.mvvm.mvvm.IMvmView
import com.cx.mvvm.mvvm.actuator.impl.DefaultActivityActuator

class MyActivityActuator : DefaultActivityActuator() {

    override fun <R> success(mvmView: IMvmView, data: R?) {
        super.success(mvmView, data)
    }

    override fun failure(mvmView: IMvmView, message: String) {
        super.failure(mvmView, message)
    }

    override fun exception(mvmView: IMvmView, throwable: Throwable) {
        super.exception(mvmView, throwable)
    }

}
