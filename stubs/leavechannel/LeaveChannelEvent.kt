// Stand-in for the host's channel SDK event: the user left the current channel.
package leavechannel

import com.yy.core.channel.ChannelInfo

class LeaveChannelEvent(@JvmField val channelInfo: ChannelInfo? = null) {
    override fun toString(): String = "LeaveChannelEvent($channelInfo)"
}
