/*
 * Provides a lazily built repository, a sharedData stream of UI events, and superLaunch.
 * superLaunch configures a request and starts it in viewModelScope, so the request is cancelled
 * when the ViewModel is cleared.
 */
package com.cx.mvvm.mvvm

import androidx.annotation.StringRes
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cx.mvvm.bean.SharedData
import com.cx.mvvm.bean.SharedType
import com.cx.mvvm.common.Clazz
import com.cx.mvvm.mvvm.actuator.LiveDataActuator
import com.cx.mvvm.mvvm.livedata.CommonLiveData

/**
 * ViewModel 基类：repository 由泛型参数反射创建，请求通过 superLaunch 发起，结果写入 CommonLiveData
 */
abstract class BaseViewModel<R : Any> : ViewModel() {

    /**
     * Built on first access through the no-argument constructor of the class that Clazz.getClass
     * returns; a missing constructor fails then, not at construction.
     */
    val repository: R by lazy { Clazz.getClass<R>(this).newInstance() }

    /**
     * 界面事件（加载框、提示），由 [MvmActivity]/[MvmFragment] 观察
     */
    val sharedData = MutableLiveData<SharedData>()

    /**
     * These helpers use setValue, so call them on the main thread; a late observer receives only
     * the latest event.
     */
    fun showLoading() {
        sharedData.value = SharedData(type = SharedType.SHOW_LOADING)
    }

    fun hideLoading() {
        sharedData.value = SharedData(type = SharedType.HIDE_LOADING)
    }

    fun showToast(msg: String) {
        sharedData.value = SharedData(msg = msg, type = SharedType.TOAST)
    }

    fun showToast(@StringRes strRes: Int) {
        sharedData.value = SharedData(strRes = strRes, type = SharedType.TOAST)
    }

    fun <T> superLaunch(data: CommonLiveData<T>, block: LiveDataActuator<T>.() -> Unit) {
        LiveDataActuator(viewModelScope, data).apply(block).launch()
    }

    /**
     * JvmName avoids a JVM signature clash, since this extension compiles to the same parameters
     * as the superLaunch above.
     */
    @JvmName("superLaunchOf")
    fun <T> CommonLiveData<T>.superLaunch(block: LiveDataActuator<T>.() -> Unit) {
        superLaunch(this, block)
    }
}
