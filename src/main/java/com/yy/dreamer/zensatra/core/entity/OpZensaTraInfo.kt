package com.yy.dreamer.zensatra.core.entity

import androidx.annotation.Keep

/**
 * Body of the add/delete room-manager calls: the room and the user.
 */
@Keep
data class OpZensaTraInfo(
    var roomId: Long = 0L,
    var uid: Long = 0L
)
