// Stand-in for the host's text helpers: an amount as shown (10000 and up in 万, one decimal), and a
// text cut to a length with a suffix after the cut.
package com.yy.peiwan.util

object StringUtils {
    @JvmStatic
    fun formatPsu(amount: Int): String = if (amount >= 10000) String.format("%.1f万", amount / 10000f) else amount.toString()

    @JvmStatic
    fun getTextPolished(text: String, maxLength: Int, suffix: String): String =
        if (text.length > maxLength) text.take(maxLength) + suffix else text
}
