// Stand-in for the host's room UI online count and top-3 avatars: a room component that shows a plain view naming its area and
// follows the host channel's events (BaseRoomComponent).
package com.yy.mobile.plugin.fennero.ui.components.online

import com.yy.mobile.plugin.fennero.ui.components.BaseRoomComponent

open class ChannelOnLineTop3Component : BaseRoomComponent() {
    override val areaName: String? = "online top 3"
}
