// Stand-in for the host's basic config: the app context and whether this is a debug build.
package com.yy.common.util

import android.content.Context
import android.content.pm.ApplicationInfo

class BasicConfig {
    val appContext: Context get() = AppContextHolder.getInstance().appContext

    val isDebugBuild: Boolean get() = (appContext.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0

    val isDebug: Boolean get() = isDebugBuild

    companion object {
        private val INSTANCE = BasicConfig()

        @JvmStatic
        fun getInstance(): BasicConfig = INSTANCE
    }
}
