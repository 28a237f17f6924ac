package com.jallaza.glinx.utils

/**
 * 时长格式化
 */
object TimesUtils {

    /**
     * Milliseconds as hours and minutes, e.g. 9_000_000 gives "2小时30分钟" and 600_000 gives
     * "10分钟".
     */
    fun formatDuring(mss: Int): String {
        val hours = mss / (1000 * 60 * 60)
        // Seconds are dropped, e.g. 59_999 gives "0分钟".
        val minutes = mss % (1000 * 60 * 60) / (1000 * 60)
        return if (hours > 0) "${hours}小时${minutes}分钟" else "${minutes}分钟"
    }
}
