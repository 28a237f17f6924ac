/*
 * Contract for reporting a request's outcome to the IMvmView passed with each call: success data,
 * a failure message, failed data, or a thrown exception.
 */
package com.cx.mvvm.mvvm.actuator

import com.cx.mvvm.mvvm.IMvmView

interface IActivityActuator {

    /**
     * @description 请求成功
     */
    fun <R> success(mvmView: IMvmView, data: R?)

    /**
     * @description 请求失败
     */
    fun failure(mvmView: IMvmView, message: String)

    /**
     * @description 请求数据失败
     */
    fun <R> failureData(mvmView: IMvmView, data: R?)

    /**
     * @description 请求发生异常
     */
    fun exception(mvmView: IMvmView, throwable: Throwable)

}
