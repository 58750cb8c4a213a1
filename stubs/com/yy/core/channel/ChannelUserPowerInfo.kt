// Stand-in for the host's channel SDK: the logged-in user's rights in a channel: voice disabled by
// a manager, free voice in a mic queue, and their roles per channel (guest below 100, admin 200 and
// up), as the SDK numbers roles.
package com.yy.core.channel

class ChannelUserPowerInfo(val disableVoice: Boolean, val isFreeVoice: Boolean, val channelRolerMap: Map<Long, Int>) {
    fun isChannelGuest(topSid: Long, subSid: Long): Boolean = (channelRolerMap[subSid] ?: 0) < 100

    fun isChannelAdmin(topSid: Long, subSid: Long): Boolean = (channelRolerMap[subSid] ?: 0) >= 200
}
