// Stand-in for the host's channel API: leaves the current channel, and tells the channel state.
package channelleave

import com.garvato.core.channel.ChannelState

interface ChannelLeaveApi {
    fun leaveChannel()

    val channelState: ChannelState
}
