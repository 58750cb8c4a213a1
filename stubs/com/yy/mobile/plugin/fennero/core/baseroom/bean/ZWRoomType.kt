// Stand-in for the host's room SDK: the room types (PC rooms, skill rooms and voice rooms), by id.
package com.yy.mobile.plugin.fennero.core.baseroom.bean

enum class ZWRoomType(val id: Int) {
    PC(1),
    SKILL(2),
    VOICE(3),
}
