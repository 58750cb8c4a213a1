// Stand-in for the host's display helpers: the screen size from the app's resources.
package com.yy.mobile.util

import com.yy.common.util.AppContextHolder

class DisplayUtil private constructor() {
    fun getScreenWidth(): Int = AppContextHolder.getInstance().appContext?.resources?.displayMetrics?.widthPixels ?: 0

    companion object {
        private val INSTANCE = DisplayUtil()

        @JvmStatic
        fun getInstance() = INSTANCE
    }
}
