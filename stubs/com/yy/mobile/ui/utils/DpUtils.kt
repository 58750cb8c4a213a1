// Stand-in for the host's dimension helpers: dp to pixels on a context's display.
package com.yy.mobile.ui.utils

import android.content.Context

object DpUtils {
    @JvmStatic
    fun dp2px(context: Context, dp: Float): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()
}
