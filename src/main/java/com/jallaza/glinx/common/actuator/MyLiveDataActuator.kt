/*
 * Routes success data, failure messages and thrown exceptions into a CommonLiveData, with each
 * override delegating unchanged to DefaultLiveDataActuator, so observers get results exactly as
 * the base class delivers them.
 */
package com.jallaza.glinx.common.actuator

import com.cx.mvvm.mvvm.actuator.impl.DefaultLiveDataActuator
import com.cx.mvvm.mvvm.livedata.CommonLiveData

class MyLiveDataActuator : DefaultLiveDataActuator() {

    override fun <R> success(liveData: CommonLiveData<R>, data: R?) {
        super.success(liveData, data)
    }

    override fun <R> failure(liveData: CommonLiveData<R>, message: String) {
        super.failure(liveData, message)
    }

    override fun <R> exception(liveData: CommonLiveData<R>, throwable: Throwable) {
        super.exception(liveData, throwable)
    }

}
