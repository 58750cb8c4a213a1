// Stand-in for the host's UI helpers: dp to pixels on the context's display.
package com.yy.mobile.ui.utils

import android.content.Context

object DensityUtils {
    @JvmStatic
    fun dip2px(context: Context, dp: Float): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()

    @JvmStatic
    fun dipToPx(context: Context, dp: Float): Int = dip2px(context, dp)
}
