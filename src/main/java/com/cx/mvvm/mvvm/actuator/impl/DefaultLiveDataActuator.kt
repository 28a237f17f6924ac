/*
 * Forwards each request outcome to a CommonLiveData. Data from success and data from failure both
 * go through postValue, so observers receive them the same way. Messages and throwables use their
 * own post methods.
 */
package com.cx.mvvm.mvvm.actuator.impl

import com.cx.mvvm.mvvm.actuator.ILiveDataActuator
import com.cx.mvvm.mvvm.livedata.CommonLiveData

/**
 * 默认的 LiveData 执行器实现
 */
open class DefaultLiveDataActuator : ILiveDataActuator {

    override fun <R> success(liveData: CommonLiveData<R>, data: R?) {
        liveData.postValue(data)
    }

    override fun <R> failure(liveData: CommonLiveData<R>, message: String) {
        liveData.postFailureMessage(message)
    }

    override fun <R> failureData(liveData: CommonLiveData<R>, data: R?) {
        liveData.postValue(data)
    }

    override fun <R> exception(liveData: CommonLiveData<R>, throwable: Throwable) {
        liveData.postException(throwable)
    }
}
