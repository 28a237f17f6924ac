/*
 * Declares a Retrofit service, registered in ApiInitializer under the servicePoi base URL, whose
 * single form-encoded POST searches administrative areas by keyword.
 */
package com.sdk.charge.api;

import com.sdk.charge.rpcinterface.response.huilianapi.SearchCityEntry;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 城市搜索接口
 */
public interface SearchApi {
    /**
     * Sends level, keyword, format and the login token as form fields; Retrofit omits a field
     * whose argument is null, so the boxed level may be left unset.
     */
    @FormUrlEncoded
    @POST("administrativeMapcs/selectAdministrativeByKeyword")
    Call<com.sdk.charge.api.response.ApiResponse2<List<SearchCityEntry>>> searchCity(@Field("level") Integer level,
                                                                               @Field("keyword") String keyword,
                                                                               @Field("format") String format,
                                                                               @Field("app_stoken") String app_stoken);
}
