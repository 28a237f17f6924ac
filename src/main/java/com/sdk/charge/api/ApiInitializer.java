package com.sdk.charge.api;

import com.sdk.charge.net.ApiClient;
import com.sdk.charge.config.ServiceBuilder;
import com.sdk.charge.config.converter.ConverterAdapter;

import retrofit2.converter.gson.GsonConverterFactory;

/**
 * SDK服务初始化
 */
public class ApiInitializer {

    /**
     * 初始化所有服务
     */
    public static void initServices() {
        // 初始化认证服务
        ApiClient.register(ServiceBuilder.forService(AuthApi.class)
            .setReleaseUrl("https://www.charge-gateway.example/gateway/serviceApi/")
            .setTestUrl("https://test.charge-gateway.example/gateway/serviceApi/")
            .setConverterFactory(ConverterAdapter.create(GsonConverterFactory.create()))
            .build());
        
        // 初始化充电服务
        ApiClient.register(ServiceBuilder.forService(ChargeApi.class)
            .setReleaseUrl("https://www.charge-gateway.example/gateway/partyH5App/serviceApi/app/")
            .setTestUrl("https://test.charge-gateway.example/gateway/partyH5App/serviceApi/app/")
            .build());

        // 初始化钱包服务
        ApiClient.register(ServiceBuilder.forService(WalletApi.class)
            .setReleaseUrl("https://www.charge-gateway.example/gateway/")
            .setTestUrl("https://test.charge-gateway.example/gateway/")
            .build());

        // 初始化搜索服务
        ApiClient.register(ServiceBuilder.forService(SearchApi.class)
            .setReleaseUrl("https://www.charge-gateway.example/gateway/partyH5App/servicePoi/")
            .setTestUrl("https://test.charge-gateway.example/gateway/partyH5App/servicePoi/")
            .build());

    }
}
