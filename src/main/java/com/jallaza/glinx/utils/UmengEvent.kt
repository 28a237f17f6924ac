package com.jallaza.glinx.utils

import android.content.Context
import com.umeng.analytics.MobclickAgent

/**
 * 友盟自定义事件埋点
 */
object UmengEvent {

    /**
     * 上报一个带单个属性的事件，如 onEventObject(ctx, "station", "btn", "导航")
     */
    fun onEventObject(context: Context, eventId: String, key: String, value: Any?) {
        onEventObject(context, eventId, key to value)
    }

    /**
     * Attributes with a null value are left out of the event.
     */
    fun onEventObject(context: Context, eventId: String, vararg params: Pair<String, Any?>) {
        // A later pair with the same key overwrites an earlier one; HashMap keeps no order.
        val map = HashMap<String, Any>()
        for ((key, value) in params) {
            if (value != null) map[key] = value
        }
        MobclickAgent.onEventObject(context, eventId, map)
    }
}
