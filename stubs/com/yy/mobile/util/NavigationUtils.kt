// Stand-in for the host's screen helpers: whether the device shows a navigation bar (it has no
// permanent menu key).
package com.yy.mobile.util

import android.view.ViewConfiguration
import com.yy.common.util.AppContextHolder

object NavigationUtils {
    @JvmStatic
    fun hasNavigationBar(): Boolean = !ViewConfiguration.get(AppContextHolder.getInstance().appContext).hasPermanentMenuKey()
}
