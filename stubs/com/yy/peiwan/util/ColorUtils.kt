// Stand-in for the host's colour helper: a colour resource of the app.
package com.yy.peiwan.util

import androidx.core.content.ContextCompat
import com.yy.common.util.AppContextHolder

object ColorUtils {
    @JvmStatic
    fun getColor(resId: Int): Int = ContextCompat.getColor(AppContextHolder.getInstance().appContext, resId)

    @JvmStatic
    fun resolveColor(resId: Int): Int = getColor(resId)
}
