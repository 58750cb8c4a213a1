// Stand-in for the host's game-app helpers: whether a game's Android package is installed, and
// launching it (its launch intent).
package com.yy.peiwan.util

import android.content.Context

object GamePackageUtil {
    @JvmStatic
    fun isInstalled(context: Context?, packageName: String?): Boolean =
        context != null && packageName != null && runCatching { context.packageManager.getPackageInfo(packageName, 0) }.isSuccess

    @JvmStatic
    fun launch(context: Context, packageName: String) {
        context.packageManager.getLaunchIntentForPackage(packageName)?.let { context.startActivity(it) }
    }
}
