package com.jallaza.glinx.common.api

import com.cx.mvvm.annotation.BaseUrl
import com.jallaza.glinx.account.data.response.LoginRsp
import com.jallaza.glinx.common.data.BaseResponse

import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Points at TEST_URL, so LOGIN resolves against that host, not BASE_URL.
 */
@BaseUrl(API.TEST_URL)
interface TestApiService {

    /**
     * Credentials go in the query string, not a body, so they appear in the request URL.
     */
    @POST(API.LOGIN)
    suspend fun testLogin(
        @Query("username") username: String,
        @Query("password") password: String
    ): BaseResponse<LoginRsp>

}
