// Stand-in for the host's display helper: the screen's size in pixels.
package com.yy.mobile.util

import android.content.res.Resources

class DisplayHelper {
    val screenWidth: Int get() = Resources.getSystem().displayMetrics.widthPixels
    val screenHeight: Int get() = Resources.getSystem().displayMetrics.heightPixels

    companion object {
        private val INSTANCE = DisplayHelper()

        fun get(): DisplayHelper = INSTANCE
    }
}
