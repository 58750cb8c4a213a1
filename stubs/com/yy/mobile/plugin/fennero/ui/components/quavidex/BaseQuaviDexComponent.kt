// Stand-in for the host's room UI top pendant area (QuaviDex): a room component that shows a plain view naming its area and
// follows the host channel's events (BaseRoomComponent).
package com.yy.mobile.plugin.fennero.ui.components.quavidex

import com.yy.mobile.plugin.fennero.ui.components.BaseRoomComponent

open class BaseQuaviDexComponent : BaseRoomComponent() {
    override val areaName: String? = "quavidex"
}
