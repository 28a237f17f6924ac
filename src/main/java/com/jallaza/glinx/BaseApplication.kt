/*
 * Application subclass that, on start, registers the shared activity lifecycle callback, hands
 * itself to ContextProvider and installs the app's LiveData, activity and Retrofit configurations
 * into GlobalConfig. Its companion holds process-wide state: the mall address and the notice type
 * sent with push registration. Umeng and the charge SDK start only when initUmengSDk or
 * initOtherSDK is called, and registerDevice sends nothing until a device id has been stored.
 */
package com.jallaza.glinx

import android.content.Context
import com.blankj.utilcode.util.SPUtils
import com.cx.mvvm.GlobalConfig
import com.cx.mvvm.delegate.ActivityLifecycle
import com.cx.mvvm.provider.ContextProvider
import com.jallaza.glinx.common.MyRetrofitConfig
import com.jallaza.glinx.common.actuator.MyActivityActuator
import com.jallaza.glinx.common.actuator.MyLiveDataActuator
import com.jallaza.glinx.enum_.NoticeType
import com.jallaza.glinx.utils.PushUtils
import com.sdk.charge.external.ChargeSDK
import com.umeng.commonsdk.UMConfigure

/**
 * 应用入口：注册生命周期回调、初始化基础库配置；友盟等 SDK 在用户同意隐私政策后由首页调用初始化
 */
class BaseApplication : com.cx.mvvm.BaseApplication() {

    override fun onCreate() {
        super.onCreate()
        registerActivityLifecycleCallbacks(ActivityLifecycle)
        ContextProvider.attachContext(this)
        GlobalConfig.liveDataActuator = MyLiveDataActuator()
        GlobalConfig.activityActuator = MyActivityActuator()
        GlobalConfig.retrofitConfig = MyRetrofitConfig()
    }

    companion object {

        /**
         * 商城地址；为空时商城页按其传入的数据加载
         */
        var mallUrl: String? = null

        /**
         * 设备注册推送时上报的消息类型，登出后为 LOGOUT
         */
        private var noticeType: NoticeType = NoticeType.DEFAULT

        /**
         * Set by the base library's onCreate; null before the application has started.
         */
        @get:JvmName("applicationContextOrNull")
        val applicationContext: Context?
            get() = com.cx.mvvm.BaseApplication.applicationContext

        /**
         * Throws if called before the base library's onCreate has set the context.
         */
        fun getApplicationContext(): Context = applicationContext!!

        /**
         * Takes effect at the next registerDevice call; nothing is resent here.
         */
        fun setNoticeType(type: NoticeType) {
            noticeType = type
        }

        /**
         * 同意隐私政策后初始化的其他 SDK：充电 SDK
         */
        fun initOtherSDK() {
            ChargeSDK.getInstance().initSdk(getApplicationContext(), "", true) { _, _ -> }
        }

        /**
         * 同意隐私政策后初始化友盟，并上报本设备
         */
        fun initUmengSDk() {
            UMConfigure.init(
                getApplicationContext(),
                "YOUR_UMENG_APP_KEY",
                "huaweiPro",
                UMConfigure.DEVICE_TYPE_PHONE,
                "YOUR_UMENG_PUSH_SECRET"
            )
            registerDevice()
        }

        /**
         * 登录成功后重新上报本设备，使其与当前用户关联
         */
        fun initUmeng() {
            registerDevice()
        }

        /**
         * The device id stored when the privacy policy was accepted stands for the push token;
         * nothing is sent before that.
         */
        private fun registerDevice() {
            val deviceId = SPUtils.getInstance().getString("deviceUUID", "")
            // Without a stored id, registration is skipped quietly rather than sending an empty
            // token.
            if (deviceId.isNotEmpty()) {
                PushUtils.initToken(deviceId, noticeType)
            }
        }
    }
}
