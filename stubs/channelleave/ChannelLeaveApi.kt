// Stand-in for the host's channel API: leaves the current channel.
package channelleave

interface ChannelLeaveApi {
    fun leaveChannel()
}
