/*
 * Process-wide optional overrides; null makes a reader such as ActivityActuator or RetrofitFactory
 * fall back to its default.
 */
package com.cx.mvvm

import com.cx.mvvm.http.BaseRetrofitConfig
import com.cx.mvvm.mvvm.actuator.IActivityActuator
import com.cx.mvvm.mvvm.actuator.ILiveDataActuator

/**
 * 全局配置，在 Application 中设置；未设置时使用默认实现
 */
object GlobalConfig {

    var liveDataActuator: ILiveDataActuator? = null

    var activityActuator: IActivityActuator? = null

    var retrofitConfig: BaseRetrofitConfig? = null
}
