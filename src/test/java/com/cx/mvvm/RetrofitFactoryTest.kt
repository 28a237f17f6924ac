/*
 * Checks that RetrofitFactory sends calls for the @BaseUrl base and for a @BindUrls target to the
 * MockWebServer named by the glinx.server system property. Each reply echoes the request path plus
 * any URL header. The asserted bodies therefore show the path prefix each call was rewritten to.
 * They also show that no URL header reached the server.
 */
package com.cx.mvvm

import com.cx.mvvm.annotation.BaseUrl
import com.cx.mvvm.annotation.BindUrls
import com.cx.mvvm.http.RetrofitFactory
import okhttp3.ResponseBody
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Headers

class RetrofitFactoryTest {

    @BaseUrl("https://app-test.example/api/app/")
    @BindUrls(values = ["https://user-test.example/user"])
    interface Api {
        @GET("news/list")
        fun news(): Call<ResponseBody>

        @Headers("URL: https://user-test.example/user")
        @GET("login/pwd")
        fun login(): Call<ResponseBody>
    }

    private val server = MockWebServer()

    @Before
    fun start() {
        server.start()
        // Must be set before RetrofitFactory.create runs in the test. stop clears it again, so
        // later tests do not inherit this server's address.
        System.setProperty("glinx.server", server.url("/").toString())
    }

    @After
    fun stop() {
        System.clearProperty("glinx.server")
        server.shutdown()
    }

    @Test
    fun settingSendsBaseAndBoundUrlsToThisMachine() {
        // 按请求作答（路径 + URL 头），其他测试遗留的请求取不走这里的应答
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = MockResponse().setBody(request.path + (request.getHeader("URL") ?: ""))
        }
        val api = RetrofitFactory.create(Api::class.java)

        assertEquals("/api/app/news/list", api.news().execute().body()!!.string())
        assertEquals("/user/login/pwd", api.login().execute().body()!!.string())
    }
}
