// Stand-in for the host's room dialogs: a host dialog page (by its link), opened through the host's
// web-window opener.
package com.yy.core.room.utils

object RoomDialogUtil {
    @JvmStatic
    fun showDialog(page: String, type: Int, dimAmount: Float = 0f) = ProfileService.openWindow(page, type, 1f, 0f)
}
