// Stand-in for the host's web-window helper: opens a page window through the host's opener.
package com.yy.core.room.utils

object WebWindowHelper {
    @JvmStatic
    fun openWindow(url: String, type: Int) = ProfileService.openWindow(url, type, 1f, 0f)
}
