// Stand-in for the host's room SDK: the tag groups (room kinds) that a room's components follow.
package com.yy.mobile.plugin.fennero.core.baseroom.bean

enum class ZWRoomTagGroupType(val tagGroupId: Int) {
    NONE(0),
    PC_SKILL(1),
    PC_KTV(2),
    PC_MINI_GAME(3),
    PC_SKILL_TEAM_FIGHT(4),
    PC_SKILL_UGC_GAME_LIVE(5);

    companion object {
        @JvmStatic
        fun fromTagGroupId(id: Int): ZWRoomTagGroupType = values().firstOrNull { it.tagGroupId == id } ?: NONE

        @JvmStatic
        fun fromId(id: Int): ZWRoomTagGroupType = fromTagGroupId(id)

        @JvmStatic
        fun fromValue(id: Int): ZWRoomTagGroupType = fromTagGroupId(id)

        @JvmStatic
        fun parseFromRoomClass(id: Int): ZWRoomTagGroupType = fromTagGroupId(id)
    }
}
