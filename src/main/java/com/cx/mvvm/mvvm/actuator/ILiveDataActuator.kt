/*
 * Contract for pushing a request's outcome into the CommonLiveData<R> passed with each call:
 * success data, a failure message, failed data, or a thrown exception.
 */
package com.cx.mvvm.mvvm.actuator

import com.cx.mvvm.mvvm.livedata.CommonLiveData

interface ILiveDataActuator {

    /**
     * @description 请求成功
     */
    fun <R> success(liveData: CommonLiveData<R>, data: R?)

    /**
     * @description 请求失败
     */
    fun <R> failure(liveData: CommonLiveData<R>, message: String)

    /**
     * @description 请求数据失败
     */
    fun <R> failureData(liveData: CommonLiveData<R>, data: R?)

    /**
     * @description 请求发生异常
     */
    fun <R> exception(liveData: CommonLiveData<R>, throwable: Throwable)

}
