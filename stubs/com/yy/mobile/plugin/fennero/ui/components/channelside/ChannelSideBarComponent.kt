// Stand-in for the host's room UI side buttons: a room component that shows a plain view naming its area and
// follows the host channel's events (BaseRoomComponent).
package com.yy.mobile.plugin.fennero.ui.components.channelside

import com.yy.mobile.plugin.fennero.ui.components.BaseRoomComponent

open class ChannelSideBarComponent : BaseRoomComponent() {
    override val areaName: String? = "side bar"
}
