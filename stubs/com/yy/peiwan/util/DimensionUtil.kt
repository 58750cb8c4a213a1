// Stand-in for the host's dimension helper: dp to pixels by the app's display density.
package com.yy.peiwan.util

object DimensionUtil {
    @JvmStatic
    fun dp2px(dp: Int): Float = UiDimens.dpToPx(dp)

    @JvmStatic
    fun dp(dp: Int): Float = UiDimens.dpToPx(dp)

    @JvmStatic
    fun dpToPx(dp: Int): Float = UiDimens.dpToPx(dp)
}
