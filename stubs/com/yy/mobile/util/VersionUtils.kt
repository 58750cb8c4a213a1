// Stand-in for the host's version helpers: the app's version, read from its package.
package com.yy.mobile.util

import android.content.Context

object VersionUtils {
    class Ver(private val name: String, private val code: Long) {
        fun versionNameWithoutSnapshot(): String = name.removeSuffix("-SNAPSHOT")

        override fun toString(): String = code.toString()
    }

    @JvmStatic
    fun getLocalVer(context: Context): Ver {
        val info = context.packageManager.getPackageInfo(context.packageName, 0)
        return Ver(info.versionName ?: "", info.longVersionCode)
    }
}
