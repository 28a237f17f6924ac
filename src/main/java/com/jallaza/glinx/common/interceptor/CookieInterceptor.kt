/*
 * Builds an OkHttp interceptor that saves cookies from login and register replies and sends them
 * on other requests.
 */
package com.jallaza.glinx.common.interceptor

import com.zhan.ktwing.delegate.Preference
import com.zhan.ktwing.ext.logd
import okhttp3.Interceptor

object CookieInterceptor {
    // 利用KTwing，很简单就实现了SP存取
    var cookie: String by Preference("cookie", "")

    fun create(): Interceptor {
        logd("cookie interceptor")
        return Interceptor { chain ->
            val refreshRequest = chain.request()
            // A substring match on the full URL, so any URL containing either path takes this
            // branch.
            if (refreshRequest.url().toString()
                    .contains("user/login/pwd") || refreshRequest.url().toString()
                    .contains("user/register")
            ) {
                val response = chain.proceed(refreshRequest)
                val result = response.headers("set-cookie")
                // Joins all Set-Cookie values with ';' and overwrites the stored cookie; no
                // headers stores an empty string.
                cookie = result.joinToString(";")
                response
            }else{
                val  builder = refreshRequest.newBuilder()
                if( cookie.isNotEmpty()){
                builder.addHeader("Cookie",cookie)
                }
                 chain.proceed(builder.build())


            }
        }
    }
}
