// Stand-in for the host's room UI extra area (activity pendants under the seats): a room component that shows a plain view naming its area and
// follows the host channel's events (BaseRoomComponent).
package com.yy.mobile.plugin.fennero.ui.components.extra

import com.yy.mobile.plugin.fennero.ui.components.BaseRoomComponent

open class BaseExtraComponent : BaseRoomComponent() {
    override val areaName: String? = "extra"
}
