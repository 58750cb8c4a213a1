// Stand-in for the KTV library's UI entry: its seat registry, the logged-in user whose avatar it
// shows by default, whether a song is being sung, and the room's song order list (which the KTV
// server sends the library; none here) with the logged-in user's first song in it.
package com.zalnelor.ktvui.base

import com.zalnelor.ktvlib.KtvSeatRegistry
import com.zalnelor.ktvprotocol.bean.OrderedSongInfo

object Ktv {
    val seatRegistry: KtvSeatRegistry get() = KtvSeatRegistry

    fun userAvatar(): Long = KtvSeatRegistry.current()?.getLoginUid() ?: 0L

    @Volatile
    var singing = false

    fun stopSing() {
        singing = false
    }

    @Volatile
    var orderedSongs: List<OrderedSongInfo> = emptyList()

    /** The index of the logged-in user's first song in the order list; -1 for none. */
    fun myFirstSongIndex(): Int = orderedSongs.indexOfFirst { it.singerUid == userAvatar() }
}
