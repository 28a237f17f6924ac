/*
 * Routes one LiveData's results to a view. observe first runs the caller's block to register
 * handlers, then subscribes to success values and, for CommonLiveData only, to failure messages
 * and exceptions. Each result goes to its handler, or to the global or default IActivityActuator
 * when no handler is set.
 */
package com.cx.mvvm.mvvm.actuator

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.cx.mvvm.GlobalConfig
import com.cx.mvvm.mvvm.IMvmView
import com.cx.mvvm.mvvm.actuator.impl.DefaultActivityActuator
import com.cx.mvvm.mvvm.livedata.CommonLiveData

/**
 * quickObserve 的结果分发：on* 设定界面对各结果的处理；未设定的结果交给 GlobalConfig 的执行器或 [DefaultActivityActuator]
 */
@Suppress("UNCHECKED_CAST")
class ActivityActuator<T>(private val mvmView: IMvmView) {

    /**
     * Read lazily, so GlobalConfig is checked at the first fallback, not when the actuator is
     * built.
     */
    private val activityActuator: IActivityActuator by lazy {
        GlobalConfig.activityActuator ?: DefaultActivityActuator()
    }

    private var onSuccess: ((T) -> Unit)? = null
    private var onSuccessRes: ((T) -> Unit)? = null
    private var onFailure: ((String) -> Unit)? = null
    private var onException: ((Throwable) -> Unit)? = null

    fun onSuccess(block: (T) -> Unit) {
        onSuccess = block
    }

    /**
     * 只在数据不为空时调用
     */
    fun onSuccessRes(block: (T) -> Unit) {
        onSuccessRes = block
    }

    fun onFailure(block: (String) -> Unit) {
        onFailure = block
    }

    fun onException(block: (Throwable) -> Unit) {
        onException = block
    }

    fun success(data: T?) {
        // The default runs only when neither success handler is set. onSuccess also receives null,
        // onSuccessRes skips null, and both run when both are set.
        if (onSuccess == null && onSuccessRes == null) activityActuator.success(mvmView, data)
        onSuccess?.invoke(data as T)
        if (data != null) onSuccessRes?.invoke(data)
    }

    fun failure(message: String?) {
        // A handler returns Unit, never null, so the fallback runs only when no handler is set; a
        // null message becomes an empty string.
        onFailure?.invoke(message ?: "") ?: activityActuator.failure(mvmView, message ?: "")
    }

    fun exception(throwable: Throwable?) {
        val error = throwable ?: Throwable()
        onException?.invoke(error) ?: activityActuator.exception(mvmView, error)
    }

    companion object {
        fun <T> observe(
            owner: LifecycleOwner,
            mvmView: IMvmView,
            liveData: LiveData<T>,
            block: ActivityActuator<T>.(ActivityActuator<T>) -> Unit
        ) {
            val actuator = ActivityActuator<T>(mvmView)
            // Handlers are set before observing, because observe can deliver the current value at
            // once when the owner is already started.
            actuator.block(actuator)
            liveData.observe(owner, Observer { actuator.success(it) })
            if (liveData is CommonLiveData<T>) {
                liveData.observeFailure(owner, Observer { actuator.failure(it) })
                liveData.observeException(owner, Observer { actuator.exception(it) })
            }
        }
    }
}
