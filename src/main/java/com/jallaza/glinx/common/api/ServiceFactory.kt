/*
 * Holds the app's Retrofit service instances, each created lazily through RetrofitFactory on first
 * access and then reused; only the test service passes its own configuration.
 */
package com.jallaza.glinx.common.api

import com.cx.mvvm.http.RetrofitFactory
import com.jallaza.glinx.common.TestServiceConfig

object ServiceFactory {

    /**
     * Names the Java getter apiService so it does not clash with the JVM signature of
     * getApiService below.
     */
    @get:JvmName("apiService")
    val apiService: ApiService by lazy {
        RetrofitFactory.create(ApiService::class.java)
    }

    val testApiService: TestApiService by lazy {
        RetrofitFactory.create(TestApiService::class.java, TestServiceConfig())
    }

    val electronicFenceService :ElectronicFenceService by lazy {
        RetrofitFactory.create(ElectronicFenceService::class.java)
    }

    fun getApiService(): ApiService = apiService

    //TODO 其他ApiService请创建自己的ServiceConfig

}
