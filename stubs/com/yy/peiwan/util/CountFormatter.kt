// Stand-in for the host's count formatter: a count as shown in the room (10000 and up in 万, one
// decimal).
package com.yy.peiwan.util

object CountFormatter {
    @JvmStatic
    fun format(count: Int): String = format(count.toLong())

    @JvmStatic
    fun format(count: Long): String =
        if (count < 10000) count.toString() else String.format("%.1f万", count / 10000.0).replace(".0万", "万")
}
