// Stand-in for the host's web-window opener: each opened window or page is logged and kept, in order.
package com.yy.core.room.utils

import com.yy.mobile.util.log.Logger
import java.util.concurrent.CopyOnWriteArrayList

object ProfileService {
    val opened: MutableList<String> = CopyOnWriteArrayList()

    @JvmStatic
    fun openWindow(url: String, type: Int, heightPercent: Float, offset: Float) {
        opened.add(url)
        Logger.info("ProfileService", "openWindow $url type=$type height=$heightPercent")
    }

    /** A mobile page of the host's, shown as a window of [type]. */
    @JvmStatic
    fun openMobilePage2(page: String?, type: Int) = page?.let { openWindow(it, type, 1f, 0f) }

    @JvmStatic
    fun openWebWindow(url: String, type: Int, heightPercent: Float = 1f, dimAmount: Float = 0.5f) = openWindow(url, type, heightPercent, 0f)

    @JvmStatic
    fun openPage(url: String, entryType: Int, heightPercent: Float, offset: Float) {
        opened.add(url)
        Logger.info("ProfileService", "openPage $url type=$entryType height=$heightPercent")
    }
}
