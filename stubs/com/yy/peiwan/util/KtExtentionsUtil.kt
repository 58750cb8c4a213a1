// Stand-in for the host's Kotlin extension helpers: dp to pixels by the app's display density.
package com.yy.peiwan.util

object KtExtentionsUtil {
    @JvmStatic
    fun dp(dp: Int): Float = UiDimens.dpToPx(dp)

    @JvmStatic
    fun dpToPx(dp: Int): Float = UiDimens.dpToPx(dp)
}
