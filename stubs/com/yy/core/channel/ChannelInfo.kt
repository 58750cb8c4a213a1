// Stand-in for the host's channel SDK: the channel the user is in (top channel and sub channel), its
// name, and its mic-queue flags (mic disabled or controlled by a manager, guests may join the queue,
// guests' voice forbidden).
package com.yy.core.channel

open class ChannelInfo @JvmOverloads constructor(
    @JvmField var topSid: Long = 0L,
    @JvmField var subSid: Long = 0L,
    @JvmField var channelName: String = "",
) {
    @JvmField var isDisableMic = false
    @JvmField var isControlMic = false
    @JvmField var guestJoinMaixu = true
    @JvmField var forbidGuestVoice = false

    override fun toString(): String = "ChannelInfo(topSid=$topSid, subSid=$subSid)"
}
