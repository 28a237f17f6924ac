package com.cx.mvvm.base

import androidx.appcompat.app.AppCompatActivity

/**
 * 由 [com.cx.mvvm.delegate.ActivityLifecycle] 驱动初始化的 Activity，子类只需给出 getLayoutId
 */
abstract class BaseActivity : AppCompatActivity(), IActivity
