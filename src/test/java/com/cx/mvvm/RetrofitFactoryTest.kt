package com.cx.mvvm

import com.cx.mvvm.annotation.BaseUrl
import com.cx.mvvm.annotation.BindUrls
import com.cx.mvvm.http.RetrofitFactory
import okhttp3.ResponseBody
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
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
        System.setProperty("glinx.server", server.url("/").toString())
    }

    @After
    fun stop() {
        System.clearProperty("glinx.server")
        server.shutdown()
    }

    @Test
    fun settingSendsBaseAndBoundUrlsToThisMachine() {
        server.enqueue(MockResponse().setBody("news"))
        server.enqueue(MockResponse().setBody("user"))
        val api = RetrofitFactory.create(Api::class.java)

        assertEquals("news", api.news().execute().body()!!.string())
        assertEquals("/api/app/news/list", server.takeRequest().path)

        assertEquals("user", api.login().execute().body()!!.string())
        val login = server.takeRequest()
        assertEquals("/user/login/pwd", login.path)
        assertNull(login.getHeader("URL"))
    }
}
