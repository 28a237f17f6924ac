/*
 * Reports request outcomes on an IMvmView: failure messages become toasts, exceptions go to
 * showError, and the data callbacks do nothing unless a subclass overrides them.
 */
package com.cx.mvvm.mvvm.actuator.impl

import com.cx.mvvm.mvvm.IMvmView
import com.cx.mvvm.mvvm.actuator.IActivityActuator

/**
 * 默认的 Activity 执行器实现
 */
open class DefaultActivityActuator : IActivityActuator {

    override fun failure(mvmView: IMvmView, message: String) {
        mvmView.showToast(message ?: "")
    }

    override fun <R> failureData(mvmView: IMvmView, data: R?) {
    }

    override fun <R> success(mvmView: IMvmView, data: R?) {
    }

    override fun exception(mvmView: IMvmView, throwable: Throwable) {
        // A throwable without a message shows an empty error string.
        mvmView.showError(throwable?.message ?: "")
    }
}
