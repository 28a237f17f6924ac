/*
 * Returns the factory it is given unchanged, whatever kind it is.
 */
package com.sdk.charge.config.converter;

import retrofit2.Converter;

/**
 * 解析器适配：Gson解析器按原样使用
 */
public class ConverterAdapter {

    public static Converter.Factory create(Converter.Factory factory) {
        return factory;
    }
}
