/*
 * Holds the registration of one Retrofit service interface: the interface class, its release and
 * test base addresses and its converter factory. These are set through chained setters and read
 * back by getters. forService starts a builder, build returns the same instance, and
 * ApiClient.register stores it keyed by the interface class.
 */
package com.sdk.charge.config;

import retrofit2.Converter;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 一个接口服务的注册信息：正式/测试地址和解析器（默认Gson）
 */
public class ServiceBuilder {

    private final Class<?> service;
    private String releaseUrl;
    private String testUrl;
    /**
     * Each builder gets its own Gson factory unless setConverterFactory replaces it.
     */
    private Converter.Factory converterFactory = GsonConverterFactory.create();

    private ServiceBuilder(Class<?> service) {
        this.service = service;
    }

    public static ServiceBuilder forService(Class<?> service) {
        return new ServiceBuilder(service);
    }

    public ServiceBuilder setReleaseUrl(String releaseUrl) {
        this.releaseUrl = releaseUrl;
        return this;
    }

    public ServiceBuilder setTestUrl(String testUrl) {
        this.testUrl = testUrl;
        return this;
    }

    public ServiceBuilder setConverterFactory(Converter.Factory converterFactory) {
        this.converterFactory = converterFactory;
        return this;
    }

    public ServiceBuilder build() {
        return this;
    }

    public Class<?> getService() {
        return service;
    }

    public String getReleaseUrl() {
        return releaseUrl;
    }

    public String getTestUrl() {
        return testUrl;
    }

    public Converter.Factory getConverterFactory() {
        return converterFactory;
    }
}
