package com.cx.mvvm.provider

import android.app.Application
import android.content.Context
import com.cx.mvvm.GlBCar
import com.cx.mvvm.log.PrintLog

/**
 * 用于提供全局context的一个类
 * 可以在Application的oncreate中进行初始化就可以了
 */
object ContextProvider {

    /**
     * Reading this before attachContext throws UninitializedPropertyAccessException.
     */
    lateinit var application: Application

    /**
     * only invoke in application onCreate method can get the application context
     */
    fun attachContext(context: Context) {
        // Only an Application is accepted; any other Context throws, so GlBCar is never set up
        // with a short-lived context.
        if (context is Application) {
            application = context
            GlBCar.init(application)
            PrintLog.log("GlBCar init success !")
        } else {
            throw Throwable("init GlBCar error !")
        }
    }
}
