package com.yy.dreamer.zensatra.entity

import androidx.annotation.Keep

/**
 * One entry of the room's owner and manager list: type 2 = owner, 1 = manager; inRoom = in the
 * room now.
 */
@Keep
data class RoomUserManagerInfo(
    var uid: Long = 0L,
    var type: Int = 0,
    var inRoom: Boolean = false
)
