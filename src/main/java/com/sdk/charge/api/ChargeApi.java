package com.sdk.charge.api;

import com.sdk.charge.rpcinterface.response.huilianapi.CarListEntity;
import com.sdk.charge.rpcinterface.response.huilianapi.ChargeDetailEntry;
import com.sdk.charge.rpcinterface.response.huilianapi.ChargeEquipBusinessPolicyEntry;
import com.sdk.charge.rpcinterface.response.huilianapi.ChargingListEntity;
import com.sdk.charge.rpcinterface.response.huilianapi.CityListEntity;
import com.sdk.charge.rpcinterface.response.huilianapi.GetStationDetailById;
import com.sdk.charge.rpcinterface.response.huilianapi.OrderStatusEntry;
import com.sdk.charge.rpcinterface.response.huilianapi.QueryChargeDetailInfoEntry;
import com.sdk.charge.rpcinterface.response.huilianapi.QueryEquipChargeStatusEntry;
import com.sdk.charge.rpcinterface.response.huilianapi.SelectPoisByConditions;
import com.sdk.charge.rpcinterface.response.huilianapi.SettleMethodEntry;
import com.sdk.charge.rpcinterface.response.huilianapi.StationListEntry;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 充电接口
 */
public interface ChargeApi {

    /**
     * 查询充电订单列表
     * 
     * @param skipCount 跳过条数
     * @param maxResultCount 每页显示条数
     * @param sToken 登录令牌
     * @param type 订单类型
     * @param subPartyId 用户id
     * @param sdkSource SDK来源标识
     * @return 订单列表
     */
    @FormUrlEncoded
    @POST("chargeOrder/selectListByCondition")
    Call<com.sdk.charge.api.response.ApiResponse2<List<ChargeDetailEntry>>> listChargeOrders(@Field("skipCount") int skipCount,
                                                                                      @Field("pageSize") int maxResultCount,
                                                                                      @Field("app_stoken") String sToken,
                                                                                      @Field("type") String type,
                                                                                      @Field("subPartyId") String subPartyId,
                                                                                      @Field("sdkSource") String sdkSource);

    /**
     * 查询充电验证方式
     *
     * @param sToken 登录令牌
     * @return 结算信息列表
     */
    @FormUrlEncoded
    @POST("charge/queryChargeVerifyType")
    Call<com.sdk.charge.api.response.ApiResponse2<List<SettleMethodEntry>>> queryVerifyTypes(@Field("app_stoken") String sToken);

    /**
     * 查询用户正在充电的订单
     *
     * @param sToken 登录令牌
     * @param sdkSource SDK来源标识
     * @return 进行中的订单
     */
    @FormUrlEncoded
    @POST("charge/currentOrder")
    Call<com.sdk.charge.api.response.ApiResponse2<ChargeEquipBusinessPolicyEntry>> getCurrentOrder(@Field("app_stoken") String sToken,
                                                                                            @Field("sdkSource") String sdkSource);

    /**
     * 查询车辆信息
     *
     * @param sToken 登录令牌
     * @param keywords 搜索关键字
     * @param maxResultCount 每页显示条数
     * @param skipCount 跳过条数
     * @return 车辆列表
     */
    @FormUrlEncoded
    @POST("carInfo/selectCarInfoByCondition")
    Call<com.sdk.charge.api.response.ApiResponse2<List<CarListEntity>>> searchCarInfo(@Field("app_stoken") String sToken,
                                                                                @Field("keywords") String keywords,
                                                                                @Field("pageSize") int maxResultCount,
                                                                                @Field("skipCount") int skipCount);

    /**
     * 获取最便宜的充电站
     *
     * @param city 城市名称
     * @param minvoltage 最小电压
     * @param maxvoltage 最大电压
     * @param sdkSource SDK来源标识
     * @return 充电站信息
     */
    @GET("powerStation/getcheapeststation")
    Call<com.sdk.charge.api.response.ApiResponse2<SelectPoisByConditions>> getCheapestStation(@Query("city") String city,
                                                                                       @Query("minvoltage") String minvoltage,
                                                                                       @Query("maxvoltage") String maxvoltage,
                                                                                       @Query("sdkSource") String sdkSource);


    /**
     * 开始充电
     *
     * @param QRCode 充电站二维码ID
     * @param sToken 登录令牌
     * @param deviceId 设备ID
     * @param verifyType 充电验证方式
     * @param carPlateNumber 车牌号
     * @param sdkSource SDK来源标识
     * @return 充电结果
     */
    @FormUrlEncoded
    @POST("charge/queryStartCharge")
    Call<com.sdk.charge.api.response.ApiResponse2<ChargeEquipBusinessPolicyEntry>> startCharge(@Field("QRCode") String QRCode,
                                                                                        @Field("app_stoken") String sToken,
                                                                                        @Field("deviceId") String deviceId,
                                                                                        @Field("verifyType") String verifyType,
                                                                                        @Field("carPlateNumber") String carPlateNumber,
                                                                                        @Field("sdkSource") String sdkSource);

    /**
     * 获取充电站详情
     *
     * @param longitude 经度
     * @param latitude 纬度
     * @param sToken 登录令牌
     * @param operatorId 运营商ID
     * @param stationId 充电站ID
     * @param needStatus 是否需要电桩状态
     * @param sdkSource SDK来源标识
     * @return 充电站详情
     */
    @GET("powerStation/getstationdetailbyid")
    Call<com.sdk.charge.api.response.ApiResponse2<GetStationDetailById>> getStationDetail(@Query("longitude") String longitude,
                                                                                   @Query("latitude") String latitude,
                                                                                   @Query("app_stoken") String sToken,
                                                                                   @Query("operatorid") String operatorId,
                                                                                   @Query("stationid") String stationId,
                                                                                   @Query("needStatus") String needStatus,
                                                                                   @Query("sdkSource") String sdkSource);

    /**
     * 查询充电站
     *
     * @param city 城市名称
     * @param format 返回格式
     * @param dataSoru 数据来源
     * @param minVoltage 最小电压
     * @param maxVoltage 最大电压
     * @param suitableModels 适用车型
     * @param speedConnectorTypes 快充接口类型
     * @param stationLocation 站点位置
     * @param parkingFeeConcessions 停车费优惠
     * @param stayFee 停留费
     * @return 充电站基本信息列表
     */
    @GET("powerStation/selectPoisByConditions")
    Call<com.sdk.charge.api.response.ApiResponse2<List<SelectPoisByConditions>>> selectPois(@Query("city") String city,
                                                                                     @Query("format") String format,
                                                                                     @Query("dataSource") String dataSoru,
                                                                                     @Query("minvoltage") String minVoltage,
                                                                                     @Query("maxvoltage") String maxVoltage,
                                                                                     @Query("suitableModels") String suitableModels,
                                                                                     @Query("speedConnectorTypes") String speedConnectorTypes,
                                                                                     @Query("stationLocation") String stationLocation,
                                                                                     @Query("parkingFeeConcessions") String parkingFeeConcessions,
                                                                                     @Query("stayFee") String stayFee);

    /**
     * 查询当前位置附近充电站
     *
     * @param city 城市名称
     * @param longitude 经度
     * @param latitude 纬度
     * @param sToken 登录令牌
     * @param minVoltage 最小电压
     * @param maxVoltage 最大电压
     * @param suitableModels 适用车型
     * @param speedConnectorTypes 快充接口类型
     * @param stationLocation 站点位置
     * @param parkingFeeConcessions 停车费优惠
     * @param stayFee 停留费
     * @param skipCount 跳过条数
     * @param maxResultCount 每页显示条数
     * @param sdkSource SDK来源标识
     * @return 充电站基本信息列表
     */
    @FormUrlEncoded
    @POST("powerStation/getNearest")
    Call<com.sdk.charge.api.response.ApiResponse2<List<StationListEntry>>> getStationList(@Field("city") String city,
                                                                                        @Field("longitude") String longitude,
                                                                                        @Field("latitude") String latitude,
                                                                                        @Field("app_stoken") String sToken,
                                                                                        @Field("minvoltage") String minVoltage,
                                                                                        @Field("maxvoltage") String maxVoltage,
                                                                                        @Field("suitableModels") String suitableModels,
                                                                                        @Field("speedConnectorTypes") String speedConnectorTypes,
                                                                                        @Field("stationLocation") String stationLocation,
                                                                                        @Field("parkingFeeConcessions") String parkingFeeConcessions,
                                                                                        @Field("stayFee") String stayFee,
                                                                                        @Field("skipCount") String skipCount,
                                                                                        @Field("pageSize") String maxResultCount,
                                                                                        @Field("sdkSource") String sdkSource);

    /**
     * 查询城市下的充电站
     *
     * @param sToken 登录令牌
     * @param latitude 纬度
     * @param longitude 经度
     * @param city 城市名称
     * @param skipCount 跳过条数
     * @param maxResultCount 每页显示条数
     * @param querymode 查询模式
     * @param minVoltage 最小电压
     * @param maxVoltage 最大电压
     * @param suitableModels 适用车型
     * @param speedConnectorTypes 快充接口类型
     * @param stationLocation 站点位置
     * @param parkingFeeConcessions 停车费优惠
     * @param stayFee 停留费
     * @param sdkSource SDK来源标识
     * @return 充电站基本信息列表
     */
    @FormUrlEncoded
    @POST("powerStation/queryCityStation")
    Call<com.sdk.charge.api.response.ApiResponse2<List<StationListEntry>>> queryCityStation(@Field("app_stoken") String sToken,
                                                                                     @Field("latitude") String latitude,
                                                                                     @Field("longitude") String longitude,
                                                                                     @Field("city") String city,
                                                                                     @Field("skipCount") String skipCount,
                                                                                     @Field("pageSize") String maxResultCount,
                                                                                     @Field("querymode") String querymode,
                                                                                     @Field("minvoltage") String minVoltage,
                                                                                     @Field("maxvoltage") String maxVoltage,
                                                                                     @Field("suitableModels") String suitableModels,
                                                                                     @Field("speedConnectorTypes") String speedConnectorTypes,
                                                                                     @Field("stationLocation") String stationLocation,
                                                                                     @Field("parkingFeeConcessions") String parkingFeeConcessions,
                                                                                     @Field("stayFee") String stayFee,
                                                                                     @Field("sdkSource") String sdkSource);

    /**
     * 查询上次充电信息
     *
     * @param sToken 登录令牌
     * @return 上次充电的车辆信息
     */
    @FormUrlEncoded
    @POST("chargeOrder/selectChargeOrderLastVin")
    Call<com.sdk.charge.api.response.ApiResponse2<List<CarListEntity>>> getLastVin(@Field("app_stoken") String sToken);
    
    /**
     * 查询充电枪状态
     * 
     * @param ordernumber 订单号
     * @param sToken 登录令牌
     * @return 充电枪状态
     */
    @FormUrlEncoded
    @POST("charge/queryEquipChargeStatus")
    Call<com.sdk.charge.api.response.ApiResponse2<QueryEquipChargeStatusEntry>> queryEquipChargeStatus(@Field("ordernumber") String ordernumber,
                                              @Field("app_stoken") String sToken);
    
    /**
     * 停止充电
     * 
     * @param orderId 订单ID
     * @param connectorId 充电枪号
     * @param couponsCode 优惠券编码
     * @param sToken 登录令牌
     * @return 执行结果
     */
    @FormUrlEncoded
    @POST("charge/queryStopCharge")
    Call<com.sdk.charge.api.response.ApiResponse2<ChargeEquipBusinessPolicyEntry>> stopCharge(@Field("orderId") String orderId,
                                              @Field("ConnectorID") String connectorId,
                                              @Field("couponsCode") String couponsCode,
                                              @Field("app_stoken") String sToken);
    
    /**
     * 查询用户正在充电订单
     * 
     * @param sToken 登录令牌
     * @param sdkSource SDK来源标识
     * @return 正在充电订单列表
     */
    @FormUrlEncoded
    @POST("chargeOrder/queryChargingOrder")
    Call<com.sdk.charge.api.response.ApiResponse2<List<ChargingListEntity>>> queryChargingOrders(@Field("app_stoken") String sToken,
                                                     @Field("sdkSource") String sdkSource);
    
    /**
     * 查询充电金额
     * 
     * @param connectorId 充电枪号
     * @param operatorId 运营商ID
     * @param sToken 登录令牌
     * @param qrCode 充电站二维码ID
     * @return 充电金额信息
     */
    @FormUrlEncoded
    @POST("charge/queryEquipBusinessPolicy")
    Call<com.sdk.charge.api.response.ApiResponse2<ChargeEquipBusinessPolicyEntry>> queryEquipBusinessPolicy(@Field("ConnectorID") String connectorId,
                                                     @Field("OperatorID") String operatorId,
                                                     @Field("app_stoken") String sToken,
                                                     @Field("QRCode") String qrCode);
    
    /**
     * 查询订单状态
     * 
     * @param ordernumber 订单ID
     * @param sToken 登录令牌
     * @return 订单状态信息
     */
    @FormUrlEncoded
    @POST("chargeOrder/selectOrderStatus")
    Call<com.sdk.charge.api.response.ApiResponse2<OrderStatusEntry>> queryOrderStatus(@Field("ordernumber") String ordernumber,
                                           @Field("app_stoken") String sToken);
    
    /**
     * 查询充电详单
     *
     * @param chargeorder 结算单ID
     * @param sToken 登录令牌
     * @return 充电详单信息
     */
    @POST("chargeOrder/selectChargeInfo")
    Call<com.sdk.charge.api.response.ApiResponse2<QueryChargeDetailInfoEntry>> queryChargeInfo(@Query("chargeorder") String chargeorder,
        @Query("app_stoken") String sToken);

    /**
     * 查询城市列表
     */
    @POST("index/queryAllCity")
    Call<com.sdk.charge.api.response.ApiResponse2<List<CityListEntity>>> getCityList();

}
