// Stand-in for the host's channel API: leaves the current channel, and tells which channel (top and
// sub channel, 0 when none) the user is in. Also imported as channel.ChannelLeaveApi.
package channelleave

interface ChannelLeaveApi {
    fun leaveChannel()

    val currentTopSid: Long

    val currentSubSid: Long
}
