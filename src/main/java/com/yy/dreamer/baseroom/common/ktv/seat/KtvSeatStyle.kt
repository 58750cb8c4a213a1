package com.yy.dreamer.baseroom.common.ktv.seat

/**
 * The colour of a seat's description: the room owner's gradient or the singer's.
 */
enum class KtvSeatStyle {
    ROOM_OW,
    SINGER
}
