// Stand-in for the host's density helpers: dp to pixels on a context's display, sp to pixels by
// the app's font scale.
package com.yy.peiwan.util

import android.content.Context
import com.yy.common.util.AppContextHolder

object DensityUtils {
    @JvmStatic
    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    @JvmStatic
    fun dpToPx(context: Context, dp: Float): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()

    @JvmStatic
    fun dip2px(context: Context?, dp: Float): Float = dp * (context ?: AppContextHolder.getInstance().appContext).resources.displayMetrics.density

    @JvmStatic
    fun spToPx(sp: Int): Float = sp * AppContextHolder.getInstance().appContext.resources.displayMetrics.scaledDensity
}
