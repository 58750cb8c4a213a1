// Stand-in for the host's watch-live service: whether the room's streams play mixed, and the player's video switch.
package com.duowan.mobile.basemedia.watchlive.template.watch

interface WatchLiveApi {
    fun canMixPlay(): Boolean

    fun setPlayerVideoEnable(enable: Boolean)
}
