// Stand-in for the host's room popups: a web page in a dialog window, opened through the host's
// web-window opener.
package com.yy.core.room.utils

object ToastUtil {
    @JvmStatic
    fun showWebDialog(url: String, type: Int, heightRatio: Float = 1f) = ProfileService.openWindow(url, type, heightRatio, 0f)
}
