// Stand-in for the host's dimension helpers: dp to pixels by the app's display density.
package com.yy.peiwan.util

import com.yy.common.util.AppContextHolder

object UiDimens {
    private val density: Float
        get() = AppContextHolder.getInstance().appContext?.resources?.displayMetrics?.density ?: 1f

    @JvmStatic
    fun dpToPx(dp: Int): Float = dp * density

    object DimenConverter {
        @JvmStatic
        fun dp(dp: Int): Float = dpToPx(dp)
    }
}
