// Stand-in for the host's theme helpers: a colour resource's value in the app's theme.
package com.yy.mobile.plugin.fennero.ui.utils

import com.yy.common.util.AppContextHolder

object ThemeUtils {
    object Colors {
        @JvmStatic
        fun getColor(resId: Int): Int = AppContextHolder.getInstance().appContext.getColor(resId)
    }
}
