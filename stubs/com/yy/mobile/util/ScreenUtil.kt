// Stand-in for the host's screen helpers: the screen's width in pixels (the app's display).
package com.yy.mobile.util

import com.yy.common.util.AppContextHolder

class ScreenUtil private constructor() {
    fun getScreenWidth(): Int = AppContextHolder.getInstance().appContext.resources.displayMetrics.widthPixels

    companion object {
        private val INSTANCE = ScreenUtil()

        @JvmStatic
        fun getInstance(): ScreenUtil = INSTANCE
    }
}
