/*
 * Each call starts from a fresh OkHttpClient.Builder, so clients built by separate calls share no
 * connection pool. The default Retrofit config builds its client here.
 */
package com.cx.mvvm.http

import com.cx.mvvm.config.Setting
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

object BaseOkHttpClient {

    /**
     * 超时取自 [Setting]（秒），拦截器按传入顺序添加
     */
    fun create(vararg interceptors: Interceptor): OkHttpClient {
        val builder = OkHttpClient.Builder()
            .connectTimeout(Setting.CONNECT_TIME_OUT, TimeUnit.SECONDS)
            .readTimeout(Setting.READ_TIME_OUT, TimeUnit.SECONDS)
            .writeTimeout(Setting.WRITE_TIME_OUT, TimeUnit.SECONDS)
        interceptors.forEach { builder.addInterceptor(it) }
        return builder.build()
    }
}
