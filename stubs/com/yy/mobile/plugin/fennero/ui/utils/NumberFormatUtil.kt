// Stand-in for the host's number formatter: a value as the room shows it (10000 and up in 万).
package com.yy.mobile.plugin.fennero.ui.utils

import com.yy.peiwan.util.CountFormatter

object NumberFormatUtil {
    @JvmStatic
    fun format(value: Long): String = CountFormatter.format(value)
}
