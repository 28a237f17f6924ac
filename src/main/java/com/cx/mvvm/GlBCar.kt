/*
 * Keeps the Application and initialises the utilcode library with it; reading application before
 * init throws.
 */
package com.cx.mvvm

import android.app.Application
import com.blankj.utilcode.util.Utils

/**
 * 基础库入口，由 [com.cx.mvvm.provider.ContextProvider.attachContext] 初始化
 */
object GlBCar {

    lateinit var application: Application

    fun init(application: Application) {
        this.application = application
        Utils.init(application)
    }
}
