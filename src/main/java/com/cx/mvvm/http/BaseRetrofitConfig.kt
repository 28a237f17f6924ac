/*
 * Supplies the base client that RetrofitFactory extends; the default client has no interceptors.
 */
package com.cx.mvvm.http

import okhttp3.OkHttpClient

/**
 * RetrofitFactory 使用的配置，子类可换用自己的 OkHttpClient
 */
open class BaseRetrofitConfig {

    open fun initOkHttpClient(): OkHttpClient {
        return BaseOkHttpClient.create()
    }
}
