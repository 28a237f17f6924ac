/*
 * Builds the app's Retrofit configuration by supplying an OkHttp client made through
 * BaseOkHttpClient with the interceptor from CookieInterceptor.create() attached.
 */
package com.jallaza.glinx.common

import com.cx.mvvm.http.BaseOkHttpClient
import com.cx.mvvm.http.BaseRetrofitConfig
import com.jallaza.glinx.common.interceptor.CookieInterceptor

import okhttp3.OkHttpClient

class MyRetrofitConfig : BaseRetrofitConfig() {

    override fun initOkHttpClient(): OkHttpClient {
        return BaseOkHttpClient.create(CookieInterceptor.create())
    }

}
