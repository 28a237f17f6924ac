/*
 * Supplies the test service's Retrofit configuration, whose OkHttp client is built through
 * BaseOkHttpClient with TestInterceptor attached; ServiceFactory passes it when creating
 * TestApiService.
 */
package com.jallaza.glinx.common

import com.cx.mvvm.http.BaseOkHttpClient
import com.cx.mvvm.http.BaseRetrofitConfig
import com.jallaza.glinx.common.interceptor.TestInterceptor

import okhttp3.OkHttpClient

class TestServiceConfig : BaseRetrofitConfig() {

    override fun initOkHttpClient(): OkHttpClient {
        return BaseOkHttpClient.create(TestInterceptor)
    }

}
