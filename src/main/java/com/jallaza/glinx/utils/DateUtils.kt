/*
 * Formats and parses dates, mostly through SimpleDateFormat with the patterns in DatePattern, and
 * wraps parsed values in hutool DateTime. Most helpers catch their exceptions and return "" or
 * null instead of throwing. checkPinPassed and checkCarDisable read timestamps stored in SPUtils
 * under fixed keys. They parse them with string2Date's default minute pattern, then judge them
 * with checkDatePassed or checkIsNextDay. The pin time is written back by date2String(Date()) in
 * that same pattern. dateConvertString turns an instant into a relative Chinese label and falls
 * back to the day string.
 */
package com.jallaza.glinx.utils

import cn.hutool.core.date.DateField
import cn.hutool.core.date.DateTime
import com.blankj.utilcode.util.SPUtils
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * 时间格式化utils处理类
 */
class DateUtils {
    /**
     * Pattern strings shared by the formatters below. OnlyDay, then a space, then OnlyTime gives
     * All, which is what getDayStart and getDayEnd produce.
     */
    object DatePattern {
        const val OnlyTime = "HH:mm:ss"//hour:minute:second

        const val TimeWithOutMin = "HH:mm"//hour:minute

        const val OnlyDay = "yyyy-MM-dd" //year-month-date

        const val AllWithOutMinAndHour = "yyyy-MM-dd HH"//year-month-date HH

        const val AllWithOutMin = "yyyy-MM-dd HH:mm" //year-month-date hour:minute

        const val All = "yyyy-MM-dd HH:mm:ss" //year-month-date hour:minute:second

    }

    companion object {

        /**
         * Reads a string with seconds and writes it back without them, e.g. "10:05:30" in the time
         * part becomes "10:05". A null or malformed input makes parse throw, which is caught and
         * gives "". A one-argument call resolves here rather than to the next overload, since
         * Kotlin prefers the candidate that needs no default arguments.
         */
        fun dateToString(dateString: String?): String {

            var formatResult = ""
            try {
                val date = SimpleDateFormat(DatePattern.All).parse(dateString)
                formatResult = SimpleDateFormat(DatePattern.AllWithOutMin).format(date) ?: ""
            } catch (e: Exception) {

            }
            return formatResult
        }

        /**
         * 时间格式化
         */
        fun dateToString(dateString: String?, formString: String = DatePattern.AllWithOutMin): String {
            val formatrString1 = "yyyy-MM-dd HH:mm:Ss";
            val formatrString3 = "yyyy-MM-dd HH:mm";
            var formatResult = ""
            try {
                // Any parse failure, a null input included, is caught and leaves the result as "".
                val date = SimpleDateFormat(formatrString1).parse(dateString)
                formatResult = SimpleDateFormat(formatrString3).format(date) ?: ""
            } catch (e: Exception) {

            }
            return formatResult
        }

        /**
         * 时间输出成string
         * @param withTime 是否包含时分
         */
        fun date2String(date: Date, withTime: Boolean = true): String {
            // With withTime true the text keeps hours and minutes but no seconds; with false it
            // keeps only the day.
            var pattern = DatePattern.AllWithOutMin
            if (!withTime) {
                pattern = DatePattern.OnlyDay //只要年月日
            }
            return try {
                //固定中国区域格式
                val simpleDateFormat = SimpleDateFormat(pattern, Locale.CHINA)
                simpleDateFormat.format(date)
            } catch (e: Exception) {
                ""
            }
        }

        /**
         * 时间输出成string
         * @param withTime 是否包含时分秒
         */
        fun date2String1(date: Date, withTime: Boolean = true): String {
            // Same as date2String with a Boolean flag, except the timed form keeps seconds.
            var pattern = DatePattern.All
            if (!withTime) {
                pattern = DatePattern.OnlyDay //只要年月日
            }
            return try {
                //固定中国区域格式
                val simpleDateFormat = SimpleDateFormat(pattern, Locale.CHINA)
                simpleDateFormat.format(date)
            } catch (e: Exception) {
                ""
            }
        }

        /**
         * Chosen over the Boolean overload whenever the second argument is a String. An invalid
         * pattern makes the constructor throw, and that becomes "".
         */
        fun date2String(date: Date, pattern: String): String {
            return try {
                //固定中国区域格式
                val simpleDateFormat = SimpleDateFormat(pattern, Locale.CHINA)
                simpleDateFormat.format(date)
            } catch (e: Exception) {
                ""
            }
        }

        /**
         * 时间字符串转（DateTime）时间
         * @param pattern 时间格式
         */
        fun string2Date(date: String, pattern: String = DatePattern.AllWithOutMin): DateTime? {
            return try {
                val simpleDateFormat = SimpleDateFormat(pattern, Locale.CHINA)
                // The DateTime starts at the current instant, then its time is overwritten with
                // the parsed milliseconds, so only the parsed value remains.
                val dateTime = DateTime()
                val parseDate = simpleDateFormat.parse(date) ?: return null
                dateTime.time = (parseDate.time)
                dateTime
            } catch (e: Exception) {
                // Text that doesn't fit the pattern raises ParseException, so callers get null
                // instead of an error.
                null
            }
        }

        /**
         * Same as string2Date, but the default pattern includes seconds.
         */
        fun string2Date1(date: String, pattern: String = DatePattern.All): DateTime? {
            return try {
                val simpleDateFormat = SimpleDateFormat(pattern, Locale.CHINA)
                val dateTime = DateTime()
                val parseDate = simpleDateFormat.parse(date) ?: return null
                dateTime.time = (parseDate.time)
                dateTime
            } catch (e: Exception) {
                null
            }
        }

        /**
         * Same as string2Date with the day-only pattern, so the result is midnight of that day in
         * the default time zone.
         */
        fun string2Date2(date: String, pattern: String = DatePattern.OnlyDay): DateTime? {
            return try {
                val simpleDateFormat = SimpleDateFormat(pattern, Locale.CHINA)
                val dateTime = DateTime()
                val parseDate = simpleDateFormat.parse(date) ?: return null
                dateTime.time = (parseDate.time)
                dateTime
            } catch (e: Exception) {
                null
            }
        }
        /**
         * 返回当前日期：补全时间后的时间
         */
        fun string2dateOnlyTime(date: String): DateTime? {
            // Today's day string is put in front and the whole is parsed with the full pattern. So
            // date must start with a space and carry seconds, e.g. " 08:30:00" gives today at
            // 08:30:00. Other shapes give null.
            val dateOnly = date2String(DateTime(), false)
            return string2Date(dateOnly + date, DatePattern.All) ?: null
        }

        /**
         * 判断超时时间
         */
        fun checkPinPassed(): Boolean {
            // The stored value is parsed with the default minute pattern; a passed check writes
            // the time back in that pattern, so the 30-minute pass slides.
            val pinTime = SPUtils.getInstance().getString("pinPass")
            // No stored value counts as not passed, so the result is false.
            if (pinTime.isNotEmpty()) {
                string2Date(pinTime)?.let {
                    val isPassed = checkDatePassed(30, it)
                    if (isPassed) {
                        //更新状态
                        SPUtils.getInstance().put("pinPass", date2String(Date()))
                    }
                    return isPassed
                }
            }
            return false
        }

        /**
         * 判断超时时间
         */
        fun checkCarDisable(): Boolean {
            val disableTime = SPUtils.getInstance().getString("carDisable")
            // An empty value gives false and an unparsable one gives true. A parsed value gives
            // true while it is still the same calendar day, e.g. stored earlier today gives true
            // and stored yesterday gives false.
            if (disableTime.isNotEmpty()) {
                string2Date(disableTime)?.let {
                    return !checkIsNextDay(it)
                }
                return true
            }
            return false
        }

        /**
         * (给定时间+N分钟)后时间，是否晚于(当前时间(默认))
         */
        fun checkDatePassed(minute: Int, oldDate: DateTime, newDate: Date = Date()): Boolean {
            //旧有时间加上minute分钟
            oldDate.setField(DateField.MINUTE, oldDate.getField(DateField.MINUTE) + minute)
            // Example: oldDate 10:50 with minute 30 becomes 11:20. If now is 11:10 the result is
            // true; if now is 11:25 it is false.
            return oldDate.isAfter(newDate)
        }

        /**
         * 第二天判断
         */
        fun checkIsNextDay(date: DateTime): Boolean {
            // The year is compared first, then the day of year within the same year.
            val now = DateTime()
            val nowYear = now.getField(DateField.YEAR)
            val dateYear = date.getField(DateField.YEAR)
            // True for any earlier day, not only yesterday. Day 365 of one year against day 1 of
            // the next passes on the year test, and a date later than now gives false.
            return nowYear > dateYear || (nowYear == dateYear &&
                    now.getField(DateField.DAY_OF_YEAR) > date.getField(DateField.DAY_OF_YEAR))
        }

        /**
         * date to datetime
         * @param date Date
         * @return DateTime
         */
        fun date2DateTime(date: Date): DateTime {
            // The new DateTime takes the same epoch milliseconds, so the instant is kept.
            val dateTime = DateTime()
            dateTime.time = (date.time)
            return dateTime
        }

        /**
         * 时间转换为相对描述（刚刚、N分钟前等）
         */
        fun dateConvertString(date: Date): String {  //时间转换
            val calendar = Calendar.getInstance()
            calendar.time = Date()//当前时间
            val calendarDate = Calendar.getInstance()
            calendarDate.time = date
            // Whole seconds from date to now. A date in the future gives a negative value and
            // falls into the first branch.
            val diff = (calendar.timeInMillis - calendarDate.timeInMillis) / 1000
            val minute = diff / 60//秒转化为分 一分钟
            return when {
                // Integer division makes anything under 120 seconds minute 1 or less; 150 s gives
                // minute 2 and "2分钟前".
                minute <= 1 -> "刚刚"
                minute <= 60 -> minute.toString() + "分钟前"
                // Hours and days are truncated: 125 minutes gives "2小时前" and 3000 minutes gives
                // "2天前". Past four days only the day string is shown.
                minute <= 24 * 60 -> ((minute / 60) * 1.0).toInt().toString() + "小时前"
                minute <= 4 * 24 * 60 -> (minute / 60 / 24).toInt().toString() + "天前"
                else -> date2String(date, false)
            }
        }

        /**
         * format类型日期字符串的开始时间 2018-12-01 00:00:00
         * @param date 需要转换的时间
         */
        fun getDayStart(date: Date): String {
            // Adds a fixed time to the day-only text, so the result matches DatePattern.All. If
            // formatting fails, only the time part is left.
            return date2String(date, false) + " 00:00:00"
        }
        fun getDayEnd(date: Date): String {
            return date2String(date, false) + " 23:59:59"
        }


        //毫秒数 转日期字符串
        fun getDateToString(milSecond: Long, pattern: String=DatePattern.All): String {
            // Unlike the other formatters, this uses the default locale and no try, so an invalid
            // pattern throws to the caller.
            val date = Date(milSecond)
            val format = SimpleDateFormat(pattern).format(date)
            return format.toString()
        }

    }
}
