/*
 * Builds a Retrofit service for an interface from its @BaseUrl, on the config's client with one
 * interceptor added last. That interceptor redirects by the "URL" header or Setting.server and
 * strips the header from every request.
 */
package com.cx.mvvm.http

import com.cx.mvvm.GlobalConfig
import com.cx.mvvm.annotation.BaseUrl
import com.cx.mvvm.annotation.BindUrls
import com.cx.mvvm.config.Setting
import okhttp3.HttpUrl
import okhttp3.Interceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitFactory {

    private const val URL_HEADER = "URL"

    /**
     * 以接口上 @BaseUrl 的地址创建服务；请求头 "URL" 为 @BindUrls 中的地址时改发到那个地址。
     * 设置了 [Setting.server] 时，所有请求发往该服务器
     */
    fun <T> create(clazz: Class<T>, config: BaseRetrofitConfig = GlobalConfig.retrofitConfig ?: BaseRetrofitConfig()): T {
        val baseUrl = clazz.getAnnotation(BaseUrl::class.java)?.value
            ?: throw IllegalArgumentException("${clazz.name} has no @BaseUrl")
        val bindUrls = clazz.getAnnotation(BindUrls::class.java)?.values?.toList() ?: emptyList()
        // newBuilder copies the config's client, so the config's interceptors run before the URL
        // rewrite.
        val client = config.initOkHttpClient().newBuilder()
            .addInterceptor(urlInterceptor(baseUrl, bindUrls))
            .build()
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(clazz)
    }

    private fun urlInterceptor(baseUrl: String, bindUrls: List<String>) = Interceptor { chain ->
        val request = chain.request()
        var url = request.url()
        val bound = request.header(URL_HEADER)
        if (bound != null && bound in bindUrls) {
            // Example: with base B ending in '/', a request to B + "user/1", and header X + '/'
            // listed in @BindUrls, the request goes to X + "/user/1". A header value that is not
            // listed is ignored.
            url = HttpUrl.get(bound.trimEnd('/') + "/" + url.toString().removePrefix(baseUrl))
        }
        Setting.server?.let { server ->
            val target = HttpUrl.get(server)
            // Only scheme, host and port are replaced, so the path is kept, including one built
            // from a bound URL.
            url = url.newBuilder().scheme(target.scheme()).host(target.host()).port(target.port()).build()
        }
        chain.proceed(request.newBuilder().url(url).removeHeader(URL_HEADER).build())
    }
}
