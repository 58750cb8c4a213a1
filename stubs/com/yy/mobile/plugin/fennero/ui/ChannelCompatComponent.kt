// Stand-in for the host's room UI: the base of a room's compat component, a room component with no
// view whose proxy tells it of the channel joined (onJoinChannelSuccess2) and left (onLeaveChannel2).
package com.yy.mobile.plugin.fennero.ui

import com.yy.mobile.plugin.fennero.ui.components.BaseRoomComponent
import joinchannel.JoinChannelEvent
import leavechannel.LeaveChannelEvent

open class ChannelCompatComponent : BaseRoomComponent() {
    open fun onJoinChannelSuccess2(args: JoinChannelEvent) {}

    open fun onLeaveChannel2(args: LeaveChannelEvent) {}
}
