// Stand-in for the host's channel API: leaves the current channel, tells the channel state, which
// channel (top and sub channel, 0 when none) the user is in, and whose text chat or voice is disabled
// there.
// Also imported as channel.ChannelLeaveApi.
package channelleave

import com.garvato.core.channel.ChannelState

interface ChannelLeaveApi {
    fun leaveChannel()

    val channelState: ChannelState

    val currentTopSid: Long

    val currentSubSid: Long

    /** The users whose text chat is disabled in the current channel. */
    fun getDisableTextList(): List<Long>

    /** The users whose voice is disabled in the current channel. */
    fun getDisableVoiceList(): List<Long>
}
