// Stand-in for the host's colour parser: a colour string (#RRGGBB, #AARRGGBB), or the fallback when
// it is not one.
package com.yy.peiwan.util

import android.graphics.Color

object ColorParser {
    @JvmStatic
    fun parseColor(color: String?, fallback: Int): Int = try {
        Color.parseColor(color)
    } catch (e: Exception) {
        fallback
    }
}
