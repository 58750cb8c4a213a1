// Stand-in for the host's time helpers: the day of a time as yyyy-MM-dd (the device's time zone).
package com.yy.common.util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object TimeUtil {
    @JvmStatic
    fun getDayString(timeMs: Long): String = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date(timeMs))
}
