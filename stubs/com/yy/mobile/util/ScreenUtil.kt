// Stand-in for the host's screen helpers: the screen's width in pixels, and its size (the app's display).
package com.yy.mobile.util

import com.yy.common.util.AppContextHolder

class ScreenUtil private constructor() {
    fun getScreenWidth(): Int = AppContextHolder.getInstance().appContext.resources.displayMetrics.widthPixels

    companion object {
        private val INSTANCE = ScreenUtil()

        @JvmStatic
        fun getInstance(): ScreenUtil = INSTANCE

        @JvmStatic
        fun getScreen(): android.util.Size = AppContextHolder.getInstance().appContext.resources.displayMetrics.let {
            android.util.Size(it.widthPixels, it.heightPixels)
        }
    }
}
