/*
 * Interceptor that logs a message and passes each request through unchanged, returning the
 * downstream response.
 */
package com.jallaza.glinx.common.interceptor

import com.zhan.ktwing.ext.logd
import okhttp3.Interceptor
import okhttp3.Response

object TestInterceptor: Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        logd("我是 testService 单独拦截器")
        val request = chain.request()
        return chain.proceed(request)
    }
}
