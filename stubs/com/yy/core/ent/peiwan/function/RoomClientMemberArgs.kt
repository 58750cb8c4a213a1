// Stand-in for the host's channel SDK events: the channel's members changed, or its mobile channel
// info (the speak mode) changed.
package com.yy.core.ent.peiwan.function

import com.yy.core.channel.MobileChannelInfo

class RoomClientOnUpdateChanelMemberArgs

class RoomClientUpdateMobileChannelInfoArgs(private val info: MobileChannelInfo) {
    fun getInfo(): MobileChannelInfo = info
}
