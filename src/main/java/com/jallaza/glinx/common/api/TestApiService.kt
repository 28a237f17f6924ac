package com.jallaza.glinx.common.api

import com.cx.mvvm.annotation.BaseUrl
import com.jallaza.glinx.account.data.response.LoginRsp
import com.jallaza.glinx.common.data.BaseResponse

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Points at TEST_URL, so LOGIN resolves against that host, not BASE_URL.
 */
@BaseUrl(API.TEST_URL)
interface TestApiService {

    /**
     * Credentials go as form fields in the body, so they stay out of the request URL.
     */
    @FormUrlEncoded
    @POST(API.LOGIN)
    suspend fun testLogin(
        @Field("username") username: String,
        @Field("password") password: String
    ): BaseResponse<LoginRsp>

}
