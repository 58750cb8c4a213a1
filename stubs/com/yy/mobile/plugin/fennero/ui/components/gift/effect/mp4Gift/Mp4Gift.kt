// Stand-in for the host's MP4 gift store: where an effect url's MP4 is kept on this device
// (Mp4GiftHelper), the urls handed to the preloader (Mp4GiftPlayer) and whether one is known
// (Mp4GiftUtils). Nothing is downloaded here.
package com.yy.mobile.plugin.fennero.ui.components.gift.effect.mp4Gift

import com.yy.common.util.AppContextHolder
import com.yy.mobile.util.log.Logger
import java.io.File
import java.util.concurrent.ConcurrentHashMap

object Mp4GiftHelper {
    fun toLocalPath(url: String?): String? {
        if (url.isNullOrBlank()) return null
        val dir = AppContextHolder.getInstance().appContext?.cacheDir ?: return null
        return File(dir, "mp4gift/" + url.substringAfterLast('/')).path
    }
}

object Mp4GiftPlayer {
    internal val known = ConcurrentHashMap<String, String>()

    fun play(url: String, propsId: Int, name: String) {
        Logger.info("Mp4GiftPlayer", "preload $url for $name($propsId)")
        Mp4GiftHelper.toLocalPath(url)?.let { known[url] = it }
    }
}

object Mp4GiftUtils {
    fun findMp4(url: String): String? = Mp4GiftPlayer.known[url]
}
