// Stand-in for the host's room dispatcher: the server's room types, by wire value.
package com.duowan.mobile.dispatcher.model

enum class RoomType(val value: Int) {
    ROOM_BASE(1),
    ROOM_ZHUIYA(2),
    ROOM_VOICE(3);
}
