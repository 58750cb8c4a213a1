package com.yy.dreamer.zensatra.core.entity

import androidx.annotation.Keep

/**
 * One entry of the hour-rank broadcast: a room and its rank.
 */
@Keep
data class RoomHourRankListInfo(
    var roomId: Long = 0L,
    var rank: Long = 0L
)
