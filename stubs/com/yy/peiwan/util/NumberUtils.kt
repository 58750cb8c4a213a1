// Stand-in for the host's number helpers: a number from text, 0 when it is none.
package com.yy.peiwan.util

object NumberUtils {
    @JvmStatic
    fun parseLong(text: String?): Long = text?.trim()?.toLongOrNull() ?: 0L
}
