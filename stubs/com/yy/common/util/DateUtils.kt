// Stand-in for the host's date helpers: the day of a time as yyyy-MM-dd (the device's time zone).
package com.yy.common.util

object DateUtils {
    @JvmStatic
    fun formatDate(timeMs: Long): String = TimeUtil.getDayString(timeMs)
}
