/*
 * Stores the running Application in a static slot during onCreate; readers get null until then.
 */
package com.cx.mvvm

import android.app.Application
import android.content.Context

/**
 * 提供全局 applicationContext
 */
open class BaseApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        BaseApplication.applicationContext = this
    }

    companion object {
        var applicationContext: Context? = null
    }
}
