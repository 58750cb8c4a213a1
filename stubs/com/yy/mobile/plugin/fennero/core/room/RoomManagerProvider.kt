// Stand-in for the host's room manager: the current room (its channel from the host channel, the
// rest as the host's room server sets it) and its managers.
package com.yy.mobile.plugin.fennero.core.room

import com.yy.mobile.host.HostChannel
import java.util.concurrent.CopyOnWriteArraySet

class RoomManagerProvider {
    class ChannelDetail(var channelTopName: String = "", var channelName: String = "", var templateid: String = "")

    class RoomManager {
        val managers = CopyOnWriteArraySet<Long>()

        fun isManager(uid: Long): Boolean = uid in managers
    }

    private var bizRoomId = 0L
    private var asid = 0L
    private var ownerUid = 0L
    private var roomLogo = ""
    private val detail = ChannelDetail()

    fun setRoom(bizRoomId: Long, asid: Long, ownerUid: Long, roomLogo: String) {
        this.bizRoomId = bizRoomId
        this.asid = asid
        this.ownerUid = ownerUid
        this.roomLogo = roomLogo
    }

    fun getBizRoomId(): Long = bizRoomId

    fun getCurrentTopSid(): Long = HostChannel.getCurrentChannel()?.topSid ?: 0L

    fun getCurrentSubSid(): Long = HostChannel.getCurrentChannel()?.subSid ?: 0L

    fun getCurrentTopASid(): Long = asid

    fun getRoomOwnerUid(): Long = ownerUid

    fun getCurrentChannelInfo(): ChannelDetail = detail

    fun getCurrentRoomLogo(): String = roomLogo

    companion object {
        private val INSTANCE = RoomManagerProvider()
        private val MANAGER = RoomManager()

        @JvmStatic
        fun getInstance(): RoomManagerProvider = INSTANCE

        @JvmStatic
        fun getRoomManager(): RoomManager = MANAGER
    }
}
