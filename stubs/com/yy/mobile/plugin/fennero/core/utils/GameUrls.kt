// Stand-in for the host's game addresses: the web game page (game id, game vendor, the area's size
// "WxH"), under the host's HTTP base, which points at this machine.
package com.yy.mobile.plugin.fennero.core.utils

import com.yy.common.http.HttpManager

object GameUrls {
    val URL_HONG_YUN_WEB_GAME: String get() = HttpManager.baseUrl() + "hongyun/game.html?gameId=%d&gameSp=%d&wh=%s"
}
