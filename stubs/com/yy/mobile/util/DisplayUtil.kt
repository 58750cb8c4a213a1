// Stand-in for the host's display helpers: the screen size and the status bar's height from the
// app's resources.
package com.yy.mobile.util

import com.yy.common.util.AppContextHolder

class DisplayUtil private constructor() {
    fun getScreenWidth(): Int = AppContextHolder.getInstance().appContext?.resources?.displayMetrics?.widthPixels ?: 0

    companion object {
        private val INSTANCE = DisplayUtil()

        @JvmStatic
        fun getInstance() = INSTANCE

        /** The status bar's height, from the system's dimension. */
        @JvmStatic
        fun getStatusBarHeight(): Int {
            val res = AppContextHolder.getInstance().appContext?.resources ?: return 0
            val id = res.getIdentifier("status_bar_height", "dimen", "android")
            return if (id > 0) res.getDimensionPixelSize(id) else 0
        }
    }
}
