// Stand-in for the host's density helpers: dp to pixels on a context's display (the app's when
// none), sp to pixels by the app's font scale; the screen's width (the app's, for no context) and
// height.
package com.yy.peiwan.util

import android.content.Context
import com.yy.common.util.AppContextHolder

object DensityUtils {
    @JvmStatic
    fun getScreenWidth(context: Context?): Int = (context ?: AppContextHolder.getInstance().appContext).resources.displayMetrics.widthPixels

    @JvmStatic
    fun dpToPx(context: Context?, dp: Float): Int =
        (dp * (context ?: AppContextHolder.getInstance().appContext).resources.displayMetrics.density + 0.5f).toInt()

    @JvmStatic
    fun dip2px(context: Context?, dp: Float): Float = dp * (context ?: AppContextHolder.getInstance().appContext).resources.displayMetrics.density

    @JvmStatic
    fun getScreenHeight(context: Context?): Int = context?.resources?.displayMetrics?.heightPixels ?: 0

    @JvmStatic
    fun spToPx(sp: Int): Float = sp * AppContextHolder.getInstance().appContext.resources.displayMetrics.scaledDensity
}
