package com.cx.mvvm.annotation

/**
 * 接口可切换的其他 baseUrl，请求头 "URL" 取其中之一时，该请求改发到那个地址
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class BindUrls(val values: Array<String>)
