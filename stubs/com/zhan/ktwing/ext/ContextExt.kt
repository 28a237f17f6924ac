// Stand-in for the com.zhan.ktwing helper library (not served by a registry): only the members this project calls.
package com.zhan.ktwing.ext

import android.content.Context
import android.widget.Toast
import com.zhan.ktwing.delegate.Preference
import com.zhan.ktwing.utils.IntentUtils

inline fun <reified T : Any> Context.startActivity(vararg params: Pair<String, Any?>) {
    IntentUtils.startActivity<T>(this, arrayOf(*params))
}

object Toasts {

    /** Shows with the application context. */
    fun show(msg: String) {
        toast(Preference.context, msg)
    }

    fun toast(context: Context, msg: String) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
    }
}
