// Stand-in for the host's room UI slide-to-next-room area of the normal template: a room component that shows a plain view naming its area and
// follows the host channel's events (BaseRoomComponent).
package com.yy.mobile.plugin.fennero.ui.components.channelslip

import com.yy.mobile.plugin.fennero.ui.components.BaseRoomComponent

open class NormalTelroToComponent : BaseRoomComponent() {
    override val areaName: String? = "channel slip"
}
