// Stand-in for the host's room UI new-message hint of the public chat: a room component that shows a plain view naming its area and
// follows the host channel's events (BaseRoomComponent).
package com.yy.mobile.plugin.fennero.ui.components.newchannelmsg

import com.yy.mobile.plugin.fennero.ui.components.BaseRoomComponent

open class BaseNewChannelMsgComponent : BaseRoomComponent() {
    override val areaName: String? = "new channel messages"
}
