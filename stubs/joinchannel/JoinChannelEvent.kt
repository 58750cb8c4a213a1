// Stand-in for the host's channel SDK event: the user joined a channel.
package joinchannel

import com.yy.core.channel.ChannelInfo

class JoinChannelEvent(@JvmField val channelInfo: ChannelInfo) {
    override fun toString(): String = "JoinChannelEvent($channelInfo)"
}
