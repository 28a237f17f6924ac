/*
 * Runs one suspend request in viewModelScope and sorts its KResponse into success, failure or
 * exception. Each result goes to the handler set through the builder methods or, if none is set,
 * to the abstract fallback a subclass supplies. Handlers must be set before launch.
 */
package com.cx.mvvm.mvvm.actuator

import com.cx.mvvm.bean.KResponse
import com.cx.mvvm.constant.Const
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * 一次请求的执行器：request 给出请求，on* 设定各结果的处理；未设定的结果交给 success/failure/failureData/exception
 */
abstract class RequestActuator<R>(private val viewModelScope: CoroutineScope) {

    private var request: (suspend () -> KResponse<R>)? = null
    private var onSuccess: ((R) -> Unit)? = null
    private var onSuccessRsp: ((KResponse<R>) -> Unit)? = null
    private var onFailure: ((String) -> Unit)? = null
    private var onFailureData: ((R) -> Unit)? = null
    private var onException: ((Throwable) -> Unit)? = null
    private var onRefreshToken: (suspend () -> Unit)? = null

    fun request(block: suspend () -> KResponse<R>) {
        request = block
    }

    fun onSuccess(block: (R) -> Unit) {
        onSuccess = block
    }

    /**
     * 成功时拿到整个返回体
     */
    fun onSuccessRsp(block: (KResponse<R>) -> Unit) {
        onSuccessRsp = block
    }

    fun onFailure(block: (String) -> Unit) {
        onFailure = block
    }

    /**
     * 失败时拿到返回体里的数据
     */
    fun onFailureData(block: (R) -> Unit) {
        onFailureData = block
    }

    fun onException(block: (Throwable) -> Unit) {
        onException = block
    }

    /**
     * 返回码为 [Const.NET_TOKEN_INVALID] 时调用
     */
    fun onRefreshToken(block: suspend () -> Unit) {
        onRefreshToken = block
    }

    abstract fun success(data: R?)

    abstract fun failure(message: String)

    abstract fun failureData(data: R?)

    abstract fun exception(throwable: Throwable)

    fun launch() {
        // Without a request, launch does nothing.
        val request = request ?: return
        viewModelScope.launch {
            val response = try {
                request()
            } catch (e: Throwable) {
                // Any throwable from the request ends the coroutine here, so dispatch sees only
                // responses that arrived.
                onException?.invoke(e) ?: exception(e)
                return@launch
            }
            dispatch(response)
        }
    }

    private suspend fun dispatch(response: KResponse<R>) {
        if (response.kCode == Const.NET_REQUEST_SUCCESS) {
            onSuccessRsp?.invoke(response)
            // onSuccessRsp always gets the whole response. onSuccess runs only for non-null data,
            // and success() runs only when neither handler is set, possibly with null data.
            if (onSuccess != null) response.kData?.let { onSuccess?.invoke(it) }
            else if (onSuccessRsp == null) success(response.kData)
            return
        }
        // The refresh handler completes before any failure handler runs.
        if (response.kCode == Const.NET_TOKEN_INVALID) onRefreshToken?.invoke()
        // Example: a failing response with data and no handlers calls failureData(data), then
        // failure(message); with null data only failure runs.
        response.kData?.let { onFailureData?.invoke(it) ?: failureData(it) }
        onFailure?.invoke(response.message) ?: failure(response.message)
    }
}
