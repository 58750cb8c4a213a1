// Stand-in for the host's gift-room state (a misfit name): the room kinds whose gift flow is set up
// (doInit) and not yet undone (doUnInit).
package com.yy.mobile.plugin.fennero.core.reven

import com.yy.mobile.plugin.fennero.core.baseroom.bean.ZWRoomType
import java.util.concurrent.CopyOnWriteArraySet

class ChannelEmotionStateChangeEvent {
    val active = CopyOnWriteArraySet<ZWRoomType>()

    fun doInit(type: ZWRoomType) {
        active.add(type)
    }

    fun doUnInit(type: ZWRoomType) {
        active.remove(type)
    }

    companion object {
        val instance = ChannelEmotionStateChangeEvent()
    }
}
