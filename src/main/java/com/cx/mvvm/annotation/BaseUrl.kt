package com.cx.mvvm.annotation

/**
 * Retrofit 接口的默认 baseUrl
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class BaseUrl(val value: String)
