/*
 * RequestActuator bound to one CommonLiveData that forwards each of its four outcome callbacks,
 * together with that live data, to an ILiveDataActuator strategy.
 */
package com.cx.mvvm.mvvm.actuator

import com.cx.mvvm.GlobalConfig
import com.cx.mvvm.mvvm.actuator.impl.DefaultLiveDataActuator
import com.cx.mvvm.mvvm.livedata.CommonLiveData
import kotlinx.coroutines.CoroutineScope

open class LiveDataActuator<R>(
    viewModelScope: CoroutineScope,
    private val liveData: CommonLiveData<R>
) : RequestActuator<R>(viewModelScope) {

    /**
     * Resolved on the first outcome: GlobalConfig's actuator if set, else a
     * DefaultLiveDataActuator; later changes to GlobalConfig are not seen by this instance.
     */
    private val liveDataActuator: ILiveDataActuator by lazy {
        GlobalConfig.liveDataActuator ?: DefaultLiveDataActuator()
    }

    override fun success(data: R?) {
        liveDataActuator.success(liveData, data)
    }

    override fun failure(message: String) {
        liveDataActuator.failure(liveData, message)
    }

    override fun failureData(data: R?) {
        liveDataActuator.failureData(liveData, data)
    }

    override fun exception(throwable: Throwable) {
        liveDataActuator.exception(liveData, throwable)
    }
}
