/*
 * Declares the Retrofit calls that manage vehicle electronic fences: listing fences and bound
 * vehicles, saving, editing, binding and deleting. Every method is a suspend function that sends
 * the caller's token as a "token" header and returns the decoded reply wrapped in BaseResponse.
 * Paths come from API constants; delete and edit fill a brace placeholder from their @Path
 * argument, while the others take a RequestBody the caller must build. ServiceFactory creates the
 * implementation lazily through RetrofitFactory.
 */
package com.jallaza.glinx.common.api

import com.cx.mvvm.annotation.BaseUrl
import com.jallaza.glinx.common.data.BaseResponse
import com.jallaza.glinx.vehicle.data.response.BondElectronicFenceRsp
import com.jallaza.glinx.vehicle.data.response.ElectronicFenceListRsp
import com.jallaza.glinx.vehicle.data.response.SaveElectronicFenceRsp

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

/**
 * The base address here ends in a slash, which Retrofit requires of a base URL; the relative fence
 * paths then resolve beneath its api/ segment instead of replacing it.
 */
@BaseUrl("https://fence-api.example/api/")
interface ElectronicFenceService {

    /**
     * 绑定车辆电子围栏
     * @param token 授权token
     * @param param body
     */
    @PUT(API.BIND_ELECTRONIC_FENCE)
    suspend fun bindElectronicFence(
        @Header("token") token: String,
        @Body param: RequestBody
    ): BaseResponse<String>

    /**
     * 删除车辆电子围栏
     * @param token 授权token
     * @param name 围栏编号
     */
    @PUT(API.DELETE_ELECTRONIC_FENCE)
    suspend fun deleteElectronicFence(
        @Header("token") token: String,
        @Path("uuid")name:String
    ):BaseResponse<String>

    //修改电子围栏
    @Headers("Content-Type: application/json","Accept:*/*")
    @POST(API.EDIT_ELECTRONIC_FENCE)
    suspend fun editElectronicFence(
        @Header("token") token: String,
        @Path("fencesUuid")fencesUuid: String,
        @Body param: RequestBody
    ): BaseResponse<String>

    /**
     * 获取已绑定电子围栏的车辆
     * @param token 授权token
     * @param param body
     */
    @POST(API.BOND_CAR_LIST)
    suspend fun getBondVins(
        @Header("token") token: String,
        @Body param: RequestBody
    ): BaseResponse<BondElectronicFenceRsp>

    /**
     * 获取车辆电子围栏
     * @param token 授权token
     * @param param body
     */
    @Headers("Content-Type: application/json","Accept:*/*")
    @POST(API.GET_ELECTRONIC_FENCES)
    suspend fun getElectronicFences(
        @Header("token") token: String,
        @Body param: RequestBody
    ): BaseResponse<ElectronicFenceListRsp>

    //保存电子围栏
    @Headers("Content-Type: application/json","Accept:*/*")
    @POST(API.SAVE_ELECTRONIC_FENCE)
    suspend fun saveElectronicFence(
        @Header("token") token: String,
        @Body param: RequestBody
    ): BaseResponse<SaveElectronicFenceRsp>
}
