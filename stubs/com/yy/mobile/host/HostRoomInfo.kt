// Stand-in for the host's room-info service: the room the user is in, from the host's channel and
// its room cache (the room server's last answer); the room details and tag tree the host fetched.
package com.yy.mobile.host

import com.duowan.mobile.dispatcher.GameCenterDispatcher
import com.duowan.mobile.dispatcher.model.RoomType
import com.yy.mobile.plugin.fennero.core.baseroom.bean.ZWRoomTagGroupType
import com.yy.mobile.plugin.fennero.core.config.RoomTagGroupConfig
import roominfo.RoomDetailInfo
import roominfo.RoomInfoApi
import roominfo.RoomTagTreeInfo
import com.yy.mobile.plugin.fennero.core.baseroom.bean.ZWRoomType

object HostRoomInfo : RoomInfoApi {
    @Volatile
    var detail: RoomDetailInfo? = null

    @Volatile
    var tagTree: RoomTagTreeInfo? = null

    override fun getRoomId(): Long = GameCenterDispatcher.getRoomCache().roomId

    override fun getRoomTopSid(): Long = HostChannel.getCurrentChannel()?.topSid ?: 0L

    override fun getRoomSubSid(): Long = HostChannel.getCurrentChannel()?.subSid ?: 0L

    override fun getCachedRoomDetailInfo(): RoomDetailInfo? = detail

    override fun getRoomOwUid(): Long = detail?.ow?.uid ?: 0L

    override fun getCurrentZWRoomTagGroupType(): ZWRoomTagGroupType {
        val cache = GameCenterDispatcher.getRoomCache()
        return RoomTagGroupConfig.parseRoomTagGroupType(cache.roomType, cache.layoutConfig, true)
    }

    override fun getCacheRoomTagTreeInfo(): RoomTagTreeInfo? = tagTree

    /** Whether the user follows the room (the host's follow list; none here). */
    @Volatile
    var focusRoom = false

    override fun isFocusRoom(): Boolean = focusRoom

    /** Whether a punishment disabled the logged-in user's audio (the host's punishment service). */
    @Volatile
    var audioDisabled = false

    override fun loginUserIsAudioDisable(): Boolean = audioDisabled

    override fun getRoomTypeAndGroupTypeByCache(sid: String, ssid: String): Pair<ZWRoomType, ZWRoomTagGroupType>? {
        val seat = GameCenterDispatcher.getRoomCache().seatInfo ?: return null
        if (seat.sid.toString() != sid || seat.ssid.toString() != ssid) return null
        val type = if (GameCenterDispatcher.getRoomCache().roomType == RoomType.ROOM_ZHUIYA.value) ZWRoomType.SKILL else ZWRoomType.PC
        return type to getCurrentZWRoomTagGroupType()
    }
}
