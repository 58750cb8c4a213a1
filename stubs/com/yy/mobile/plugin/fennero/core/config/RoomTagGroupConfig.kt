// Stand-in for the host's room SDK: works out a room's tag group from its room type and layout.
// A layout that names a tag group wins; otherwise a skill (ZHUIYA) room is PC_SKILL, a voice room
// PC_KTV, and anything else has none.
package com.yy.mobile.plugin.fennero.core.config

import com.duowan.mobile.dispatcher.GameCenterDispatcher
import com.duowan.mobile.dispatcher.model.LayoutConfig
import com.duowan.mobile.dispatcher.model.RoomInfoResp
import com.duowan.mobile.dispatcher.model.RoomInfoUpdateCast
import com.duowan.mobile.dispatcher.model.RoomType
import com.yy.mobile.plugin.fennero.core.baseroom.bean.ZWRoomTagGroupType

object RoomTagGroupConfig {

    fun parseRoomTagGroupType(roomType: Int, layoutConfig: LayoutConfig?, fromCache: Boolean): ZWRoomTagGroupType {
        val byLayout = ZWRoomTagGroupType.fromTagGroupId(layoutConfig?.tagGroupId ?: 0)
        if (byLayout != ZWRoomTagGroupType.NONE) return byLayout
        return when (roomType) {
            RoomType.ROOM_ZHUIYA.value -> ZWRoomTagGroupType.PC_SKILL
            RoomType.ROOM_VOICE.value -> ZWRoomTagGroupType.PC_KTV
            else -> ZWRoomTagGroupType.NONE
        }
    }

    fun parseRoomTagGroupType(roomType: Int, layoutConfig: String?, fromCache: Boolean): ZWRoomTagGroupType =
        parseRoomTagGroupType(roomType, LayoutConfig.parse(layoutConfig), fromCache)

    fun fromCache(roomType: Int, layoutConfig: LayoutConfig?, fromCache: Boolean): ZWRoomTagGroupType =
        parseRoomTagGroupType(roomType, layoutConfig, true)

    fun getRoomTagGroupTypeByLayout(roomType: Int, layoutConfig: String?): ZWRoomTagGroupType =
        parseRoomTagGroupType(roomType, layoutConfig, false)

    /** The tag group a plug-in was switched for: its id, else the one its layout names. */
    fun getTagGroupType(tagGroupId: Int, layoutConfig: LayoutConfig?): ZWRoomTagGroupType =
        ZWRoomTagGroupType.fromTagGroupId(tagGroupId).takeIf { it != ZWRoomTagGroupType.NONE }
            ?: ZWRoomTagGroupType.fromTagGroupId(layoutConfig?.tagGroupId ?: 0)

    fun makeRoomTagGroup(roomType: Int, layoutConfig: String?): ZWRoomTagGroupType = getRoomTagGroupTypeByLayout(roomType, layoutConfig)

    /** The tag group of the cached room when it is the room of that channel; null for another. */
    fun getRoomTagGroupType(topSid: Long, subSid: Long): ZWRoomTagGroupType? {
        val cache = GameCenterDispatcher.getRoomCache()
        val seat = cache.seatInfo ?: return null
        return if (seat.sid == topSid && seat.ssid == subSid) fromCache(cache.roomType, cache.layoutConfig, true) else null
    }

    /** The tag group of the room shown in that channel (slot = top channel, sub slot = sub channel). */
    fun defaultGroup(slotMark: Long, subSlotMark: Long): ZWRoomTagGroupType? = getRoomTagGroupType(slotMark, subSlotMark)

    fun toRoomInfoResp(broadcast: RoomInfoUpdateCast): RoomInfoResp =
        RoomInfoResp(broadcast.roomType, broadcast.roomId, broadcast.layoutConfig, broadcast.seatInfo)
}
