// Stand-in for the host's room web helper: opens a url in a web window through the host's opener.
package com.yy.core.room.utils

object RoomWebUtils {
    @JvmStatic
    fun openUrl(url: String, type: Int) = ProfileService.openWindow(url, type, 1f, 0f)
}
