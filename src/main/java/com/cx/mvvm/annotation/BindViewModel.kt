package com.cx.mvvm.annotation

/**
 * 标记需要自动注入的 ViewModel 字段（Activity 或 Fragment 中的 public 字段）
 */
@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class BindViewModel
