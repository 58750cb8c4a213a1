// Stand-in for the host's room SDK: the room types (PC rooms and skill rooms).
package com.yy.mobile.plugin.fennero.core.baseroom.bean

enum class ZWRoomType {
    PC,
    SKILL,
}
