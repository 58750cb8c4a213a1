// Stand-in for the host's room UI party (micro) channel area: a room component that shows a plain view naming its area and
// follows the host channel's events (BaseRoomComponent).
package com.yy.mobile.plugin.fennero.ui.components.channelparty

import com.yy.mobile.plugin.fennero.ui.components.BaseRoomComponent

open class BasePartyChannelComponent : BaseRoomComponent() {
    override val areaName: String? = "party channel"
}
