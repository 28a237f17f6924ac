package com.jallaza.glinx.utils

import android.content.Context
import java.io.File

/**
 * 缓存目录
 */
object CacheUtils {

    /**
     * The named folder under the app's cache dir, created if missing, e.g. ".../cache/web_cache".
     */
    fun getCacheDirPath(context: Context, name: String): String {
        // Also creates missing parent folders, so a nested name such as "a/b" works.
        val dir = File(context.cacheDir, name)
        if (!dir.exists()) dir.mkdirs()
        return dir.absolutePath
    }
}
