// Stand-in for the host's screen helpers: the height of the navigation bar (0 when the system gives
// none).
package com.yy.peiwan.util

import android.content.Context

object ScreenUtils {
    @JvmStatic
    fun getNavigationBarHeight(context: Context): Int {
        val id = context.resources.getIdentifier("navigation_bar_height", "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }
}
