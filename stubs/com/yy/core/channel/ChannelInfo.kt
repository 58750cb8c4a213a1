// Stand-in for the host's channel SDK: the channel the user is in (top channel and sub channel) and
// its name.
package com.yy.core.channel

open class ChannelInfo(
    @JvmField var topSid: Long = 0L,
    @JvmField var subSid: Long = 0L,
    @JvmField var channelName: String = "",
) {
    override fun toString(): String = "ChannelInfo(topSid=$topSid, subSid=$subSid)"
}
