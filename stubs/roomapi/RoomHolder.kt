// Stand-in for the host's room holder: the room the user is in (the host channel's current channel).
package roomapi

import com.yy.core.channel.ChannelInfo
import com.yy.mobile.host.HostChannel

class RoomHolder {
    val room: ChannelInfo? get() = HostChannel.getCurrentChannel()

    companion object {
        val instance = RoomHolder()
    }
}
