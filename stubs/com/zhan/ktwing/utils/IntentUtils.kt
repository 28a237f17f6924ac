// Stand-in for the com.zhan.ktwing helper library (not served by a registry): only the members this project calls.
package com.zhan.ktwing.utils

import android.content.Context
import android.content.Intent
import android.os.Bundle
import java.io.Serializable

object IntentUtils {

    /** Puts each pair into the intent's extras by the value's type. */
    fun fillIntentArguments(intent: Intent, params: Array<out Pair<String, Any?>>) {
        for ((key, value) in params) {
            when (value) {
                null -> intent.putExtra(key, null as Serializable?)
                is Int -> intent.putExtra(key, value)
                is Long -> intent.putExtra(key, value)
                is CharSequence -> intent.putExtra(key, value)
                is String -> intent.putExtra(key, value)
                is Float -> intent.putExtra(key, value)
                is Double -> intent.putExtra(key, value)
                is Char -> intent.putExtra(key, value)
                is Short -> intent.putExtra(key, value)
                is Boolean -> intent.putExtra(key, value)
                is Bundle -> intent.putExtra(key, value)
                is android.os.Parcelable -> intent.putExtra(key, value)
                is Serializable -> intent.putExtra(key, value)
                else -> throw IllegalArgumentException("Intent extra $key has wrong type ${value.javaClass.name}")
            }
        }
    }

    @JvmName("fillIntentPairs")
    fun fillIntentArguments(intent: Intent, vararg params: Pair<String, Any?>) = fillIntentArguments(intent, params)

    inline fun <reified T : Any> startActivity(context: Context, params: Array<Pair<String, Any?>>) {
        val intent = Intent(context, T::class.java)
        fillIntentArguments(intent, params)
        context.startActivity(intent)
    }
}
