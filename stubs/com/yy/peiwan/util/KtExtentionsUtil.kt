// Stand-in for the host's Kotlin extension helpers: dp to pixels by the app's display density.
package com.yy.peiwan.util

class KtExtentionsUtil {
    companion object {
        @JvmStatic
        fun dp(dp: Int): Float = UiDimens.dpToPx(dp)

        val Int.dp: Float get() = UiDimens.dpToPx(this)

        @JvmStatic
        fun dpToPx(dp: Int): Float = UiDimens.dpToPx(dp)
    }
}
