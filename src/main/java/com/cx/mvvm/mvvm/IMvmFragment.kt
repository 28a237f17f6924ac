/*
 * Fragment form of quickObserve. Observers bind to viewLifecycleOwner, so they are removed with
 * the view, and a call before the view exists throws IllegalStateException. dataObserver runs from
 * onFragmentViewCreated, which is late enough.
 */
package com.cx.mvvm.mvvm

import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import com.cx.mvvm.base.IFragment
import com.cx.mvvm.mvvm.actuator.ActivityActuator

/**
 * 带 ViewModel 的 Fragment：@BindViewModel 字段由 [com.cx.mvvm.delegate.FragmentLifecycle] 注入，
 * 初始化完成后调用 dataObserver；观察跟随视图的生命周期
 */
interface IMvmFragment : IFragment, IMvmView {

    fun dataObserver() {}

    fun <T> quickObserve(liveData: LiveData<T>, block: ActivityActuator<T>.(ActivityActuator<T>) -> Unit) {
        ActivityActuator.observe((this as Fragment).viewLifecycleOwner, this, liveData, block)
    }

    fun <T> LiveData<T>.quickObserve(block: ActivityActuator<T>.() -> Unit) {
        quickObserve(this) { block() }
    }
}
