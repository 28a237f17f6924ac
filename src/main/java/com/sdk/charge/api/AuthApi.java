package com.sdk.charge.api;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * 认证接口
 */
public interface AuthApi {

    /**
     * 获取图形验证码
     *
     * @param body 请求参数
     * @return 图形验证码结果
     */
    @Headers("Content-Type:application/json")
    @POST("evcsSDK/V1.0/imageCode")
    Call<com.sdk.charge.api.response.ApiResponse2<String>> getImageCode(@Body com.sdk.charge.rpcinterface.response.param.RequestParam body);

    /**
     * 获取登录令牌
     *
     * @param body 请求参数
     * @return 令牌结果
     */
    @Headers("Content-Type:application/json")
    @POST("evcsSDK/V1.0/query_token")
    Call<com.sdk.charge.api.response.ApiResponse2<String>> queryToken(@Body com.sdk.charge.rpcinterface.response.param.RequestParam body);

    /**
     * 发送短信验证码
     *
     * @param body 请求参数
     * @return 发送短信验证码结果
     */
    @Headers("Content-Type:application/json")
    @POST("evcsSDK/V1.0/messageCode")
    Call<com.sdk.charge.api.response.ApiResponse2<String>> sendMessageCode(@Body com.sdk.charge.rpcinterface.response.param.RequestParam body);

    /**
     * 用户登录
     *
     * @param body 请求参数
     * @return 登录结果
     */
    @Headers("Content-Type:application/json")
    @POST("evcsSDK/V1.0/login")
    Call<com.sdk.charge.api.response.ApiResponse2<String>> login(@Body com.sdk.charge.rpcinterface.response.param.RequestParam body);

    /**
     * 授权登录
     *
     * @param body 请求参数
     * @return 授权登录结果
     */
    @Headers("Content-Type:application/json")
    @POST("evcsSDK/V1.0/authorizationLogin")
    Call<com.sdk.charge.api.response.ApiResponse2<String>> authorizeLogin(@Body com.sdk.charge.rpcinterface.response.param.RequestParam body);
}
