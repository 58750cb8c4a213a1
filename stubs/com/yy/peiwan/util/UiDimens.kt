// Stand-in for the host's dimension helpers: dp to pixels by the app's display density; whether a
// context's screen is a tablet's (smallest width 600dp and more).
package com.yy.peiwan.util

import android.content.Context
import com.yy.common.util.AppContextHolder

object UiDimens {
    private val density: Float
        get() = AppContextHolder.getInstance().appContext?.resources?.displayMetrics?.density ?: 1f

    @JvmStatic
    fun dpToPx(dp: Int): Float = dp * density

    @JvmStatic
    fun isTablet(context: Context): Boolean = context.resources.configuration.smallestScreenWidthDp >= 600

    object DimenConverter {
        @JvmStatic
        fun dp(dp: Int): Float = dpToPx(dp)
    }
}
