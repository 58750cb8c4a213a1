package com.yy.dreamer.baseroom.common.ktv.seat

/**
 * The room kinds that bring their own KTV seat provider.
 */
enum class KtvSeatType {
    SKILL_ROOM,
    PC_ROOM
}
