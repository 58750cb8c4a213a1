// Stand-in for the host's view helpers: dp to pixels on a context's display.
package com.yy.mobile.util

import android.content.Context

object ViewUtils {
    @JvmStatic
    fun dipToPx(dp: Int, context: Context): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()
}
