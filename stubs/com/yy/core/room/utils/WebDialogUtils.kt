// Stand-in for the host's web-dialog helper: opens a page in a half-screen bottom window through
// the host's opener.
package com.yy.core.room.utils

object WebDialogUtils {
    @JvmStatic
    fun showHalfBottomWebView(url: String, type: Int, offset: Float, heightPercent: Float) =
        ProfileService.openWindow(url, type, heightPercent, offset)
}
