/*
 * A MutableLiveData whose value carries success data, paired with two private LiveData for failure
 * text and exceptions, so each result kind is observed and replayed separately. The set methods
 * need the main thread; the post methods work from any thread.
 */
package com.cx.mvvm.mvvm.livedata

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

/**
 * 携带请求结果的 LiveData：value 为成功数据，失败信息和异常各走一条 LiveData
 */
class CommonLiveData<T> : MutableLiveData<T>() {

    private val failureLiveData = MutableLiveData<String?>()
    private val exceptionLiveData = MutableLiveData<Throwable?>()

    var failureMessage: String?
        get() = failureLiveData.value
        /**
         * JvmName keeps this setter from clashing with setFailureMessage, which has the same JVM
         * signature; exception's setter is handled the same way.
         */
        @JvmName("assignFailureMessage") set(value) {
            failureLiveData.value = value
        }

    var exception: Throwable?
        get() = exceptionLiveData.value
        @JvmName("assignException") set(value) {
            exceptionLiveData.value = value
        }

    fun setFailureMessage(message: String?) {
        failureMessage = message
    }

    fun setException(throwable: Throwable?) {
        exception = throwable
    }

    fun postFailureMessage(message: String?) {
        // postValue hands the value to the main thread; several posts before it runs deliver only
        // the last.
        failureLiveData.postValue(message)
    }

    fun postException(throwable: Throwable?) {
        exceptionLiveData.postValue(throwable)
    }

    fun observeFailure(owner: LifecycleOwner, observer: Observer<String?>) {
        failureLiveData.observe(owner, observer)
    }

    fun observeException(owner: LifecycleOwner, observer: Observer<Throwable?>) {
        exceptionLiveData.observe(owner, observer)
    }

    /**
     * 只观察失败和异常，成功数据仍用 observe
     */
    fun observerError(owner: LifecycleOwner, onException: (Throwable?) -> Unit, onFailure: (String?) -> Unit) {
        observeException(owner, Observer { onException(it) })
        observeFailure(owner, Observer { onFailure(it) })
    }
}
