package com.sdk.charge.api;

import com.sdk.charge.rpcinterface.response.huilianapi.MessageEntry;
import com.sdk.charge.rpcinterface.response.huilianapi.QueryChargeAccountEntry;
import com.sdk.charge.rpcinterface.response.huilianapi.SelectPubDictionaryListByParamEntry;
import com.sdk.charge.rpcinterface.response.huilianapi.TransactionDetailEntry;
import com.sdk.charge.rpcinterface.response.huilianapi.WXPayEntry;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 钱包接口
 */
public interface WalletApi {

    /**
     * 查询交易明细
     *
     * @param skipCount 跳过条数
     * @param maxResultCount 每页显示条数
     * @param sToken 登录令牌
     * @param bizTypes 业务类型
     * @param status 状态
     * @return 交易明细列表
     */
    @FormUrlEncoded
    @POST("partyH5App/huilianTransaction/htWastecs/selectHtWasteList")
    Call<com.sdk.charge.api.response.ApiResponse2<List<TransactionDetailEntry>>> listTransactions(@Field("skipCount") int skipCount,
                                                                                           @Field("pageSize") int maxResultCount,
                                                                                           @Field("app_stoken") String sToken,
                                                                                           @Field("bizType") String bizTypes,
                                                                                           @Field("status") String status);

    /**
     * 根据参数查询字典列表
     *
     * @param parentDictionaryCode 父字典编码
     * @param sToken 登录令牌
     * @return 字典项列表
     */
    @FormUrlEncoded
    @POST("partyH5App/manageBedrock/bdDictionarycs/selectBdDictionaryList")
    Call<com.sdk.charge.api.response.ApiResponse2<List<SelectPubDictionaryListByParamEntry>>> listDictionary(@Field("parentDictionaryCode") String parentDictionaryCode,
                                                                     @Field("app_stoken") String sToken);

    /**
     * 查询消息列表
     *
     * @param sToken 登录令牌
     * @param appName 应用名称
     * @param targetId 目标ID
     * @param refId 消息类型
     * @param skipCount 跳过条数
     * @param pageSize 每页显示条数
     * @return 消息列表
     */
    @FormUrlEncoded
    @POST("partyH5App/huilianNotification/messageCenterController/pullMsgList")
    Call<com.sdk.charge.api.response.ApiResponse2<List<MessageEntry>>> pullMessages(@Field("app_stoken") String sToken,
                                                 @Field("appName") String appName,
                                                 @Field("targetId") String targetId,
                                                 @Field("messageType") String refId,
                                                 @Field("skipCount") String skipCount,
                                                 @Field("pageSize") String pageSize);

    /**
     * 批量标记消息
     *
     * @param sToken 登录令牌
     * @param appName 应用名称
     * @param partyid 用户ID
     * @param guidList 消息ID列表
     * @return 标记结果
     */
    @FormUrlEncoded
    @POST("partyH5App/huilianNotification/messageCenterController/batchMsgMark")
    Call<com.sdk.charge.api.response.ApiResponse2<String>> markMessagesRead(@Field("app_stoken") String sToken,
                                         @Field("appName") String appName,
                                         @Field("partyid") String partyid,
                                         @Field("guidList") String guidList);

    /**
     * 微信预支付申请
     *
     * @param sToken 登录令牌
     * @param userType 用户类型
     * @param terminal 终端类型
     * @param transactionAmount 交易金额
     * @param billAmount 账单金额
     * @param sdkSource SDK来源标识
     * @return 微信支付信息
     */
    @GET("partyH5App/huilianTransaction/paycs/prePayApply")
    Call<com.sdk.charge.api.response.ApiResponse2<WXPayEntry>> prePayApply(@Query("app_stoken") String sToken,
                                   @Query("userType") String userType,
                                   @Query("terminal") String terminal,
                                   @Query("transactionAmount") String transactionAmount,
                                   @Query("billAmount") String billAmount,
                                   @Query("sdkSource") String sdkSource);

    /**
     * 查询账户余额
     *
     * @param sToken 登录令牌
     * @param accountType 账户类型
     * @return 账户金额
     */
    @GET("partyH5App/huilianTransaction/htAccountcs/selectAccountAmount")
    Call<com.sdk.charge.api.response.ApiResponse2<QueryChargeAccountEntry>> queryChargeAccount(@Query("app_stoken") String sToken,
                                   @Query("accountType") String accountType);

}
