// Stand-in for the host's channel-manage API (a misfit name): whether a user manages the room.
package channelmanage

import com.yy.mobile.plugin.fennero.core.room.RoomManagerProvider

open class ChannelLeaveApi {
    open fun isManager(uid: Long): Boolean? = RoomManagerProvider.getRoomManager().isManager(uid)
}
