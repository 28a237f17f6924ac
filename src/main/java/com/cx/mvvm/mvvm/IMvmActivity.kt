/*
 * Lets an activity observe LiveData through an ActivityActuator, with itself as both lifecycle
 * owner and result view. quickObserve casts this to LifecycleOwner, so an implementer that is not
 * one throws ClassCastException.
 */
package com.cx.mvvm.mvvm

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import com.cx.mvvm.base.IActivity
import com.cx.mvvm.mvvm.actuator.ActivityActuator

/**
 * 带 ViewModel 的 Activity：@BindViewModel 字段由 [com.cx.mvvm.delegate.MvmActivityDelegateImpl] 注入，
 * 初始化完成后调用 dataObserver
 */
interface IMvmActivity : IActivity, IMvmView {

    fun dataObserver() {}

    fun <T> quickObserve(liveData: LiveData<T>, block: ActivityActuator<T>.(ActivityActuator<T>) -> Unit) {
        ActivityActuator.observe(this as LifecycleOwner, this, liveData, block)
    }

    fun <T> LiveData<T>.quickObserve(block: ActivityActuator<T>.() -> Unit) {
        quickObserve(this) { block() }
    }
}
